// Stand-in for com.yalantis uCrop's UCrop builder (library not served): starts UCropActivity for a source and
// a destination Uri; the cropped image is written to the destination and the activity answers REQUEST_CROP.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Unlike the library, this stub has no static getOutput or getError helpers for reading the crop
 * result back from the returned Intent.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX", EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_QUALITY = "com.yalantis.ucrop.CompressionQuality", EXTRA_GESTURES = "com.yalantis.ucrop.AllowedGestures";
    static final String EXTRA_CIRCLE = "com.yalantis.ucrop.CircleDimmedLayer", EXTRA_FRAME_COLOR = "com.yalantis.ucrop.CropFrameColor";
    static final String EXTRA_STATUS_COLOR = "com.yalantis.ucrop.StatusBarColor", EXTRA_CANCEL_DRAWABLE = "com.yalantis.ucrop.UcropToolbarCancelDrawable";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor", EXTRA_WIDGET_COLOR = "com.yalantis.ucrop.UcropToolbarWidgetColor";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class).putExtras(extras);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionQuality(int quality) { bundle.putInt(EXTRA_QUALITY, quality); }

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
            bundle.putIntArray(EXTRA_GESTURES, new int[]{tabScale, tabRotate, tabAspectRatio});
        }

        public void setCircleDimmedLayer(boolean circle) { bundle.putBoolean(EXTRA_CIRCLE, circle); }

        public void setCropFrameColor(int color) { bundle.putInt(EXTRA_FRAME_COLOR, color); }

        /** The grid is drawn in the frame's colour. */
        public void setCropGridColor(int color) { }

        public void setToolbarColor(int color) { bundle.putInt(EXTRA_TOOLBAR_COLOR, color); }

        public void setToolbarWidgetColor(int color) { bundle.putInt(EXTRA_WIDGET_COLOR, color); }

        public void setStatusBarColor(int color) { bundle.putInt(EXTRA_STATUS_COLOR, color); }

        public void setToolbarCancelDrawable(int drawable) { bundle.putInt(EXTRA_CANCEL_DRAWABLE, drawable); }

        public void useSourceImageAspectRatio() {
            bundle.putFloat(EXTRA_ASPECT_X, 0);
            bundle.putFloat(EXTRA_ASPECT_Y, 0);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_X, x);
            bundle.putFloat(EXTRA_ASPECT_Y, y);
        }
    }
}
