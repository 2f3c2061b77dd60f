/*
 * Gson target for a background listing response: status code, total count and the list of
 * background items.
 */
package com.ae.itemserver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundEntity {
    @SerializedName("status")
    public int mStatus;
    @SerializedName("total_count")
    public int mTotal;
    @SerializedName("data")
    public List<ItemBgOnline> mListItemBackground;
}
