// Stand-in for me.wcy HtmlText's HtmlImageLoader (library not served): loads the pictures of an HTML text.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {
    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }

    void loadImage(String url, Callback callback);

    Drawable getDefaultDrawable();

    Drawable getErrorDrawable();

    /** Widest a picture is shown, in px; 0 for its own width. */
    int getMaxWidth();

    /** Whether a picture is stretched to getMaxWidth. */
    boolean fitWidth();
}
