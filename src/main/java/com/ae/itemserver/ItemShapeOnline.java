/*
 * Holds one shape item from either bundled drawables or the server, marked by the IsResource flag.
 * The int constructor sets only the resource ids and leaves the id and links empty. The String
 * constructor and Gson fill the id, thumb and image links, leaving the resource ids at zero.
 */
package com.ae.itemserver;

import com.google.gson.annotations.SerializedName;

public class ItemShapeOnline {
	@SerializedName("id")
	private String Id = "";
	@SerializedName("thumb")
	private String linkthumbs = "";
	@SerializedName("image")
	private String linkShape = "";
	/**
	 * Has no initial value, so it stays null unless a constructor, the setter or a matching JSON
	 * key sets it.
	 */
	private Boolean IsResource;

	private int mResourceThumbs;
	private int mResourceImage;

	public ItemShapeOnline(Boolean Resource, int mResourceThumbs,
			int mResourceImage) {
		this.IsResource = Resource;
		this.mResourceThumbs = mResourceThumbs;
		this.mResourceImage = mResourceImage;
	}

	/**
	 * The flag comes first here, unlike ItemBgOnline where it is the last argument.
	 */
	public ItemShapeOnline(Boolean Resource, String name, String linkthumbs,
			String linkShape) {
		this.Id = name;
		this.IsResource = Resource;
		this.linkthumbs = linkthumbs;
		this.linkShape = linkShape;
	}

	public Boolean getIsResource() {
		return IsResource;
	}

	public void setIsResource(Boolean resource) {
		IsResource = resource;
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

	public String getId() {
		return Id;
	}

	public void setId(String name) {
		this.Id = name;
	}

	public String getLinkthumbs() {
		return linkthumbs;
	}

	public void setLinkthumbs(String linkthumbs) {
		this.linkthumbs = linkthumbs;
	}

	public String getLinkShape() {
		return linkShape;
	}

	public void setLinkShape(String linkShape) {
		this.linkShape = linkShape;
	}

}
