/*
 * Pairs a Bitmap with a link string for one image choice. Both fields can be replaced through
 * setters.
 */
package com.ae.sdcard;

import android.graphics.Bitmap;

public class EntityHorizonChooseImage {
    /**
     * Package-private, so classes in com.ae.sdcard can read it without the getter.
     */
    Bitmap bitmap;
    String linkImage;

    public EntityHorizonChooseImage(Bitmap bitmap, String linkImage) {
        this.bitmap = bitmap;
        this.linkImage = linkImage;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


}
