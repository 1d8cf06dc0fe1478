/*
 * Image loader for the EasyPhotos picker backed by Glide, handed out as one lazily created
 * instance. Photos and GIFs load asynchronously into an ImageView with a cross-fade, a GIF can be
 * shown as a still bitmap, and getCacheBitmap fetches a sized bitmap synchronously.
 */
package com.tortetec.exam.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 基于Glide的图片加载引擎
 */

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (null == instance)
                    instance = new GlideEngine();
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        Glide.with(context)
                .load(photoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        // asBitmap decodes the GIF as a single still image instead of an animation.
        Glide.with(context)
                .asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        // get blocks the calling thread until the bitmap is decoded at the requested size; a
        // failed load surfaces as the thrown exception.
        return Glide.with(context)
                .asBitmap()
                .load(path)
                .submit(width, height)
                .get();
    }

}
