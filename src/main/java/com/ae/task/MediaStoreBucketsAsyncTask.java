/*
 * Loads photo folders through MediaStoreCursorHelper off the main thread and hands them to a
 * listener. Callers start it through the static execute method, which builds a task and runs it.
 * doInBackground opens a photos cursor and converts it into a folder list, and onPostExecute
 * passes that list, which may be null, to the listener. Context and listener are held only weakly,
 * so a closed screen can be collected while the query runs.
 */
package com.ae.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ae.sdcard.ItemFolderImage;
import com.ae.utils.MediaStoreCursorHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreBucketsAsyncTask extends
        AsyncTask<Void, Void, List<ItemFolderImage>> {
    public static void execute(Context context,
                               MediaStoreBucketsResultListener listener) {
        new MediaStoreBucketsAsyncTask(context, listener).execute();
    }

    private final WeakReference<Context> mContext;
    private final WeakReference<MediaStoreBucketsResultListener> mListener;

    private MediaStoreBucketsAsyncTask(Context context,
                                       MediaStoreBucketsResultListener listener) {
        super();

        mContext = new WeakReference<Context>(context);
        mListener = new WeakReference<MediaStoreBucketsResultListener>(listener);
    }

    @Override
    protected List<ItemFolderImage> doInBackground(Void... params) {
        // This stays null when the Context has already been collected. Otherwise an empty list is
        // returned if the cursor could not be opened.
        List<ItemFolderImage> buckets = null;

        Context context = mContext.get();
        if (context != null) {
            buckets = new ArrayList<ItemFolderImage>();
            Cursor cursor = MediaStoreCursorHelper.openPhotosCursor(context,
                    MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI);
            if (cursor != null) {
                MediaStoreCursorHelper.photosCursorToBucketList(context, cursor,
                        buckets);
                // The cursor is closed after conversion so it does not leak.
                cursor.close();
            }
        }

        return buckets;
    }

    @Override
    protected void onPostExecute(List<ItemFolderImage> result) {
        super.onPostExecute(result);

        MediaStoreBucketsResultListener listener = mListener.get();
        // If the listener was collected, the result is dropped.
        if (listener != null) {
            listener.onBucketsLoaded(result);
        }
    }

    public interface MediaStoreBucketsResultListener {
        void onBucketsLoaded(List<ItemFolderImage> buckets);
    }
}
