/*
 * Throttles item clicks: onItemClick forwards to onMultiClick only when at least 500 ms have
 * passed since the last forwarded click. Dropped clicks do not move the timer. lastClickTime is
 * static, so one window is shared by every instance and every T.
 */
package com.rw.learning.zengzhi.unity;

import android.view.View;

public abstract class OnMultiClickListener<T> {
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    
    public void onItemClick(View v, int position, T t){
        long curClickTime = System.currentTimeMillis();
        if((curClickTime- lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onMultiClick(v, position, t);
        }
    }

    public abstract void onMultiClick(View v, int position, T t);
}
