package com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background thumbnail in the grid: upright, 2 wide to 3 high, as the grid's cells are sized.
 */
public class ImageviewBackground extends ImageView {
	public ImageviewBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 3 / 2);
	}
}
