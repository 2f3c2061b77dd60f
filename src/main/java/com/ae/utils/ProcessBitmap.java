package com.ae.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Bitmap operations of the editor. Each returns a new ARGB_8888 bitmap and leaves its source as
 * it was.
 */
public class ProcessBitmap {

	public static Bitmap RotateBitmap(Bitmap source, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * The border is a twentieth of the longer side, at least 2 px, on every side.
	 */
	public static Bitmap SetBorderBitamp(Bitmap source, int color) {
		int border = Math.max(2, Math.max(source.getWidth(), source.getHeight()) / 20);
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth() + 2 * border, source.getHeight() + 2 * border, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		canvas.drawBitmap(source, border, border, null);
		return bitmap;
	}

	public static Bitmap roundBitmap(Bitmap source, int radius) {
		return mask(source, source.getWidth(), source.getHeight(), radius);
	}

	/**
	 * The centred square of the shorter side, cut to a circle.
	 */
	public static Bitmap setCircleImage(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		return mask(source, size, size, size / 2f);
	}

	/**
	 * The circle of setCircleImage inside a ring of the colour, a twentieth of its size wide.
	 */
	public static Bitmap setBoderAndCircleImage(Bitmap source, int color) {
		Bitmap circle = setCircleImage(source);
		int ring = Math.max(2, circle.getWidth() / 20);
		Bitmap bitmap = Bitmap.createBitmap(circle.getWidth() + 2 * ring, circle.getHeight() + 2 * ring, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, paint);
		canvas.drawBitmap(circle, ring, ring, null);
		return bitmap;
	}

	/**
	 * source centred in a width x height bitmap, kept inside a rectangle whose corners are rounded
	 * by radius.
	 */
	private static Bitmap mask(Bitmap source, int width, int height, float radius) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, (width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f, paint);
		return bitmap;
	}

	/**
	 * The image on a blurred dark copy of its outline, offset down and right, with room for it.
	 */
	public static Bitmap ShadowBitmap(Bitmap source) {
		int blur = Math.max(2, Math.max(source.getWidth(), source.getHeight()) / 40);
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth() + 3 * blur, source.getHeight() + 3 * blur, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint shadow = new Paint();
		shadow.setColor(0x99000000);
		shadow.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
		canvas.drawBitmap(source.extractAlpha(), 2 * blur, 2 * blur, shadow);
		canvas.drawBitmap(source, blur, blur, null);
		return bitmap;
	}

	/**
	 * Full-size decode, not scaled for the screen density.
	 */
	public static Bitmap decodeFileNoScale(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Config.ARGB_8888;
		return BitmapFactory.decodeFile(path, options);
	}
}
