package com.wlx.common.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture (web URL or file path) into an ImageView, fetched and cached by Glide.
 */
public class ImageFetcher {

    private static ImageFetcher instance;
    private final Context context;

    private ImageFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
