// Small replacement for Lightbox's PhotoProcessing, a native filter library that no registry
// serves: each filter id is a colour transform of every pixel, done here in Java.
package com.lightbox.android.photoprocessing;

import android.graphics.Bitmap;

public class PhotoProcessing {
	/**
	 * Per filter id 1 to 12: the red, green and blue outputs as weights of the input red, green
	 * and blue plus an offset.
	 */
	private static final float[][] FILTERS = {
			{ 1.15f, 0, 0, -10, 0, 1.15f, 0, -10, 0, 0, 1.15f, -10 }, // 1 brighter contrast
			{ .4f, .7f, .1f, -30, .4f, .7f, .1f, -30, .4f, .7f, .1f, -30 }, // 2 hard grey
			{ 1.4f, -.2f, -.2f, 0, -.2f, 1.4f, -.2f, 0, -.2f, -.2f, 1.4f, 0 }, // 3 saturated
			{ 1.2f, 0, 0, 10, 0, 1.1f, 0, 0, 0, 0, .8f, 30 }, // 4 cross processed
			{ .9f, .1f, 0, 30, .1f, .8f, 0, 20, 0, .1f, .6f, 10 }, // 5 faded warm
			{ .3f, .59f, .11f, 0, .3f, .59f, .11f, 0, .3f, .59f, .11f, 0 }, // 6 grey
			{ .39f, .77f, .19f, 0, .35f, .69f, .17f, 0, .27f, .53f, .13f, 0 }, // 7 brown
			{ .2f, .4f, .1f, 0, .3f, .6f, .2f, 20, .3f, .6f, .2f, 60 }, // 8 cyan grey
			{ 1.1f, 0, 0, 20, 0, 1, 0, 10, 0, 0, .9f, 0 }, // 9 warm
			{ .8f, .2f, 0, 20, .1f, .8f, .1f, 10, .1f, .2f, .6f, 0 }, // 10 desert
			{ 1.5f, 0, 0, -60, 0, 1.5f, 0, -60, 0, 0, 1.5f, -60 }, // 11 strong contrast
			{ -1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255 }, // 12 negative
	};

	/**
	 * A new bitmap of the same size; an id outside 1 to 12 gives an unchanged copy.
	 */
	public static Bitmap filterPhoto(Bitmap bitmap, int id, boolean isCache) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (id >= 1 && id <= FILTERS.length) {
			float[] m = FILTERS[id - 1];
			for (int i = 0; i < pixels.length; i++) {
				int p = pixels[i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
				pixels[i] = (p & 0xff000000) | channel(m, 0, r, g, b) << 16 | channel(m, 4, r, g, b) << 8 | channel(m, 8, r, g, b);
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int channel(float[] m, int row, int r, int g, int b) {
		return Math.max(0, Math.min(255, Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3])));
	}
}
