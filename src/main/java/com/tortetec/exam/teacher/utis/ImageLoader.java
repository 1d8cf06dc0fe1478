/*
 * Thin Glide wrappers that load an image URL into an ImageView. The first five methods share one
 * body: they prepend the image host to any url lacking "http" and load it with Glide's defaults.
 * loadCheckCode instead appends the current time in milliseconds, so each call asks for a URL that
 * no earlier load used.
 */
package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Android图片加载框架Glide使用扩展
 */
public class ImageLoader {

    public static void load(Context context, String url, final ImageView target) {
        String path = url;
        // The check is contains, not startsWith, so any url with http anywhere, https included, is
        // used unchanged. /img/a.png becomes the host followed by /img/a.png.
        if (!url.contains("http")) {
            path = "http://images.example" + url ;
        }
        Glide.with(context)
                .load(path)
                .into(target);
    }

    public static void loadAll(Context context, String url, final ImageView target) {
        String path = url;
        if (!url.contains("http")) {
            path = "http://images.example" + url ;
        }
        Glide.with(context)
                .load(path)
                .into(target);
    }
    public static void loadAllPlaceholder(Context context, String url, final ImageView target) {
        String path = url;
        if (!url.contains("http")) {
            path = "http://images.example" + url ;
        }
        Glide.with(context)
                .load(path)
                .into(target);
    }
    public static void loadAllPlaceholder2(Context context, String url, final ImageView target) {
        String path = url;
        if (!url.contains("http")) {
            path = "http://images.example" + url ;
        }
        Glide.with(context)
                .load(path)
                .into(target);
    }
    public static void loadAllPlaceholder3(Context context, String url, final ImageView target) {
        String path = url;
        if (!url.contains("http")) {
            path = "http://images.example" + url ;
        }
        Glide.with(context)
                .load(path)
                .into(target);
    }

    public static void loadCheckCode(Context context, String url, final ImageView target) {
        String path = url;
        // No host is prepended, and the millisecond count is joined straight onto url with no
        // separator of its own.
        Glide.with(context)
                .load(path+System.currentTimeMillis())
                .into(target);
    }

}
