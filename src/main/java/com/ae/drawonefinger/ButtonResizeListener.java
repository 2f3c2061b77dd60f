/*
 * Touch handler for the resize handle. On ACTION_DOWN it snapshots the layout params of the
 * sticker, its background and both handles, along with the raw press point and the sticker's size.
 * Each ACTION_MOVE derives a new size from that snapshot plus the finger's total raw displacement
 * and writes it back to all four views. Other actions are consumed and change nothing.
 */
package com.ae.drawonefinger;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Resizes the sticker and its background by the finger's move on the resize handle. The resize
 * handle stays centred on their bottom-right corner and the delete handle on their top-left.
 */
class ButtonResizeListener implements View.OnTouchListener {
	private View mImage, mPushViewDelete, mViewBackground;
	/**
	 * Raw screen coordinates, so the offset is not skewed by the handle moving under the finger.
	 */
	Point mPushPoint;
	/**
	 * Size at press time; each move adds the total displacement to these instead of accumulating
	 * per-event deltas.
	 */
	int mLastImgWidth, mLastImgHeight;
	FrameLayout.LayoutParams mViewLPImage, mViewLPBackground, mBtnLPResize, mBtnLPDelete;

	ButtonResizeListener(View image, View pushView_delete, View background) {
		mImage = image;
		mPushViewDelete = pushView_delete;
		mViewBackground = background;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Must run before any ACTION_MOVE, which reads every field set here.
			mViewLPImage = (FrameLayout.LayoutParams) mImage.getLayoutParams();
			mViewLPBackground = (FrameLayout.LayoutParams) mViewBackground.getLayoutParams();
			mBtnLPResize = (FrameLayout.LayoutParams) v.getLayoutParams();
			mBtnLPDelete = (FrameLayout.LayoutParams) mPushViewDelete.getLayoutParams();
			mPushPoint = new Point((int) event.getRawX(), (int) event.getRawY());
			mLastImgWidth = mViewLPImage.width;
			mLastImgHeight = mViewLPImage.height;
			break;
		case MotionEvent.ACTION_MOVE:
			// Never smaller than the handle itself.
			int width = Math.max(mBtnLPResize.width, mLastImgWidth + (int) event.getRawX() - mPushPoint.x);
			// Example: sticker 200 wide at press, handle 60 wide, finger 50 px left: width =
			// max(60, 200 - 50) = 150; at 180 px left it is max(60, 20) = 60.
			int height = Math.max(mBtnLPResize.height, mLastImgHeight + (int) event.getRawY() - mPushPoint.y);
			mViewLPImage.width = width;
			mViewLPImage.height = height;
			mImage.setLayoutParams(mViewLPImage);
			mViewLPBackground.width = width;
			mViewLPBackground.height = height;
			// Margins are copied so the background covers the sticker exactly, even though only
			// the size changes here.
			mViewLPBackground.leftMargin = mViewLPImage.leftMargin;
			mViewLPBackground.topMargin = mViewLPImage.topMargin;
			mViewBackground.setLayoutParams(mViewLPBackground);
			// Example: left margin 100, width 150, handle 60 wide: 100 + 150 - 30 = 220, so the
			// handle's centre sits at 250, the sticker's right edge.
			mBtnLPResize.leftMargin = mViewLPImage.leftMargin + width - mBtnLPResize.width / 2;
			mBtnLPResize.topMargin = mViewLPImage.topMargin + height - mBtnLPResize.height / 2;
			v.setLayoutParams(mBtnLPResize);
			mBtnLPDelete.leftMargin = mViewLPImage.leftMargin - mBtnLPDelete.width / 2;
			mBtnLPDelete.topMargin = mViewLPImage.topMargin - mBtnLPDelete.height / 2;
			mPushViewDelete.setLayoutParams(mBtnLPDelete);
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this handle.
		return true;
	}
}
