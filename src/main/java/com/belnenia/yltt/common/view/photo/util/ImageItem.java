package com.belnenia.yltt.common.view.photo.util;

import android.graphics.Bitmap;

/**
 * A picked picture: its local file, the bitmap when it was just taken, and upLoadPath, the
 * server path once uploaded ("" before, "failed" after a failed upload).
 */
public class ImageItem {

    private String imagePath;
    private Bitmap bitmap;
    public String upLoadPath = "";

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
