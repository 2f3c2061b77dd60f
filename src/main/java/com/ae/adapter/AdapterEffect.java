/*
 * Shows one image per resource id in the given array, in array order, with no holder; the image
 * view is looked up on every bind.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melriza.fotosxor.R;

public class AdapterEffect extends BaseAdapter {
	private Context context ;
	private int[]mIdEffect;
	public AdapterEffect(Context context, int[] IdEffect) {
		this.context = context;
		this.mIdEffect = IdEffect;
	}

	@Override
	public int getCount() {
		// The row count is the array length, so an empty array shows no rows.
		return mIdEffect.length;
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
		// Only a new row is inflated; a recycled row is reused as it is.
		if (converview == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converview = mInflater.inflate(R.layout.item_effect, null);
		}
		final ImageView img_view = (ImageView) converview
				.findViewById(R.id.item_bitmap_effect_image);
	
		// The position indexes the array directly, so positions must stay below its length.
		img_view.setImageResource(mIdEffect[position]);

		return converview;
	}

}
