/*
 * Wraps one ValueAnimator and forwards its updates, start and end to a single listener.
 * setDuration and setValue configure it before start. The listener is read again at each callback,
 * so it may be set or replaced at any time, or left null.
 */
package com.elnelio.floatwindowview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a value from one number to another over a duration and tells a listener each step; the float
 * buttons use it to slide to a screen edge.
 */
public class MyAnimator {
    private final ValueAnimator animator = new ValueAnimator();
    private MyAnimatorListener listener;

    public interface MyAnimatorListener {
        void onAnimationUpdate(float value);

        void onAnimationStart();

        void onAnimationEnd();
    }

    public MyAnimator() {
        animator.addUpdateListener(a -> {
            // The cast to Float holds because the only values set are floats, through setValue.
            if (listener != null) listener.onAnimationUpdate((Float) a.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // ValueAnimator also calls onAnimationEnd after cancel, so the listener gets the
                // end call whether the run finished or was cancelled.
                if (listener != null) listener.onAnimationEnd();
            }
        });
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setValue(float from, float to) {
        animator.setFloatValues(from, to);
    }

    public void setListener(MyAnimatorListener listener) {
        this.listener = listener;
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
