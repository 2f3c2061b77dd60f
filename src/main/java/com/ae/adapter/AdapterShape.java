/*
 * Shows one shape image per resource id in the given array, in array order, in square image views.
 * No holder is kept, so the image view is looked up on every bind.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.customview.SquareImageView;
import com.melriza.fotosxor.R;

public class AdapterShape extends BaseAdapter {
	
	private Context context ;
	private int[]mIdShape;
	public AdapterShape(Context context, int[] IdShape) {
		this.context = context;
		this.mIdShape = IdShape;
	}

	@Override
	public int getCount() {
		// The row count is the array length; an empty array shows no rows.
		return mIdShape.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		// Only a new row is inflated; a recycled row keeps its layout and just gets a new image.
		if (converview == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converview = mInflater.inflate(R.layout.item_shape, null);
		}
		final SquareImageView img_view = (SquareImageView) converview
				.findViewById(R.id.item_shape_image);
	

		// The position indexes the array directly and must stay below its length.
		img_view.setImageResource(mIdShape[position]);

		return converview;
	}

}
