/*
 * Shows a list of ready-made bitmaps, one row per bitmap, and exposes the bitmap as the item and
 * the position as the id. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.ae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterFilter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference, so the row count and items follow the caller's list.
	 */
	private List<Bitmap> listGallery;
	
	public AdapterFilter(Context context,List<Bitmap> list){
		this.context=context;
		this.listGallery=list;
	}
	
	@Override
	public int getCount() {
		return listGallery.size();
	}

	@Override
	public Object getItem(int position) {
		return listGallery.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are positions, so an id shifts when an earlier bitmap is removed.
		return position;
	}

	@Override
	public View getView(final int position, View converview, ViewGroup parent) {
		Bitmap entry = listGallery.get(position);
		if(converview == null)
		{    
			// A holder is made only for a new row; both paths then read it back from the tag
			// below.
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			converview = mInflater.inflate(R.layout.item_filter, null);
			holder.v = (ImageView)converview.findViewById(R.id.item_bitmap_filter_image);
			converview.setTag(holder);
		}     
		ViewHolder holder = (ViewHolder)converview.getTag();
		// The bitmap is shown as is, without any scaling in the adapter.
		holder.v.setImageBitmap(entry);
		return converview;
	}
	 
	private class ViewHolder {
		ImageView v;
	}
	 
}
