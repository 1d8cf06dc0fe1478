package com.tortetec.exam_android.increment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.File;

/**
 * Shows the HTML of an offline paper's question, its images read from the paper's folder
 * (set by OffLineEntranceUtil when the paper is opened).
 */
public class BitmapUtil {
    private static String basePath = "";

    static void setBasePath(String path) {
        basePath = path == null ? "" : path;
    }

    /** The file in the paper's folder that an image address of the paper stands for. */
    public static String fileBasePath(String url) {
        String rel = url == null ? "" : url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return new File(basePath, rel.startsWith("/") ? rel.substring(1) : rel).getPath();
    }

    public static void setHtmlText(String html, TextView view, final Context context, final int maxWidth) {
        String text = html == null ? "" : html.replaceAll("##", "").replaceAll("<(/?)p([^<>]*?)>", "");
        view.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileBasePath(source));
                if (bitmap == null) {
                    return null;
                }
                Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (maxWidth > 0 && w > maxWidth) {
                    h = h * maxWidth / w;
                    w = maxWidth;
                }
                d.setBounds(0, 0, w, h);
                return d;
            }
        }, null));
    }
}
