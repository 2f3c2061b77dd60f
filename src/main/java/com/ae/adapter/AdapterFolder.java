/*
 * Binds a list of ItemFolderImage to cells inflated from the layout resource given to the
 * constructor. Recycled cells are reused through a ViewHolder kept in the view's tag. Each bind
 * sets the folder name and passes the item's image path to an ImageLoader owned by this adapter,
 * which decodes the image off the main thread.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ae.loader.ImageLoader;
import com.ae.sdcard.ItemFolderImage;
import com.customview.SquareImageView;
import com.melriza.fotosxor.R;

import java.util.List;

/**
 * Folder grid: each cell shows one image of the folder and its name.
 */
public class AdapterFolder extends ArrayAdapter<ItemFolderImage> {
	private int mResource;
	private ImageLoader mImageLoader;

	public AdapterFolder(Context context, int resource, List<ItemFolderImage> listFolder) {
		super(context, resource, listFolder);
		mResource = resource;
		// One loader per adapter, so every cell of this grid shares its decode threads and its map
		// from views to requested paths.
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell already carries its holder in the tag, so the view lookups run only when
		// a cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, null);
			holder = new ViewHolder();
			holder.iIvImage = (SquareImageView) convertView.findViewById(R.id.itemlist_Folder_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.itemlist_Folder_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemFolderImage obj = getItem(position);
		holder.tvName.setText(obj.getName());
		// Runs on every bind, recycled cells included, so the loader records the newest path for
		// this view and an older decode still in flight is not shown in it.
		mImageLoader.DisplayImage(obj.getUrlImage(), holder.iIvImage);
		return convertView;
	}

	static class ViewHolder {
		SquareImageView iIvImage;
		TextView tvName;
	}
}
