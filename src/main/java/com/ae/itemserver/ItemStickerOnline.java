/*
 * Holds one server sticker: its id, full image link and thumbnail link, filled by Gson or by the
 * constructor.
 */
package com.ae.itemserver;

import com.google.gson.annotations.SerializedName;

public class ItemStickerOnline {
	@SerializedName("id")
	private String Id = "";
	@SerializedName("image")
	private String link = "";
	/**
	 * Reads the JSON key thumbnail, while the background and shape items read thumb.
	 */
	@SerializedName("thumbnail")
	private String linkthumbs = "";

	public ItemStickerOnline(String name, String link, String linkThumbs) {
		this.Id = name;
		this.link = link;
		this.linkthumbs = linkThumbs;
	}

	public String getId() {
		return Id;
	}

	public void setId(String name) {
		this.Id = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkthumbs() {
		return linkthumbs;
	}

	public void setLinkthumbs(String linkthumbs) {
		this.linkthumbs = linkthumbs;
	}

}
