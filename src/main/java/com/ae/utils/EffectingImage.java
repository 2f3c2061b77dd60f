package com.ae.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Black and white and sepia versions of a photo, as new bitmaps.
 */
public class EffectingImage {

	public static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap source) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return applyColorMatrix(source, matrix);
	}

	/**
	 * Grey first, then tinted brown by scaling red, green and blue apart.
	 */
	public static Bitmap ConvertToSepia(Bitmap source) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrix tint = new ColorMatrix();
		tint.setScale(1f, 0.85f, 0.62f, 1f);
		matrix.postConcat(tint);
		return applyColorMatrix(source, matrix);
	}

	private static Bitmap applyColorMatrix(Bitmap source, ColorMatrix matrix) {
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
		return bitmap;
	}
}
