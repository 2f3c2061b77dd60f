/*
 * Backs a list or grid with background items, one row per entry of the shared list, each row
 * showing one thumbnail. getView reuses rows through a ViewHolder kept in the view tag, then fills
 * the image from a bundled resource or, by link, through an ImageLoader_code made once in the
 * constructor. clearCache forwards to that same loader.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ae.itemserver.ItemBgOnline;
import com.ae.loader.ImageLoader_code;
import com.customview.ImageviewBackground;
import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterBgLocal extends BaseAdapter {
    /**
     * Kept by reference, so getCount reads the caller's list size at each call.
     */
    private List<ItemBgOnline> mListBgLocal;
	private Context mContext;
	private LayoutInflater mLayoutInflate;

	public AdapterBgLocal(List<ItemBgOnline> ListBgLocal, Context context) {
		this.mListBgLocal = ListBgLocal;
        mContext = context;
		this.mLayoutInflate = LayoutInflater.from(context);
        this.mImageLoader = new ImageLoader_code(mContext);
	}

	@Override
	public int getCount() {
		return mListBgLocal.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; callers must index their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    /**
     * One loader serves every row, so its cache is shared across all thumbnails shown.
     */
    private ImageLoader_code mImageLoader;
	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		// Any failure while binding is printed and swallowed, and the view is returned as it
		// stands.
		try {
			ItemBgOnline obj = mListBgLocal.get(position);
			ViewHolder holder = null;

			// Only a new row inflates and looks up its image view; a recycled row brings its
			// holder back through the tag.
			if (converview == null) {
				converview = mLayoutInflate.inflate(R.layout.item_bg_local,null);
					holder = new ViewHolder();
					holder.Thumbs = (ImageviewBackground) converview.findViewById(R.id.item_bg_thumb_imageview);

					converview.setTag(holder);
			} else {
				holder = (ViewHolder) converview.getTag();
			}
			if (obj != null) {
				// The flag chooses the source: true shows the resource id at once, false loads the
				// thumbnail link.
				if (obj.getIsResourceBoolean()) {
					holder.Thumbs.setImageResource(obj.getmResourceThumbs());
				} else {
					mImageLoader.DisplayImage(obj.getLinkthumbs(), holder.Thumbs);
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
		ImageviewBackground Thumbs;
	}
}
