package com.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The canvas: draws every image added, in the order added. One finger drags the image under it;
 * two fingers scale and turn it. The image added or last touched is the current one.
 */
public class PhotoSortrView extends View {
	private static ArrayList<Img> mImages = new ArrayList<Img>();
	private Img mCurrent, mDragged;
	private float mLastX, mLastY, mLastSpan, mLastAngle;

	public PhotoSortrView(Context context) {
		this(context, null);
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImages = new ArrayList<Img>();
	}

	/**
	 * Places the bitmap at the view's centre, drawn at scale times its size. A null bitmap adds
	 * nothing.
	 */
	public void addImage(Context context, Bitmap bitmap, double scale) {
		if (bitmap == null) return;
		mCurrent = new Img(bitmap, (float) scale, getWidth() / 2f, getHeight() / 2f);
		mImages.add(mCurrent);
		invalidate();
	}

	public void RemoveImage() {
		mImages.remove(mCurrent);
		mCurrent = mImages.isEmpty() ? null : mImages.get(mImages.size() - 1);
		invalidate();
	}

	public void RemoveAllImage() {
		mImages.clear();
		mCurrent = null;
		invalidate();
	}

	public static boolean testmImagesNull() {
		return mImages.isEmpty();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Img img : mImages) {
			canvas.save();
			canvas.translate(img.cx, img.cy);
			canvas.rotate(img.angle);
			canvas.scale(img.scale, img.scale);
			canvas.drawBitmap(img.bitmap, -img.bitmap.getWidth() / 2f, -img.bitmap.getHeight() / 2f, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragged = imageAt(event.getX(), event.getY());
			if (mDragged != null) mCurrent = mDragged;
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Restart from the fingers that stay down, so nothing jumps.
			int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			remember(event, skip);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragged == null) break;
			if (event.getPointerCount() >= 2) {
				float span = span(event), angle = angle(event);
				if (mLastSpan > 0) mDragged.scale *= span / mLastSpan;
				mDragged.angle += angle - mLastAngle;
				mLastSpan = span;
				mLastAngle = angle;
			}
			float x = mid(event, -1, true), y = mid(event, -1, false);
			mDragged.cx += x - mLastX;
			mDragged.cy += y - mLastY;
			mLastX = x;
			mLastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragged = null;
			break;
		}
		return true;
	}

	private void remember(MotionEvent event, int skip) {
		mLastX = mid(event, skip, true);
		mLastY = mid(event, skip, false);
		if (event.getPointerCount() - (skip >= 0 ? 1 : 0) >= 2) {
			mLastSpan = span(event);
			mLastAngle = angle(event);
		}
	}

	/**
	 * Mean x (or y) of the first two pointers, one when only one is down, leaving out index skip.
	 */
	private static float mid(MotionEvent event, int skip, boolean horizontal) {
		float sum = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if (i == skip) continue;
			sum += horizontal ? event.getX(i) : event.getY(i);
			n++;
		}
		return sum / n;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	/**
	 * The topmost image whose drawn area holds the point, or null.
	 */
	private Img imageAt(float x, float y) {
		for (int i = mImages.size() - 1; i >= 0; i--) {
			Img img = mImages.get(i);
			double a = Math.toRadians(-img.angle), dx = x - img.cx, dy = y - img.cy;
			double u = (dx * Math.cos(a) - dy * Math.sin(a)) / img.scale;
			double v = (dx * Math.sin(a) + dy * Math.cos(a)) / img.scale;
			if (Math.abs(u) <= img.bitmap.getWidth() / 2.0 && Math.abs(v) <= img.bitmap.getHeight() / 2.0) return img;
		}
		return null;
	}

	private static class Img {
		Bitmap bitmap;
		float scale, cx, cy, angle;

		Img(Bitmap bitmap, float scale, float cx, float cy) {
			this.bitmap = bitmap;
			this.scale = scale;
			this.cx = cx;
			this.cy = cy;
		}
	}
}
