/*
 * Extends ImageLoader by overriding only load, which runs on the parent's decode threads. A path
 * is looked up in an LRU memory cache first. On a miss it is downloaded if it is an http or https
 * link and decoded from a file otherwise, and any non-null result is cached. Both branches
 * downsample with the parent's sampleSize, so the cached bitmaps are about grid size.
 */
package com.ae.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageLoader for file paths and http links, keeping what it decoded in a memory cache.
 */
public class ImageLoader_code extends ImageLoader {
	/**
	 * Capacity is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes, so
	 * the cache holds about that many bytes of pixels.
	 */
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ImageLoader_code(Context context) {
		super(context);
	}

	@Override
	protected Bitmap load(String path) {
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap != null) return bitmap;
		if (path.startsWith("http://") || path.startsWith("https://")) bitmap = download(path);
		else bitmap = super.load(path);
		// Failures are not cached, so a later request retries the same path.
		if (bitmap != null) mMemoryCache.put(path, bitmap);
		return bitmap;
	}

	private Bitmap download(String link) {
		try {
			InputStream is = new URL(link).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > 0) out.write(buffer, 0, length);
			is.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first pass reads only the size, so sampleSize can choose a scale before any
			// pixels are decoded.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether a bad link, an I/O error or a failed decode, yields null.
			return null;
		}
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
