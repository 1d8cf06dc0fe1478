package com.tortetec.exam_android.photoview;

import android.view.View;

/**
 * Holds one static helper whose body is empty, so callers' runnables never run.
 */
public class SDK16 {

    // No-op: the runnable is not posted.
    public static void postOnAnimation(View view, Runnable runnable) {
    }
}
