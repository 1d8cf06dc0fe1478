/*
 * Drops item clicks that come within 500 ms of the last accepted one and forwards the rest to
 * onMultiClick.
 */
package com.elnelio.unity;

import android.view.View;

public abstract class OnMultiClickListener<T> {

    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so one accepted click blocks every listener instance for the interval.
     */
    private static long lastClickTime;

    public void onItemClick(View view, int position, T data) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(view, position, data);
        }
    }

    public abstract void onMultiClick(View view, int position, T data);
}
