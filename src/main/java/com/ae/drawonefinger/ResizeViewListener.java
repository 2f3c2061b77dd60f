/*
 * Drags a sticker by its image. On finger down it caches the layout params of the image,
 * background and both handles, records their margins and the raw touch point, and then notifies
 * the HideListener. On each move it sets every part's margins to its recorded value plus the
 * finger's total offset from the down point, so all four parts move together.
 */
package com.ae.drawonefinger;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ResizeViewListener implements View.OnTouchListener {
	private View mPushView;
	private View mPushViewDelete;
	private View mViewBackground;
	Point mPushPoint;
	int mLastImgLeft,
			mLastImgTop, mLastPushBtnLeft_Resize, mLastPushBtnTop_Resize;
	int mLastPushBtnLeft_Delete, mLastPushBtnTop_Delete;
	/**
	 * Fetched on the first finger down and kept afterwards. The same objects are changed and
	 * reapplied on every move.
	 */
	FrameLayout.LayoutParams mViewLPResizeView, mBtnLPResize, mBtnLPDelete,
			mViewLPBackground;
	HideListener listener;
	ResizeViewListener(View pushView,View pushView_delete, View background,HideListener hidelistener) {
		mPushView = pushView;
		mPushViewDelete=pushView_delete;
		mViewBackground = background;
		this.listener=hidelistener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mViewLPResizeView == null)
				mViewLPResizeView = (FrameLayout.LayoutParams) v
						.getLayoutParams();
			if (mViewLPBackground == null)
				mViewLPBackground = (FrameLayout.LayoutParams) mViewBackground
						.getLayoutParams();
			if (mBtnLPResize == null)
				mBtnLPResize = (FrameLayout.LayoutParams) mPushView
						.getLayoutParams();
			if (mBtnLPDelete == null)
				mBtnLPDelete = (FrameLayout.LayoutParams) mPushViewDelete
						.getLayoutParams();
			// Raw screen coordinates are used because the touched view itself moves, and
			// coordinates relative to it would shift along with it.
			mPushPoint = getRawPoint(event);
			mLastImgLeft = mViewLPResizeView.leftMargin;
			mLastImgTop = mViewLPResizeView.topMargin;
			mLastPushBtnLeft_Resize = mBtnLPResize.leftMargin;
			mLastPushBtnTop_Resize = mBtnLPResize.topMargin;
			mLastPushBtnLeft_Delete = mBtnLPDelete.leftMargin;
			mLastPushBtnTop_Delete = mBtnLPDelete.topMargin;
			
			listener.hideButton();
			break;
		case MotionEvent.ACTION_MOVE:
			Point newPoint = getRawPoint(event);
			// Offsets are measured from the down point, not from the last move. For example, a
			// down at (100,200) with margins 340/810, then a finger at (130,190), gives margins of
			// 370/800.
			float moveX = newPoint.x - mPushPoint.x;
			float moveY = newPoint.y - mPushPoint.y;
			
			mViewLPResizeView.leftMargin = (int) (mLastImgLeft + moveX);
			mViewLPResizeView.topMargin = (int) (mLastImgTop + moveY);
			v.setLayoutParams(mViewLPResizeView);
			
			mViewLPBackground.leftMargin = (int) (mLastImgLeft + moveX);
			mViewLPBackground.topMargin = (int) (mLastImgTop + moveY);
			mViewBackground.setLayoutParams(mViewLPBackground);
			
			mBtnLPResize.leftMargin = (int) (mLastPushBtnLeft_Resize + moveX);
			mBtnLPResize.topMargin = (int) (mLastPushBtnTop_Resize + moveY);
			mPushView.setLayoutParams(mBtnLPResize);
			
			mBtnLPDelete.leftMargin = (int) (mLastPushBtnLeft_Delete + moveX);
			mBtnLPDelete.topMargin = (int) (mLastPushBtnTop_Delete + moveY);
			mPushViewDelete.setLayoutParams(mBtnLPDelete);
			break;
		}
		return false;
	}

	private Point getRawPoint(MotionEvent event) {
		// Truncates the raw float coordinates to whole pixels.
		return new Point((int) event.getRawX(),(int)  event.getRawY());
	}

}
