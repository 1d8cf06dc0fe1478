/*
 * Turns touch events into gestures for a listener and reports active scaling.
 */
package com.tortetec.exam_android.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
