/*
 * Adapts Glide 4 to the picker's ImageEngine so the picker can draw pictures from their URIs.
 * Thumbnails are decoded as still bitmaps and cropped to a square cell. Full images are loaded
 * into the caller's bounds, and animated GIFs are decoded as GIFs.
 */
package com.rw.learning.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picture picker's (Matisse) image loading, done by Glide 4.
 */
public class Glide4Engine implements ImageEngine {

    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap takes a still frame even from an animated file, and override(resize, resize)
        // with centerCrop fills a square, e.g. resize 200 gives a 200x200 cell.
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIF thumbnails reuse the still-bitmap path, so a grid of GIFs shows frozen frames.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }

    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation, which matches supportAnimatedGif returning true.
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }

    public boolean supportAnimatedGif() {
        return true;
    }
}
