/*
 * Touch handler for a sticker's delete handle. On finger down it asks the DeleteListener to remove
 * an item; every other action is ignored.
 */
package com.ae.drawonefinger;

import android.view.MotionEvent;
import android.view.View;

class ButtonDeleteListener implements View.OnTouchListener {
	private DeleteListener listener;

	public ButtonDeleteListener(DeleteListener listener) {
		this.listener = listener;
	}

	Point pushPoint;
	double lastComAngle;

	int lastImgLeft, lastImgTop, lastImgWidth, lastImgHeight, lastImgAngle;

	@Override
	public boolean onTouch(View pushView, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Null is passed because FingerResizeView.actionDeleteItem ignores the argument and
			// sends itself instead.
			listener.actionDeleteItem(null);
			break;

		}
		return false;
	}

}
