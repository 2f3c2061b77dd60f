/*
 * Gson target for a sticker listing response: status code, total count and the list of sticker
 * items.
 */
package com.ae.itemserver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerEntity {
    @SerializedName("status")
    public int mStatus;
    @SerializedName("total_count")
    public int mTotal;
    @SerializedName("data")
    public List<ItemStickerOnline> mListItemSticker;
}
