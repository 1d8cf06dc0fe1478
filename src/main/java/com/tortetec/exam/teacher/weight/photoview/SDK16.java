/*
 * Declares a static postOnAnimation(View, Runnable) entry point with an empty body.
 */
package com.tortetec.exam.teacher.weight.photoview;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
    }
}
