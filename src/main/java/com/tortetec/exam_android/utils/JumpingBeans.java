package com.tortetec.exam_android.utils;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Makes part of a TextView's text (e.g. the dots of "加载中...") light up one character after the
 * other, in a loop, until stopJumping().
 */
public final class JumpingBeans {
    private final TextView textView;
    private final CharSequence original;
    private final ValueAnimator animator;

    private JumpingBeans(TextView textView, final int start, final int end, int loopDuration) {
        this.textView = textView;
        this.original = textView.getText();
        final int length = Math.max(1, end - start);
        animator = ValueAnimator.ofInt(0, length);
        animator.setDuration(loopDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int lit = Math.min(length, (Integer) animation.getAnimatedValue());
                SpannableString s = new SpannableString(original);
                if (start + lit < end && end <= s.length()) {
                    s.setSpan(new ForegroundColorSpan(0x00000000), start + lit, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                JumpingBeans.this.textView.setText(s);
            }
        });
        animator.start();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        animator.cancel();
        textView.setText(original);
    }

    public static final class Builder {
        private final TextView textView;
        private int start;
        private int end;
        private int loopDuration = 1300;

        Builder(TextView textView) {
            this.textView = textView;
            this.end = textView.getText().length();
        }

        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The characters always light up in turn; kept for the callers' wave setting. */
        public Builder setIsWave(boolean wave) {
            return this;
        }

        public Builder setLoopDuration(int ms) {
            loopDuration = ms;
            return this;
        }

        public JumpingBeans build() {
            return new JumpingBeans(textView, start, end, loopDuration);
        }
    }
}
