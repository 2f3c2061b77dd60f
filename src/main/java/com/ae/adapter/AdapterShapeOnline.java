/*
 * Shows shape thumbnails for a list of shape items, choosing among three sources per row. A
 * bundled item shows its resource id directly. An item whose file, looked up by id in the shape
 * thumbnail folder through MainActivity.CheckFileSdcard, is already present loads through an
 * ImageLoader_code made once in the constructor. Any other item is fetched from its link by
 * UrlImageViewHelper, with a placeholder drawable shown first. Rows are reused through a
 * ViewHolder tag, and clearCache forwards to the ImageLoader_code, not to UrlImageViewHelper.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ae.activity.MainActivity;
import com.ae.itemserver.ItemShapeOnline;
import com.ae.loader.ImageLoader_code;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterShapeOnline extends BaseAdapter {

	/**
	 * Kept by reference, so the row count follows the caller's list.
	 */
	private List<ItemShapeOnline> mListShapeOnline;
	private ImageLoader_code mImageLoader;
	private Context mContext;
	private LayoutInflater mLayoutInflate;

	public AdapterShapeOnline(List<ItemShapeOnline> ListShapeOnline,
			Context context) {
		this.mListShapeOnline = ListShapeOnline;
		this.mContext = context;
		this.mLayoutInflate = LayoutInflater.from(context);
		this.mImageLoader = new ImageLoader_code(mContext);
	}

	@Override
	public int getCount() {
		return mListShapeOnline.size();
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
		// Any failure while binding is printed, and the view is returned even if unbound.
		try {
			ItemShapeOnline obj = mListShapeOnline.get(position);
			ViewHolder Holder = null;

			// Only a new row inflates and looks up its image view; a recycled row returns its
			// holder from the tag.
			if (converview == null) {
				converview = mLayoutInflate.inflate(R.layout.item_shape, null);
				Holder = new ViewHolder();

				Holder.Thumbs = (ImageView) converview.findViewById(R.id.item_shape_image);

				converview.setTag(Holder);
			} else {
				Holder = (ViewHolder) converview.getTag();
			}
			if (obj.getIsResource()) {
				Holder.Thumbs.setImageResource(obj.getmResourceThumbs());
			} else {
				String linkthumbs = obj.getLinkthumbs();
				// Presence on storage is checked by item id, while the loader below is still given
				// the link.
				if(MainActivity.CheckFileSdcard(MainActivity.FolderThumbsShape,obj.getId())){
					mImageLoader.DisplayImage(obj.getLinkthumbs(), Holder.Thumbs);
				}else {

					// The placeholder drawable shows until the link's image arrives.
					UrlImageViewHelper.setUrlDrawable(Holder.Thumbs, linkthumbs,
							R.drawable.bg_sticker_click);
				}

			}

		} catch (Exception e) {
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
	}

}
