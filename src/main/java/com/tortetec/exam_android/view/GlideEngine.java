/*
 * Adapts Glide to the EasyPhotos ImageEngine interface, so that library's image loading goes
 * through Glide. One lazily created instance is shared through getInstance. Each load method
 * starts a new Glide request bound to the given context and puts the result into the given
 * ImageView. getCacheBitmap instead blocks until a decoded bitmap of the requested size is ready.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos中使用到的Glide引擎
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {}

    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    //加载图片
    @Override
    public void loadPhoto(@NonNull Context context, @NonNull String photoUrl, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(photoUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
    //加载GIF为Bitmap
    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull String gifUrl, @NonNull ImageView imageView) {
        // asBitmap decodes only the first frame, so the GIF shows as a still image.
        Glide.with(context)
                .asBitmap()
                .load(gifUrl)
                .into(imageView);
    }
    //加载GIF图
    @Override
    public void loadGif(@NonNull Context context, @NonNull String gifUrl, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @NonNull
    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull String url, int width, int height) throws Exception {
        // get() blocks the calling thread until the bitmap is decoded, so this must run off the
        // main thread; load failures come out as the thrown exception.
        return Glide.with(context).asBitmap().load(url).submit(width, height).get();
    }
}
