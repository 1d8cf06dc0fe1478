package com.tortetec.exam.teacher.weight.photoview.gestures;

import android.view.MotionEvent;

/**
 * Proxy for different implementations of gesture detectors.
 */
public interface GestureDetector {

    /**
     * Returns whether the event was consumed.
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * Lets callers tell an ongoing scale gesture apart from a drag.
     */
    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
