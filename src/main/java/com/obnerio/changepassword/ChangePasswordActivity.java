/*
 * Screen that collects the old, new and confirmation passwords, hands them to its presenter on
 * commit and closes once the presenter reports success. Fields are bound by annotation, the back
 * and commit clicks share one handler, and lifecycle callbacks are wrapped in
 * performance-monitoring calls around the superclass call.
 */
package com.obnerio.changepassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.changepassword.mvp.ChangePasswordContract;
import com.obnerio.changepassword.mvp.ChangePasswordPresenter;
import com.obnerio.main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordPresenter>
        implements ChangePasswordContract.View {

    /**
     * Trace unit held for the performance-monitoring agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_comfirm_password)
    EditText etComfirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_change_password;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    /**
     * Back and commit both land here; the monitoring enter and exit calls bracket the dispatch,
     * and the click is reported to the analytics helper afterwards.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_commit) {//修改密码
            // Raw field text goes to the presenter unchanged; emptiness, match and length checks
            // all happen there.
            presenter.changePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(), etComfirmPassword
                    .getText().toString());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by the presenter after a successful change, so the screen closes only on success.
     */
    @Override
    public void changePasswordSuccess() {
        finish();
    }

    /**
     * Tracing starts before the superclass call and the end marker follows it, so the superclass's
     * create work falls inside the traced span.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start follow the same begin, super, end pattern; stop reports to the
     * state monitor before the superclass call and has no end marker.
     */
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
