package com.ae.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes image files off the main thread at about a grid cell's size. A view that was given
 * another path meanwhile keeps the newer one.
 */
public class ImageLoader {
	private final Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** A third of the screen width, the widest a grid cell gets. */
	protected final int mRequiredSize;

	public ImageLoader(Context context) {
		mRequiredSize = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 3);
	}

	public void DisplayImage(final String path, final ImageView imageView) {
		mImageViews.put(imageView, path);
		imageView.setImageDrawable(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(path);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(mImageViews.get(imageView))) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	protected Bitmap load(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least mRequiredSize.
	 */
	protected int sampleSize(BitmapFactory.Options bounds) {
		int scale = 1;
		while (bounds.outWidth / (scale * 2) >= mRequiredSize && bounds.outHeight / (scale * 2) >= mRequiredSize) scale *= 2;
		return scale;
	}
}
