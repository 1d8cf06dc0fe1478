/*
 * Receives results from a GestureDetector as drag offsets, a fling's start point and velocity, or
 * a scale factor around a focus point.
 */
package com.tortetec.exam.teacher.weight.photoview.gestures;

/**
 * Callback listener for the {@link GestureDetector}.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
