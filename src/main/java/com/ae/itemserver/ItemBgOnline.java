/*
 * Holds one background choice that comes either from bundled drawables or from the server, with
 * the Boolean flag telling which. The int constructor fills only the resource ids and leaves the
 * id and links as empty strings. The String constructor and Gson fill the id and the two links,
 * leaving the resource ids at zero.
 */
package com.ae.itemserver;

import com.google.gson.annotations.SerializedName;

public class ItemBgOnline {
	@SerializedName("id")
	private String Id = "";
	@SerializedName("thumb")
	private String linkthumbs = "";
	@SerializedName("image")
	private String linkBground = "";
	private int mResourceThumbs;
	private int mResourceImage;
	private Boolean isResourceBoolean;

	// Constructor Item background exciting Drawble
	public ItemBgOnline(int resourceThumbs, int resourceImage, Boolean isResource) {
		this.mResourceThumbs = resourceThumbs;
		this.mResourceImage = resourceImage;
		this.isResourceBoolean = isResource;

	}

	// Constructor Item background exciting URL Server
	public ItemBgOnline(String name, String linkthumbs, String linkBground,
			Boolean isResource) {
		super();
		this.Id = name;
		this.isResourceBoolean = isResource;
		this.linkthumbs = linkthumbs;
		this.linkBground = linkBground;

	}

	public int getmResourceThumbs() {
		return mResourceThumbs;
	}

	public void setmResourceThumbs(int mResourceThumbs) {
		this.mResourceThumbs = mResourceThumbs;
	}

	public int getmResourceImage() {
		return mResourceImage;
	}

	public void setmResourceImage(int mResourceImage) {
		this.mResourceImage = mResourceImage;
	}

	public Boolean getIsResourceBoolean() {
		return isResourceBoolean;
	}

	public void setIsResourceBoolean(Boolean isResourceBoolean) {
		this.isResourceBoolean = isResourceBoolean;
	}

	public String getId() {
		return Id;
	}

	/**
	 * Despite its name, this writes the id field that getId returns.
	 */
	public void setName(String name) {
		this.Id = name;
	}

	public String getLinkthumbs() {
		return linkthumbs;
	}

	public void setLinkthumbs(String linkthumbs) {
		this.linkthumbs = linkthumbs;
	}

	public String getLinkBground() {
		return linkBground;
	}

	public void setLinkBground(String linkBground) {
		this.linkBground = linkBground;
	}

}
