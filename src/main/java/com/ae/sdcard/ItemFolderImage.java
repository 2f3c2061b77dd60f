/*
 * Describes one folder of images on storage by its display name, one image URL from it and, when
 * known, a bucket id.
 */
package com.ae.sdcard;

/**
 * Entity Folder On Storage
 */
public class ItemFolderImage {
	private String mName;
	private String mBucketId;
	private String mUrlImage;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            name of Folder
	 * @param urlImage
	 *            url image in Folder
	 */
	public ItemFolderImage(String urlImage, String name) {
		super();
		this.mName = name;
		this.mUrlImage = urlImage;
	}

	/**
	 * Only this constructor sets the bucket id. Folders made with the two-string constructor
	 * return null from getId.
	 */
	public ItemFolderImage(String bucketId, String bucketDisplayName,
			String urlImage) {
		this.mName = bucketDisplayName;
		this.mUrlImage = urlImage;
		this.mBucketId = bucketId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Returns the bucket id, not the name.
	 */
	public String getId() {
		return mBucketId;
	}

	public String getUrlImage() {
		return mUrlImage;
	}

	public void setUrlImage(String urlImage) {
		this.mUrlImage = urlImage;
	}

}
