/*
 * Runs the phone-number registration step of a third-party login. onCreate restores the tickets,
 * the SMS salt/md5 and the login type. initView opens a modal agreement dialog and builds the
 * clickable protocol line. The user then requests an SMS code (presenter.smsSend) and submits
 * (presenter.register). The presenter reports back through the View callbacks: sendSmsCodeSuccess
 * stores the salt and md5 that register later needs, registerSuccess logs in and closes the
 * screen, and verify hands off to ThirtPartVerifyActivity. Both buttons are gated by isCheck,
 * which only changeProtocal flips.
 */
package com.obnerio.thirtpart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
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
import com.obnerio.login.R;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.register.CountDownTimerUtils;
import com.obnerio.thirtpart.mvp.register.ThirtPartRegisterContract;
import com.obnerio.thirtpart.mvp.register.ThirtPartRegisterPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ThirtPartRegisterActivity extends BaseMvpActivity<ThirtPartRegisterPresenter> implements ThirtPartRegisterContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.im_protocal_check)
    ImageView imProtocalCheck;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.txt_protocal)
    TextView txtProtocal;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Countdown on the get-code button, created on each successful SMS send and cancelled in
     * onDestroy.
     */
    private CountDownTimerUtils helper;

    /**
     * safeTicket and type come from the launching intent or saved state. salt and md5 only arrive
     * from a successful SMS send, so they stay null until then.
     */
    private String safeTicket;
    private String salt;
    private String md5;
    private String type;

    /**
     * Current agreement dialog and its content view. Both are cleared by the dialog's dismiss
     * listener, so a later showWindow rebuilds them.
     */
    private Dialog mPopWindow;
    private View popView = null;

    /**
     * Protocol acceptance flag, gating both the SMS request and registration. It starts false, so
     * the dialog's agree button or the checkbox must be used first.
     */
    private boolean isCheck = false;

    @Override
    protected ThirtPartRegisterPresenter createPresenter() {
        return new ThirtPartRegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thirtpart_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A recreated activity takes all four values from the bundle. A fresh start reads only
        // safeTicket and type from the intent, leaving salt and md5 null.
        if (savedInstanceState != null) {
            safeTicket = savedInstanceState.getString("safeTicket");
            salt = savedInstanceState.getString("salt");
            md5 = savedInstanceState.getString("md5");
            type = savedInstanceState.getString("type");
        } else {
            safeTicket = getIntent().getStringExtra("safeTicket");
            type = getIntent().getStringExtra("type");
        }
        // The fields are assigned before super.onCreate, so any setup the base class runs from
        // there already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The agreement dialog is shown every time the view is initialised, before the inline
        // protocol text is built.
        showWindow();
        StringBuilder errorText = new StringBuilder();
        int color = getResources().getColor(R.color.txt_select);
        // Span offsets below depend on this exact text. The 7-character prefix puts the first
        // bracketed title at 7..15 (8 characters with brackets). One connector character follows
        // at 15, so the second title sits at 16..22; editing any piece shifts all offsets.
        errorText.append("您已阅读并同意").append("《用户注册协议》").append("和").append("《隐私政策》").append("了解全部的条款内容。");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(errorText.toString());
        TextViewURLSpan urlSpan = null;
        TextViewURLSpan urlSpan2 = null;
        urlSpan = new TextViewURLSpan("http://sso.publisher.example/privacy/regist.html", "用户注册协议");
        urlSpan2 = new TextViewURLSpan("http://sso.publisher.example/privacy/privacy.html", "隐私政策");
        // Each title gets four spans over the same range: the link span, normal style, underline
        // and the txt_select colour.
        spannableString.setSpan(urlSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(urlSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        spannableString.setSpan(underlineSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtProtocal.setText(spannableString);
        // LinkMovementMethod is required for taps on the TextViewURLSpan ranges to reach the
        // spans.
        txtProtocal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void registerSuccess(UserBean userBean) {
        // The stored login type is passed on with the returned user, then a "loginSuccess" event
        // with value true is broadcast before this screen closes.
        LoginUtil.loginSuccess(userBean, null, null,type);
        EventBusUtils.sendEvent(new Event<>("loginSuccess", true));
        finish();
    }

    @Override
    public void verify(String phone, String linkUser, String safeTicket, String socialTicket) {
        Intent intent = new Intent(getContext(), ThirtPartVerifyActivity.class);
        intent.putExtra("linkUser", linkUser);
        intent.putExtra("safeTicket", safeTicket);
        intent.putExtra("socialTicket", socialTicket);
        intent.putExtra("mobile", phone);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void sendSmsCodeSuccess(SmsVerifyCode data) {
        // A null result keeps any salt and md5 from an earlier send; register always sends
        // whatever is stored.
        if (data != null) {
            salt = data.getSalt();
            md5 = data.getMd5();
        }
        //倒计时1分钟
        helper = new CountDownTimerUtils(tvGetcode, 1 * 60 * 1000, 1);
        helper.start();
    }

    @Override
    public void sendSmsCodeFailure() {
        // The get-code button was made unclickable before the request. This re-enables it so the
        // user can retry; the null check covers a callback after the views are gone.
        if (tvGetcode != null) {
            tvGetcode.setClickable(true);
        }
    }

    @Override
    public void showHint(String hint) {
        tvHint.setText(hint);
    }

    @OnClick({R.id.tv_about1, R.id.iv_back, R.id.tv_getcode, R.id.login_bt, R.id.im_protocal_check})
    public void onClick(View view) {
        // Every return path below calls onClickEventExit and trackViewOnClick once, pairing the
        // enter call here. Early returns repeat the pair for that reason.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tv_about1) {
            Intent intent = new Intent(mContext, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.tv_getcode) {
            // Checks run in order: an empty phone shows an inline hint; only a filled phone with
            // the protocol unchecked hides the keyboard and shows a toast.
            tvHint.setText("");
            String phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!isCheck) {
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The button is disabled before the request so repeated taps don't send several codes.
            // It is re-enabled in sendSmsCodeFailure.
            tvGetcode.setClickable(false);
            presenter.smsSend(phone);
        } else if (id == R.id.login_bt) {
            // Checks phone, then code, then protocol acceptance, stopping at the first failure.
            // The stored salt, md5 and safeTicket go to the presenter with the typed values.
            tvHint.setText("");
            if (StringUtils.isEmpty(etPhone.getText().toString())) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (StringUtils.isEmpty(etCode.getText().toString())) {
                tvHint.setText(R.string.login_check_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!isCheck) {
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            presenter.register(etPhone.getText().toString(), etCode.getText().toString(), salt, md5, safeTicket);
        } else if (id == R.id.im_protocal_check) {
            changeProtocal();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown and closes a visible dialog before teardown. Any exception is
        // printed rather than allowed to interrupt super.onDestroy.
        try {
            if (helper != null) {
                helper.cancel();
                helper = null;
            }
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists exactly the four values onCreate reads back from a saved bundle, so an SMS
        // salt/md5 survives recreation.
        outState.putString("safeTicket", safeTicket);
        outState.putString("salt", salt);
        outState.putString("md5", md5);
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning OK from the verification screen means the flow finished there, so this
            // screen closes too. Any other result leaves it open for another attempt.
            case 1001:
                //从第三方账号验证界面返回
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示注册授权协议弹窗
     */
    private void showWindow() {

        // The content view is built only when popView is null. The Dialog itself is recreated on
        // every call and reuses that view.
        try {
            if (popView == null) {
                popView = LayoutInflater.from(this).inflate(R.layout.pop_register_authorize_layout, null);
                final TextView mContentTV = (TextView) popView.findViewById(R.id.content);
                final View mNotAgreeTV = popView.findViewById(R.id.not_agree);
                final View mAgreeTV = popView.findViewById(R.id.agree);
                final TextView mClickLookTV = (TextView) popView.findViewById(R.id.tv_click_look);
                StringBuilder contentStrBuffer = new StringBuilder();
                contentStrBuffer.append("在您注册成为示例移动应用用户的过程中，您需要完成我们的注册流程并通过点击同意的形式签署以下协议，")
                        .append("请您务必仔细阅读、充分理解协议中的条款内容后再点击同意（尤其以粗体并下划线标识的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）：\n")
                        .append("《用户注册协议》\n《隐私政策》\n《订单共享安全》\n")
                        .append("【请您注意】")
                        .append("如果你不同意上述协议或其中任何条款约定，请您停止注册。您停止注册后将无法浏览相关信息并享受我们的产品或服务。如您按照注册流程提示填写、阅读并点击同意上述协议且完成全部注册流程后，即表示您已充分阅读、理解并接受协议的全部内容；并表明您也同意我们依据以上的隐私政策内容来处理您的个人信息。");
                String contentStr = contentStrBuffer.toString();
                SpannableStringBuilder spannableString = new SpannableStringBuilder(contentStr);
                // Offsets follow the text: the first sentence fills 0..48 in the grey colour. The
                // bold underlined black notice runs 48..122, ending after its newline. The three
                // title lines then take 122..147, and the second bold run starts at 147 with the
                // bracketed notice heading.
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_not_agree_btn)), 0, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 48, 122, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, 48, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 48, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 147, 295, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan2 = new UnderlineSpan();
                spannableString.setSpan(underlineSpan2, 147, 295, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 147, 295, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentTV.setText(spannableString);

                StringBuilder clickLookStrBuffer = new StringBuilder();
                clickLookStrBuffer.append("点击同意即表明您已阅读并同意")
                        .append("《用户注册协议》").append("和")
                        .append("《隐私政策》")
                        .append("并将您的订单信息共享给所必须的第三方合作方。关于")
                        .append("《订单共享与安全》").append("。");
                String clickLookStr = clickLookStrBuffer.toString();
                SpannableStringBuilder spannableString2 = new SpannableStringBuilder(clickLookStr);
                TextViewURLSpan urlSpan = new TextViewURLSpan("http://sso.publisher.example/privacy/regist.html", "用户注册协议");
                TextViewURLSpan urlSpan2 = new TextViewURLSpan("http://sso.publisher.example/privacy/privacy.html", "隐私政策");
                TextViewURLSpan urlSpan3 = new TextViewURLSpan("http://sso.publisher.example/privacy/order.html", "订单共享与安全");
                // Offsets in this line: the 14-character lead-in puts the first title at 14..22.
                // One connector gives 23..29 for the second. A 24-character middle clause places
                // the third title at 53..62.
                spannableString2.setSpan(urlSpan, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new StyleSpan(Typeface.NORMAL), 14, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan1 = new UnderlineSpan();
                spannableString2.setSpan(underlineSpan1, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString2.setSpan(urlSpan2, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new StyleSpan(Typeface.NORMAL), 23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan3 = new UnderlineSpan();
                spannableString2.setSpan(underlineSpan3, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString2.setSpan(urlSpan3, 53, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new StyleSpan(Typeface.NORMAL), 53, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan4 = new UnderlineSpan();
                spannableString2.setSpan(underlineSpan4, 53, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 53, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mClickLookTV.setText(spannableString2);

                mClickLookTV.setMovementMethod(LinkMovementMethod.getInstance());

                mNotAgreeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            // Declining closes the dialog and then the whole activity, so
                            // registration cannot continue without agreement.
                            mPopWindow.dismiss();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mAgreeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            // changeProtocal toggles rather than sets, so agreeing checks the box
                            // only when it is still unchecked, as it is on first display.
                            changeProtocal();
                            mPopWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Because setCancelable(false) and setCanceledOnTouchOutside(false) are both set, back
            // and outside taps do nothing; only the two buttons close it.
            mPopWindow = new Dialog(this, R.style.myAuthorizeTheme);
            mPopWindow.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mPopWindow.setCanceledOnTouchOutside(false);
            mPopWindow.setCancelable(false);
            mPopWindow.setContentView(popView);
            mPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing both references here lets onDestroy skip an already closed dialog
                    // and makes the next showWindow inflate a fresh view.
                    popView = null;
                    mPopWindow = null;
                }
            });

            //初始化popWindow窗体参数
            Window dialogWindow = mPopWindow.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            dialogWindow.setGravity(Gravity.CENTER);
            // Width is four fifths of the stored screen width, for example 1080 px gives 864 px;
            // the height wraps the content.
            p.width = DeviceUtil.SCREEN_WIDTH * 4 / 5;    // 宽度
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;  // 高度
            mPopWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新协议选中状态
     */
    private void changeProtocal() {
        // The icon is chosen from the old state, then the flag is flipped, so icon and flag always
        // change together.
        if (isCheck) {
            imProtocalCheck.setImageResource(R.mipmap.icon_cb__uncheck);
        } else {
            imProtocalCheck.setImageResource(R.mipmap.icon_cb_checked);
        }
        isCheck = !isCheck;
    }

    private void hideKeyBoad() {
        // Hides the keyboard for both inputs, since either may hold focus when the toast appears.
        KeyboardUtils.hideKeyboard(ThirtPartRegisterActivity.this, etPhone);
        KeyboardUtils.hideKeyboard(ThirtPartRegisterActivity.this, etCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public NBSTraceUnit _nbs_trace;
    
    
    @Override
    public void onRestart() {
        // Lifecycle overrides wrap the super call with tracing begin and end hooks and otherwise
        // add no behaviour.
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
