/*
 * Shows a screen where the signed-in user authorizes or cancels a login tied to a QR code value.
 * The value arrives as the "qrcode" intent extra and survives recreation through the saved
 * instance state. It is sent to ScanLoginPresenter together with the stored token and an
 * "authorize" or "cancel" action. The presenter answers through the ScanLoginContract.View
 * callbacks, which can log the user out or close the screen.
 */
package com.obnerio.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.mvp.scan.ScanLoginContract;
import com.obnerio.mine.mvp.scan.ScanLoginPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ScanLoginActivity extends BaseMvpActivity<ScanLoginPresenter> implements ScanLoginContract.View {
    /**
     * Trace unit field for the tracing instrumentation; this class never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.ivRight)
    ImageView ivRight;
    @BindView(R2.id.tvRight)
    TextView tvRight;

    /**
     * Code this screen acts on; it is null when neither the saved state nor the launching intent
     * carries "qrcode", and is then passed to the presenter as null.
     */
    private String mQrcode;

    @Override
    protected ScanLoginPresenter createPresenter() {
        // Supplies the presenter that onClick calls through the presenter field.
        return new ScanLoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Saved state takes precedence over the intent, so after recreation the value written by
        // onSaveInstanceState is used. Both are read before super.onCreate runs.
        if (null != savedInstanceState) {
            mQrcode = savedInstanceState.getString("qrcode");
        } else {
            mQrcode = getIntent().getStringExtra("qrcode");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The title bar's right icon and text are hidden, so this screen shows only the title and
        // the back button.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.scan_to_login);

    }

    /**
     * Contract callback that logs the current user out through UserService; the presenter decides
     * when it is called.
     */
    @Override
    public void scanByLogot() {
        UserService.getInstance().logout();
    }

    /**
     * Contract callback that lets the presenter close this screen.
     */
    @Override
    public void finishActivity() {
        finish();
    }

    @OnClick({R2.id.title_back, R2.id.tv_comfirm, R2.id.tv_cancel_login})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.tv_comfirm) {
            // A token stored under "Token" is required. Without one, the
            // third_login_not_support_qrcode_login toast is shown, the screen closes and no
            // request is sent.
            String token = PreferenceUtil.getInstance(getApplicationContext()).getString("Token", null);
            if (StringUtils.isEmpty(token)) {
                showToast(R.string.third_login_not_support_qrcode_login);
                finish();
                // The early return skips the shared tail of the method, so the exit and tracking
                // calls are repeated here.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Sends the token, the code and the "authorize" action; the outcome returns through
            // the contract callbacks.
            presenter.scanQrcode(token, mQrcode, "authorize");
        } else if (id == R.id.tv_cancel_login) {
            String token = PreferenceUtil.getInstance(getApplicationContext()).getString("Token", null);
            if (StringUtils.isEmpty(token)) {
                showToast(R.string.third_login_not_support_qrcode_login);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Same request with the "cancel" action, after the same token check.
            presenter.scanQrcode(token, mQrcode, "cancel");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存销毁前的二维码
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same "qrcode" key that onCreate reads back.
        outState.putString("qrcode", mQrcode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the application state monitor before super.onStart, and onStop
        // likewise reports before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
