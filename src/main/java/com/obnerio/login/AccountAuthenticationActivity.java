/*
 * Runs the password step of a login: an account name, a ticket and a phone number arrive with the
 * screen, the user types a password, and all of it goes to SmsLoginVerifyUtil under the
 * "userVerify" type. Account, ticket and mobile come from the launching intent or, after
 * recreation, from the saved bundle, and onSaveInstanceState writes them back under the same keys.
 * A result of 1 hands the user to LoginUtil, broadcasts a loginSuccess event and closes with
 * RESULT_OK. Any other result, or a request error, keeps the screen open with a hint. The
 * lifecycle overrides only wrap the base-class calls in trace hooks.
 */
package com.obnerio.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.utils.SmsLoginVerifyUtil;
import com.obnerio.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class AccountAuthenticationActivity extends BaseActivity {

    /**
     * Assigned directly by AccountAuthenticationActivity_ViewBinding, so they cannot be private.
     * They stay null until that binding runs and are set to null again by its unbind.
     */
    @BindView(R.id.name_edit) 
     TextView nameEdit;
    @BindView(R.id.password_edit) 
     EditText passwordEdit;
    @BindView(R.id.tv_hint) 
     TextView tvHint;

    /**
     * State for the pending login: safeTicket and mobile go unchanged into the verify request,
     * while linkUser is only displayed.
     */
    private String linkUser;
    private String safeTicket;
    private String mobile;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_verify_account;
    }

    /**
     * TextView shows null as empty text, so a missing linkUser extra leaves the field blank
     * instead of failing.
     */
    @Override
    protected void initView() {
        nameEdit.setText(linkUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A non-null bundle means the activity is being recreated, so saved values take priority
        // over the intent extras. Keep these assignments ahead of super.onCreate, because initView
        // reads linkUser.
        if (savedInstanceState != null) {
            linkUser = savedInstanceState.getString("linkUser");
            safeTicket = savedInstanceState.getString("safeTicket");
            mobile = savedInstanceState.getString("mobile");
        } else {
            linkUser = getIntent().getStringExtra("linkUser");
            safeTicket = getIntent().getStringExtra("safeTicket");
            mobile = getIntent().getStringExtra("mobile");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @OnClick({R.id.iv_back, R.id.tv_about1, R.id.login_bt, R.id.forget_password})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_about1:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.login_bt:
                // Clears any earlier error before validating, so a stale message does not stay on
                // screen next to a new attempt.
                tvHint.setText("");
                String password = passwordEdit.getText().toString();
                // An empty password stops here. Because the early return skips the tracking calls
                // at the end of the method, they are repeated just before it.
                if (StringUtils.isEmpty(password)) {
                    tvHint.setText(R.string.empty_password);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Loading is shown before the asynchronous request, and each callback dismisses it
                // first, whatever the outcome.
                showLoading();
                SmsLoginVerifyUtil.smsLoginVerify("userVerify", mobile, passwordEdit.getText().toString(), safeTicket,
                        new SimpleCallBack<SmsLoginResult<UserBean>>() {
                            @Override
                            public void onError(ApiException e) {
                                dismissLoading();
                                tvHint.setText(R.string.request_error);
                                JXPTSensorsDataEvent.loginResult("手机快捷登录", false);
                            }

                            @Override
                            public void onSuccess(SmsLoginResult<UserBean> result) {
                                dismissLoading();
                                // Only a result code of 1 counts as success. For example, a result
                                // of 0 with a non-empty message puts that message in the hint and
                                // in a toast, while a result of 0 with an empty message leaves the
                                // hint cleared.
                                if (result.getResult() == 1) {
                                    LoginUtil.loginSuccess(result.getData(), "手机快捷登录", "sms", null);
                                    // Other subscribers hear about the login through the event,
                                    // and RESULT_OK tells a caller that started this screen for a
                                    // result that the login finished.
                                    EventBusUtils.sendEvent(new Event("loginSuccess"));
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    JXPTSensorsDataEvent.loginResult("手机快捷登录", false);
                                    if (!StringUtils.isEmpty(result.getMessage())) {
                                        tvHint.setText(result.getMessage());
                                        showToast(result.getMessage());

                                    }
                                }

                            }
                        });
                break;
            case R.id.forget_password:
                // Password recovery opens in the in-app WebActivity, which receives the page
                // address and the title as extras.
                Intent i = new Intent(this, com.obnerio.web.WebActivity.class);
                i.putExtra("url", "http://sso.publisher.example/tofindbyemailpage");
                i.putExtra("title", getString(R.string.find_back_password));
                startActivity(i);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pairs with onCreate: the same three keys are read back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("linkUser", linkUser);
        outState.putString("safeTicket", safeTicket);
        outState.putString("mobile", mobile);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
