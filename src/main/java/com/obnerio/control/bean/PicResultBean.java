package com.obnerio.control.bean;

import android.graphics.Bitmap;

/** A loaded picture: a gif (as base64 or path) or a decoded bitmap. */
public class PicResultBean {
    private Boolean gif;
    private String base64;
    private Bitmap bitmap;

    public boolean isGif() {
        return gif != null && gif;
    }

    public void setGif(Boolean gif) {
        this.gif = gif;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
