/*
 * Shows a dialog-styled screen saying that a phone number is already linked to a named user, and
 * asks whether that user is the person holding the phone. onCreate reads linkUser, safeTicket and
 * mobile from the launching intent and uses them for the message and for the next screen. Choosing
 * "self" opens AccountAuthenticationActivity with all three values. Choosing "new user" opens
 * RegisterActivity with only the phone number. When either child returns RESULT_OK, this screen
 * passes the OK back to its caller and closes. Lifecycle overrides add instrumentation calls
 * around the framework methods.
 */
package com.obnerio.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.widget.dialog.LoadingDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.register.RegisterActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VerifyActivity extends FragmentActivity{
    public NBSTraceUnit _nbs_trace;

    /**
     * 绑定butterknife
     */
    private Unbinder unbinder;

    /**
     * 沉浸式对象
     */
    protected ImmersionBar mImmersionBar;

    @BindView(R.id.tv_toast)
    TextView tvToast;

    /**
     * Read once in onCreate. Any of them is null if the launching intent lacks that extra.
     */
    private String linkUser,safeTicket,mobile;

    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because they depend only on the intent and not
        // on restored state.
        NBSTraceEngine.startTracing(this.getClass().getName());
        linkUser = getIntent().getStringExtra("linkUser");
        safeTicket = getIntent().getStringExtra("safeTicket");
        mobile = getIntent().getStringExtra("mobile");
        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        //初始化沉浸式
        initImmersionBar();
        // Registers with the app-wide activity manager. onDestroy removes it again, so the two
        // calls must stay paired.
        BaseApplication.getApplication().getActivityManage().addActivity(this);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide phone, 1080 *
        // 9 / 10 = 972, and a tablet of the same width gets 1080 * 3 / 4 = 810. Writing 9 / 10
        // first would give 0.
        if (DeviceUtil.isPad()) {
            lp.width = DeviceUtil.SCREEN_WIDTH * 3 / 4;
        } else {
            lp.width = DeviceUtil.SCREEN_WIDTH * 9 / 10;
        }
        getWindow().setAttributes(lp);

        // Html.fromHtml collapses plain spaces, so the &nbsp; entities are what indent the first
        // line.
        String html = String.format("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;手机号 <font color='#ff8e3b'>%s</font> 已经与用户 <font color='#ff8e3b'>%s</font> 关联，请确认是否为您本人所用。", mobile, linkUser);
        // With %s, a null mobile or linkUser is shown as the literal text null.
        tvToast.setText(Html.fromHtml(html));
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * All three ids share this handler, and the switch picks the action by view id. Any other id
     * only goes through the instrumentation and tracking calls.
     */
    @OnClick({R.id.tv_self, R.id.tv_new_user, R.id.iv_close})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_self:
                //本人绑定
                Intent intentAccount = new Intent(this, AccountAuthenticationActivity.class);
                intentAccount.putExtra("linkUser",linkUser);
                intentAccount.putExtra("safeTicket",safeTicket);
                intentAccount.putExtra("mobile",mobile);
                // Request code 1001 marks the account authentication flow in onActivityResult.
                startActivityForResult(intentAccount, 1001);
                break;
            case R.id.tv_new_user:
                //新用户注册
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("Phone",mobile), 1002);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
       // Runs after the switch, so a click on iv_close is tracked even though finish has already
       // been requested.
       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or an unknown request code, leaves this screen open so
        // the user can choose again.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Unlike the 1001 branch, registration's result intent is forwarded to the caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 沉浸式代码初始化
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarEnable(true)
                .navigationBarAlpha(1)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // The isShowing check keeps a second call from re-showing the dialog or changing its
        // title. Nothing happens before onCreate creates the dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText("等待中...");
            loadingDialog.show();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading(String msg) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText(msg);
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Only a showing dialog is dismissed, so repeated calls are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreate did not get as far as ButterKnife.bind.
        if (unbinder != null) {
            //解除绑定
            unbinder.unbind();
        }
        BaseApplication.getApplication().getActivityManage().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the framework.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        // Each lifecycle override brackets or precedes the super call with tracing hooks keyed by
        // class name.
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
}
