package com.tortetec.exam_android.weight.photoview;

import android.view.View;

/**
 * The touch handling of a PhotoView.
 */
public class PhotoViewAttacher {

    /** A tap on the photo, at x and y as fractions (0..1) of the view's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
