/*
 * Shows image files by path in square image views, one row per path held by the ArrayAdapter.
 * getView reuses rows through a ViewHolder tag and hands each path to an ImageLoader made in the
 * constructor. The text view resource id passed to the superclass is not used by this getView,
 * which always inflates its own layout.
 */
package com.ae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ae.loader.ImageLoader;
import com.customview.SquareImageView;
import com.melriza.fotosxor.R;

import java.util.List;

public class AdapterFolderImage extends ArrayAdapter<String>{


    private Context mContext;
    LayoutInflater mInflater;
    /**
     * Public, so callers can reach the same loader and cache that the rows use.
     */
    public ImageLoader mImageLoader;
    public AdapterFolderImage(Context context, int textViewResourceId,
                              List<String> listImage) {
        super(context, textViewResourceId, listImage);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // getItem comes from ArrayAdapter and returns the path at that position.
        final String path = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_folder_image, null);
            holder = new ViewHolder();

            holder.iIvImage = (SquareImageView) convertView.findViewById(R.id.item_folder_image_iv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Run for new and recycled rows alike, so a reused row is pointed at its new path.
        mImageLoader.DisplayImage(path, holder.iIvImage);


        return convertView;
    }


    static class ViewHolder{
        SquareImageView iIvImage;
    }

}
