/*
 * Shows sticker thumbnails for a list of sticker items, one row per item. For each row, getView
 * checks MainActivity.CheckFileSdcard with the item id. A thumbnail already on storage is loaded
 * by link through an ImageLoader_code made in the constructor. Any other thumbnail is requested
 * through the Volley image loader from the AppController singleton, whose callback later writes
 * into the row. Because rows are recycled, each holder records the link it should show now, and a
 * late callback is applied only if that link still matches. clearCache clears only the
 * ImageLoader_code cache.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ae.activity.MainActivity;
import com.ae.itemserver.ItemStickerOnline;
import com.ae.loader.ImageLoader_code;
import com.ae.volley.AppController;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterStickerOnline extends BaseAdapter {

	private List<ItemStickerOnline> mListStickerOnline;

	private ImageLoader_code mImageLoader;
	/**
	 * Read when the adapter is built; the singleton must already exist by then.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Context mContext;
	private LayoutInflater mLayoutInflate;

	public AdapterStickerOnline(List<ItemStickerOnline> ListStickerOnline,
			Context context) {
		this.mListStickerOnline = ListStickerOnline;
		this.mContext = context;
		this.mLayoutInflate = LayoutInflater.from(context);
		this.mImageLoader = new ImageLoader_code(mContext);
	}

	@Override
	public int getCount() {
		return mListStickerOnline.size();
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
		try {
			ItemStickerOnline obj = mListStickerOnline.get(position);
			ViewHolder Holder = null;

			// Only a new row inflates and looks up its image view; a recycled row returns its
			// holder from the tag.
			if (converview == null) {
				converview = mLayoutInflate.inflate(R.layout.item_sticker, null);
				Holder = new ViewHolder();

				Holder.Thumbs = (ImageView) converview.findViewById(R.id.item_sticker_image);

				converview.setTag(Holder);
				// Fetched again if the singleton had none at construction time.
				if (imageLoader == null) {
					imageLoader = AppController.getInstance().getImageLoader();
				}
			} else {
				Holder = (ViewHolder) converview.getTag();
			}
			// Downloaded thumbnails are found by item id in the sticker thumbnail folder and shown
			// through ImageLoader_code. The holder keeps the link this row shows now.
			Holder.Link = obj.getLinkthumbs();
			if(MainActivity.CheckFileSdcard(MainActivity.FolderThumbsSticker,obj.getId())){
				mImageLoader.DisplayImage(obj.getLinkthumbs(), Holder.Thumbs);
			}else{// not downloaded yet
				// A final copy of the holder is made because the listener can only capture
				// effectively final locals, and Holder is assigned more than once. Example: a row
				// waiting on sticker A is reused for sticker B, so Link becomes B's link; when A's
				// answer arrives, the links differ and it is dropped.
				final ViewHolder holder = Holder;
				// Volley may answer at once with an empty bitmap when the image is not cached;
				// that call clears the row until the real bitmap arrives.
				imageLoader.get(obj.getLinkthumbs(), new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// A reused row drops the late answer for the item it showed before.
						if (obj.getLinkthumbs().equals(holder.Link)) holder.Thumbs.setImageBitmap(response.getBitmap());
					}
				});
			}
			
		} catch (Exception e) {
			// Any failure while binding is printed, and the view is returned even if unbound.
			e.printStackTrace();
		}
		return converview;
	}


	public void clearCache(){
		try{
			// The null check keeps a call before construction completes from throwing.
			if(mImageLoader != null){
				mImageLoader.clearCache();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	class ViewHolder {
		ImageView Thumbs;
		/**
		 * Written on every bind, on both the storage path and the network path, so it always names
		 * the item this row shows now.
		 */
		String Link;
	}

}
