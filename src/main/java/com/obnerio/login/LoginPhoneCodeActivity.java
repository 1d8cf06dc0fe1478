/*
 * Runs a phone-number login by SMS code, passing requests to LoginPhoneCodePresenter and getting
 * its answers through the LoginPhoneCodeContract.View callbacks. A code request needs a phone
 * number and a ticked agreement box. The presenter then reports sendSmsCodeSuccess, which stores
 * salt and md5 and starts a 60 second countdown, or it reports sendSmsCodeFailure or noRegister.
 * Logging in needs phone, code, stored salt and md5 and the ticked box before startLoginByPhone
 * runs; the answer is loginSuccess, verify or showHint. Verification and registration both return
 * under request code 1001, and a successful return closes this screen.
 */
package com.obnerio.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.TextViewURLSpan;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.login.mvp.loginPhoneCode.LoginPhoneCodeContract;
import com.obnerio.login.mvp.loginPhoneCode.LoginPhoneCodePresenter;
import com.obnerio.register.CountDownTimerUtils;
import com.obnerio.register.RegisterActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LoginPhoneCodeActivity extends BaseMvpActivity<LoginPhoneCodePresenter> implements LoginPhoneCodeContract.View {
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_code)
    EditText etCode;
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R2.id.im_protocal_check)
    ImageView imProtocalCheck;
    @BindView(R2.id.txt_protocal)
    TextView txtProtocal;
    /**
     * Starts unticked, so both the code request and the login are refused until im_protocal_check
     * is tapped once.
     */
    private boolean isCheck=false;
    /**
     * Countdown started after a code is sent; kept so onDestroy can cancel it.
     */
    private CountDownTimerUtils helper;
    /**
     * salt and md5 come from the last successful code request and go unchanged to
     * startLoginByPhone; while either is empty, login shows the phonecode_timeout hint instead.
     */
    private String md5;
    private String salt;
    /**
     * Register prompt built by noRegister; nulled again by its own dismiss listener.
     */
    private Dialog mPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phonecode;
    }

    @Override
    protected void initView() {
       // The span offsets below are fixed character positions in this string. The twelve leading
       // characters fill indexes 0 to 11, so 12 to 20 (end exclusive) covers 《用户注册协议》 with both
       // brackets. After the single 和 at index 20, 21 to 27 covers 《隐私政策》. Changing the wording
       // means recounting them.
       String tex="登录即表明您已阅读并同意"+"《用户注册协议》"+"和"+"《隐私政策》";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tex);
        TextViewURLSpan textViewURLSpan=new TextViewURLSpan("http://sso.publisher.example/privacy/regist.html","用户注册协议");
        TextViewURLSpan textViewURLSpan1=new TextViewURLSpan("http://sso.publisher.example/privacy/privacy.html","隐私政策");
        // Each linked range gets a TextViewURLSpan plus a normal style, an underline and the
        // priv_agree colour.
        spanBuilder.setSpan(textViewURLSpan, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 12, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new UnderlineSpan(), 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(textViewURLSpan1, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new UnderlineSpan(), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtProtocal.setText(spanBuilder);
        // LinkMovementMethod lets taps in the text reach clickable spans.
        txtProtocal.setMovementMethod(LinkMovementMethod.getInstance());
        ivBack.setColorFilter(Color.WHITE);
    }

    /**
     * One handler serves all annotated ids, chosen by view.getId(). Every early return repeats the
     * instrumentation exit and tracking calls, because the ones at the end would be skipped.
     */
    @OnClick({R2.id.iv_back, R2.id.login_bt,R2.id.tv_about1,R2.id.tv_getcode, R2.id.im_protocal_check})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_about1) {
            startActivity(new Intent(mContext, AboutActivity.class));
        }
        else if (i == R.id.tv_getcode) {
            tvHint.setText("");
            String phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if(!isCheck){
                //取消
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The button stays unclickable until sendSmsCodeFailure or noRegister re-enables it;
            // sendSmsCodeSuccess does not do so here, so a second request can't start while one is
            // pending.
            tvGetcode.setClickable(false);
            presenter.sendSmsCode(phone);
        } else if (i == R.id.login_bt) {
            tvHint.setText("");
            String phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            String code = etCode.getText().toString();
            if (StringUtils.isEmpty(code)) {
                tvHint.setText(R.string.login_check_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // An empty salt or md5 means no successful code request has supplied them, so the
            // presenter is not called.
            if(StringUtils.isEmpty(this.salt)||StringUtils.isEmpty(this.md5)){
                tvHint.setText(R.string.phonecode_timeout);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if(!isCheck){
                //取消
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            presenter.startLoginByPhone(phone,code, salt, md5);
        }  else if (i == R.id.im_protocal_check) {
            // The image is picked from the value before the flip: true shows icon_cb__uncheck and
            // false shows icon_cb_checked, then isCheck is inverted to match.
            if (isCheck) {
                imProtocalCheck.setImageResource(R.mipmap.icon_cb__uncheck);
            } else {
                imProtocalCheck.setImageResource(R.mipmap.icon_cb_checked);
            }
            isCheck = !isCheck;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected LoginPhoneCodePresenter createPresenter() {
        return new LoginPhoneCodePresenter();
    }


    /**
     * Persists the user through LoginUtil with this screen's login-type labels, posts a
     * loginSuccess event for other listeners, then closes.
     */
    @Override
    public void loginSuccess(UserBean userBean) {
        //保存登录信息
        LoginUtil.loginSuccess(userBean, "手机快捷登录", "sms", null);
        EventBusUtils.sendEvent(new Event<>("loginSuccess"));
        finish();
    }

    /**
     * Opens VerifyActivity with linkUser, safeTicket and the phone under key mobile; its result
     * comes back through onActivityResult under request code 1001.
     */
    @Override
    public void verify(String phone,String linkUser,String safeTicket) {
        Intent intent = new Intent(getContext(), VerifyActivity.class);
        intent.putExtra("linkUser", linkUser);
        intent.putExtra("safeTicket", safeTicket);
        intent.putExtra("mobile", phone);
        startActivityForResult(intent, 1001);
    }

    /**
     * A null result leaves salt and md5 at their previous values, which are null if no earlier
     * request succeeded, so a later login is refused with the timeout hint. The countdown on
     * tvGetcode starts for 60000 ms either way.
     */
    @Override
    public void sendSmsCodeSuccess(SmsVerifyCode s) {
        if(s!=null) {
            this.salt=s.getSalt();
            this.md5=s.getMd5();
        }
        helper= new CountDownTimerUtils(tvGetcode, 60000, 1);
        helper.start();
    }

    /**
     * Only re-enables the code button so the user can retry.
     */
    @Override
    public void sendSmsCodeFailure() {
        tvGetcode.setClickable(true);
    }

    @Override
    public void showHint(String msg) {
        tvHint.setText(msg);
    }

    /**
     * Inflated lazily and reused by noRegister until the dialog's dismiss listener clears it.
     */
    private View popView;
    @Override
    public void noRegister() {
        tvGetcode.setClickable(true);
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.layout_go_register, null);
            View tvOk = popView.findViewById(R.id.tv_ok);
            tvOk.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            popView.findViewById(R.id.tv_go_register).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(LoginPhoneCodeActivity.this, RegisterActivity.class);
                    intent.putExtra("Phone",etPhone.getText().toString().trim());
                    startActivityForResult(intent,1001);
                }
            });
        }
        // A new dialog is built on every call and can't be cancelled by back or an outside touch.
        // It closes through tv_ok, a successful 1001 result or onDestroy.
        mPopWindow = new Dialog(LoginPhoneCodeActivity.this, R.style.myAuthorizeTheme);
        mPopWindow.setCanceledOnTouchOutside(false);
        mPopWindow.setCancelable(false);
        mPopWindow.setContentView(popView);
        // Clearing popView here makes the next noRegister inflate a fresh layout instead of
        // reusing this one.
        mPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popView = null;
                mPopWindow = null;
            }
        });
        Window window = mPopWindow.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        //设置尺寸
        lp.width = ((DeviceUtil.SCREEN_WIDTH * 4) / 5);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mPopWindow.show();
    }


    /**
     * Both VerifyActivity and RegisterActivity report under 1001. With RESULT_OK and data, the
     * open prompt is dismissed, the data is passed on as this activity's own OK result and the
     * screen closes. With RESULT_OK but no data it only closes and sets no result; any other
     * outcome keeps the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // Dismiss failures are caught and printed so the result is still passed on.
            try{if (mPopWindow != null) {
                mPopWindow.dismiss();
            }}catch (Exception e){
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK,data);
            finish();
        } else if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            finish();
        }
    }


    /**
     * Stops the countdown and closes a showing dialog before the activity goes away; errors are
     * printed and swallowed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (helper != null) {
                helper.cancel();
                helper=null;
            }

            if (mPopWindow != null&&mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //隐藏虚拟键盘
    private void hideKeyBoad() {
        // Hides the keyboard for both inputs, since either may hold focus.
        KeyboardUtils.hideKeyboard(this, etPhone);
        KeyboardUtils.hideKeyboard(this, etCode);
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * Starts tracing under the class name before the base onCreate and marks the end after it, so
     * the base setup is timed.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Passes key events to the base class unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start wrap or follow the base call with instrumentation hooks named by
     * the class; stop reports before the base call and records no end mark.
     */
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
