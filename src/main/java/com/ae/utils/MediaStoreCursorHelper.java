/*
 * openPhotosCursor queries the given URI for id, bucket id, bucket name and file path, sorted
 * newest first. photosCursorToBucketList then walks such a cursor and appends one ItemFolderImage
 * per distinct bucket to the caller's list. Because of that sort, each folder's entry carries its
 * most recently added image.
 */
package com.ae.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ae.sdcard.ItemFolderImage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the media store's images and groups them into folders (buckets).
 */
public class MediaStoreCursorHelper {
	public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public static final String[] PHOTOS_PROJECTION = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA };

	public static Cursor openPhotosCursor(Context context, Uri uri) {
		// ContentResolver.query may return null, and the caller must check for that before passing
		// the cursor on.
		return context.getContentResolver().query(uri, PHOTOS_PROJECTION, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	/**
	 * Adds one item per bucket, with the first image met in it, in the cursor's order.
	 */
	public static void photosCursorToBucketList(Context context, Cursor cursor, List<ItemFolderImage> items) {
		// Holds the buckets already added; add returns false for a repeat, so later rows of the
		// same folder are skipped.
		Set<String> bucketIds = new HashSet<String>();
		int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
		int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Reads from the cursor's current position onward and leaves it past the end; the cursor
		// is not closed here.
		while (cursor.moveToNext()) {
			String bucketId = cursor.getString(idColumn);
			if (bucketIds.add(bucketId)) {
				items.add(new ItemFolderImage(bucketId, cursor.getString(nameColumn), cursor.getString(dataColumn)));
			}
		}
	}
}
