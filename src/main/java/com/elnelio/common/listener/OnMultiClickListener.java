/*
 * Base click listener that calls onMultiClick only when at least 300 ms have passed since the last
 * accepted click. The instrumentation enter, exit and tracking calls run for every click,
 * including dropped ones.
 */
package com.elnelio.common.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 1.防止连点的工具类
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 300;
    /**
     * This field is static, so one timestamp is shared by every subclass instance. An accepted
     * click on one view suppresses clicks on all others for 300 ms. It starts at 0, so the first
     * click passes.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so dropped clicks do not extend the window. If
        // a click is accepted at 1000, a click at 1200 is dropped (200 < 300) and one at 1300
        // passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onMultiClick(View v);
}
