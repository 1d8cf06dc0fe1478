/*
 * Reports each finger lift on the image to its tap listener as fractions of the view's size, then
 * leaves the touch to ImageView.
 */
package com.tortetec.exam_android.weight.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image page of the image viewer: reports a tap on the photo to its OnPhotoTapListener.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener tapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        tapListener = listener;
        // Only a clickable ImageView claims the touch at ACTION_DOWN, so the ACTION_UP that fires
        // the listener reaches it.
        setClickable(listener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Zero size before layout would divide by zero; a lift at (150, 200) in 300×400 reports
        // (0.5, 0.5).
        if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null && getWidth() > 0 && getHeight() > 0) {
            tapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
        }
        return super.onTouchEvent(event);
    }
}
