/*
 * Shows a dialog-style screen with the app version and a back button that closes it. onCreate
 * sizes the window to a fraction of the screen width. The remaining lifecycle overrides wrap the
 * base behaviour with performance-tracing start and end calls.
 */
package com.elnelio.reader;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelio.BaseActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.black70_dr));
        getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Tablets get three quarters of the screen width and phones nine tenths. With a 1080-pixel
        // width that is 810 or 972 pixels. Height is left as the window already has it.
        if (Utils2_1.isPad()) {
            p.width = DeviceUtil.SCREEN_WIDTH * 3 / 4;
        } else {
            p.width = DeviceUtil.SCREEN_WIDTH * 9 / 10;
        }
        // The width change has no effect until the attributes are written back to the window.
        getWindow().setAttributes(p);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void findView() {
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(Utils2_1.getVersionInfo(this));
        ((ImageView) findViewById(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit tracing calls bracket the click handling, and the analytics
                // call afterwards records the click itself.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Nothing is loaded here; the only view work is done in findView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Public field left for the tracing library; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

}
