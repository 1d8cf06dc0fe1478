/*
 * Shows a dialog-sized screen saying the phone number from a third-party sign-in is already linked
 * to another user, and lets the user confirm it is theirs, create a new user, or close. onCreate
 * loads the linked user, two tickets, mobile and type from saved state or the launching intent
 * before super.onCreate, and onSaveInstanceState writes the same five keys back so the values
 * survive recreation. Confirming opens ThirtPartAuthenticationActivity with request 1001 and the
 * same five extras; creating goes through the presenter and ends in createNewUserSuccess. Both
 * paths finish with RESULT_OK, while closing finishes without setting a result.
 */
package com.obnerio.thirtpart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.R;
import com.obnerio.thirtpart.mvp.verify.VerifyContract;
import com.obnerio.thirtpart.mvp.verify.VerifyPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 第三方登录时手机号已关联其他用户的确认弹窗
 */
public class ThirtPartVerifyActivity extends BaseMvpActivity<VerifyPresenter> implements VerifyContract.View{

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_toast) TextView tvToast;

    /**
     * The five values passed on to the authentication screen; filled in onCreate and saved under
     * their own names as keys.
     */
    private String linkUser;
    private String safeTicket;
    private String socialTicket;
    private String mobile;
    private String type;

    @Override
    protected VerifyPresenter createPresenter() {
        return new VerifyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_verify;
    }

    @Override
    protected void initView() {
        //去掉背景灰色
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        //设置大小
        WindowManager.LayoutParams wlp =  getWindow().getAttributes();
        // Width is a share of DeviceUtil.SCREEN_WIDTH in int math, multiplying first: a width of
        // 1080 gives 1080*9/10 = 972 on a phone, and 1600 gives 1600*3/4 = 1200 on a pad.
        if(DeviceUtil.isPad()){
            wlp.width = DeviceUtil.SCREEN_WIDTH*3/4;
        }else{
            wlp.width = DeviceUtil.SCREEN_WIDTH*9/10;
        }
        getWindow().setAttributes(wlp);
        //text html
        String tempString = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;手机号 <font color='#ff8e3b'>%s</font> 已经与用户 <font color='#ff8e3b'>%s</font> 关联，请确认是否为您本人所用。";
        // mobile and linkUser fill the two orange spans in that order; a null value is printed as
        // the text null by String.format.
        String htmlstr = String.format(tempString,mobile,linkUser);
        // Html.fromHtml turns the font tags into colored spans and the nbsp entities into leading
        // spaces.
        tvToast.setText(Html.fromHtml(htmlstr));
    }

    @OnClick({R.id.tv_self, R.id.tv_new_user, R.id.iv_close})
    public void onClick(View view) {
        // The enter call runs before the branch, and exit plus the Sensors click tracking run
        // after it, so every button is recorded, including close.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tv_self) {//是本人
            Intent intent = new Intent(this,ThirtPartAuthenticationActivity.class);
            intent.putExtra("linkUser",linkUser);
            intent.putExtra("safeTicket",safeTicket);
            intent.putExtra("socialTicket",socialTicket);
            intent.putExtra("mobile",mobile);
            intent.putExtra("type",type);
            // Request code 1001 is matched in onActivityResult to close this dialog once
            // authentication succeeds.
            startActivityForResult(intent,1001);
        } else if (id == R.id.tv_new_user) {//创建新用户
            // Only the two tickets come from this screen; success comes back through
            // createNewUserSuccess.
            presenter.newUser(null,"newUser",safeTicket,socialTicket);
        } else if (id == R.id.iv_close) {//关闭
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void showHint(String message) {

    }

    @Override
    public void createNewUserSuccess(UserBean user) {
        // Logs the new user in, broadcasts a loginSuccess event, then returns RESULT_OK so the
        // caller also learns sign-in completed.
        LoginUtil.loginSuccess(user, "", null, type);
        EventBusUtils.sendEvent(new Event<>("loginSuccess",true));
        setResult(RESULT_OK);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of authentication, leaves this dialog open for
        // another choice.
        if(requestCode==1001&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match the ones read back in onCreate.
        outState.putString("linkUser",linkUser);
        outState.putString("safeTicket",safeTicket);
        outState.putString("socialTicket",socialTicket);
        outState.putString("mobile",mobile);
        outState.putString("type",type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A restored bundle takes priority over the intent; both sources use identical keys.
        if(savedInstanceState!=null){
            linkUser = savedInstanceState.getString("linkUser");
            safeTicket = savedInstanceState.getString("safeTicket");
            socialTicket = savedInstanceState.getString("socialTicket");
            mobile = savedInstanceState.getString("mobile");
            type = savedInstanceState.getString("type");
        }else {
            linkUser = getIntent().getStringExtra("linkUser");
            safeTicket = getIntent().getStringExtra("safeTicket");
            socialTicket = getIntent().getStringExtra("socialTicket");
            mobile = getIntent().getStringExtra("mobile");
            type = getIntent().getStringExtra("type");
        }
        // requestFeature must be called before any content is set, so it runs ahead of
        // super.onCreate, as do the field reads above.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with NBS begin and end hooks; onStop
        // only reports the stop before super.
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
