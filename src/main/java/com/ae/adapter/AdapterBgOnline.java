/*
 * Backs a list or grid with background items whose thumbnails all come from the network. Each row
 * holds a Volley NetworkImageView, reused through a ViewHolder tag, and is pointed at the item's
 * thumbnail link with the image loader taken from the AppController singleton. The list is held by
 * reference, so the row count follows the caller's list.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ae.itemserver.ItemBgOnline;
import com.ae.volley.AppController;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterBgOnline extends BaseAdapter {
	private List<ItemBgOnline> mListBgServer;
	private Context mContext;
	private LayoutInflater mLayoutInflate;

	public AdapterBgOnline(List<ItemBgOnline> ListBgServer, Context context) {
		this.mListBgServer = ListBgServer;
		this.mContext = context;
		this.mLayoutInflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListBgServer.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
/**
 * Read once when the adapter is built; the singleton must already exist by then.
 */
ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		try {
			ItemBgOnline obj = mListBgServer.get(position);
			ViewHolder holder = null;

			if (converview == null) {
				converview = mLayoutInflate.inflate(R.layout.item_bg_server,null);
					holder = new ViewHolder();
					holder.Thumbs = (NetworkImageView) converview.findViewById(R.id.item_bg_thumb_imageview);

					// Fetched again if the singleton had none at construction time.
					if (imageLoader == null) {
						imageLoader = AppController.getInstance().getImageLoader();
					}

					converview.setTag(holder);
			} else {
				holder = (ViewHolder) converview.getTag();
			}
			if (obj != null) {
				
				// A recycled row given a new link switches its NetworkImageView to that link, so
				// it does not keep showing the old item.
				holder.Thumbs.setImageUrl(obj.getLinkthumbs(), imageLoader);
			}
		} catch (Exception e) {
			// Any failure is printed, and the view is returned even if it was not bound.
			e.printStackTrace();
		}
		return converview;
	}

	class ViewHolder {
		NetworkImageView Thumbs;
	}

}
