/*
 * Shows a fixed set of bundled sticker images, one row per id in the array built into the class,
 * in array order. Rows use square image views, and since no holder is kept, the image view is
 * looked up on every bind. Adding or removing an id changes the row count directly, because
 * getCount reads the array length.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.customview.SquareImageView;
import com.melriza.fotosxor.R;

public class AdapterSticker extends BaseAdapter {
	private Context context ;
    /**
     * Holds twenty-three ids: nine from the raw folder followed by fourteen drawables. A row's
     * position is its index here, so reordering entries changes which sticker each position shows.
     */
    int[]IdSticker={
            R.raw.pin1,
            R.raw.pin2,
            R.raw.pin3,
            R.raw.pin4,
            R.raw.pin5,
            R.raw.pin6,
            R.raw.pin7,
            R.raw.pin8,
            R.raw.pin9,
            R.drawable.components_flower_018,
            R.drawable.components_flower_019,
            R.drawable.components_flower_020,
            R.drawable.components_flower_032,
            R.drawable.components_flower_040,
            R.drawable.deco_003,
            R.drawable.deco_006,
            R.drawable.deco_008,
            R.drawable.deco_011,
            R.drawable.deco_018,
            R.drawable.deco_019,
            R.drawable.deco_020,
            R.drawable.deco_379,
            R.drawable.deco_380,

    };
	public AdapterSticker(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return IdSticker.length;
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
		// Only a new row is inflated; a recycled row just gets a new image.
		if (converview == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converview = mInflater.inflate(R.layout.item_sticker, null);
		}
		final SquareImageView img_view = (SquareImageView) converview
				.findViewById(R.id.item_sticker_image);
	

		// The position indexes the array directly, so it must stay below its length.
		img_view.setImageResource(IdSticker[position]);

		return converview;
	}

}
