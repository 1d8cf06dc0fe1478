/*
 * Lazily creates one shared instance holding two ready-made rotations around the view's centre: a
 * half turn counter-clockwise, and the turn back to zero.
 */
package com.elnelio.reader.ar;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class FlipAnimationUtil {

    private static FlipAnimationUtil instance;

    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    public static FlipAnimationUtil getInstance() {
        // The unlocked check skips locking once the instance exists. The second check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (FlipAnimationUtil.class) {
                if (instance == null) {
                    instance = new FlipAnimationUtil();
                }
            }
        }

        return instance;
    }

    private FlipAnimationUtil() {
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        // Keeps the view at -180 degrees after the 300 ms run instead of snapping back to 0.
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
    }

    public RotateAnimation getmFlipAnimation() {
        return mFlipAnimation;
    }

    public RotateAnimation getmReverseFlipAnimation() {
        return mReverseFlipAnimation;
    }
}
