/*
 * Runs the registration screen: a consent dialog opens before the form can be used, then phone,
 * SMS code and password are checked locally and passed to RegisterPresenter, which answers through
 * the RegisterContract.View callbacks. onClick checks the fields in a fixed order and stops at the
 * first failure, showing a message in tvHint or as a toast. The isCheck flag is shared by the
 * dialog's agree button and the checkbox image, and both sending a code and registering require it
 * to be true. On success the phone and password go back to the caller as the activity result, and
 * onDestroy releases helper and mPopWindow.
 */
package com.obnerio.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.TextViewURLSpan;
import com.obnerio.login.R;
import com.obnerio.register.mvp.RegisterContract;
import com.obnerio.register.mvp.RegisterPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Each lifecycle override below wraps its super call in NBS instrumentation calls. The screen
 * logic lives in initView, onClick, showWindow and the presenter callbacks.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.View {

    public NBSTraceUnit _nbs_trace;

    /**
     * These fields are filled by RegisterActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.txt_protocal)
    TextView txtProtocal;
    @BindView(R.id.im_protocal_check)
    ImageView imProtocalCheck;

    /**
     * Set only when the presenter reports that a code was sent, and kept so that onDestroy can
     * cancel it.
     */
    private CountDownTimerUtils helper;
    private Dialog mPopWindow;//注册弹框
    /**
     * The dismiss listener resets both mPopWindow and popView to null, so a later showWindow call
     * inflates a fresh layout.
     */
    private View popView = null;
    /**
     * Starts false and is flipped only in changeProtocal, which also swaps the checkbox image, so
     * the flag and the image stay in step.
     */
    private boolean isCheck = false;//用户协议是否选中

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {

        // The span offsets below are UTF-16 indices into this exact string. The seven characters
        // before the first title put 《用户注册协议》 at 7..15 (eight characters, brackets included), '和'
        // sits at 15, and 《隐私政策》 fills 16..22. Changing any text in front of a title shifts every
        // range after it.
        String str = "您已阅读并同意" + "《用户注册协议》" + "和" + "《隐私政策》" + "了解全部的条款内容。";
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        //第一处
        TextViewURLSpan txtProtocol = new TextViewURLSpan("http://sso.publisher.example/privacy/regist.html", "用户注册协议");
        //第二处
        TextViewURLSpan txtPolicy = new TextViewURLSpan("http://sso.publisher.example/privacy/privacy.html", "隐私政策");
        //第一处设置
        spannable.setSpan(txtProtocol, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // On top of its TextViewURLSpan, each linked range gets a normal style, an underline and
        // the txt_select color.
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_select)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //第二处设置
        spannable.setSpan(txtPolicy, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_select)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtProtocal.setText(spannable);
        // Without LinkMovementMethod the TextViewURLSpan ranges are styled but do not respond to
        // taps.
        txtProtocal.setMovementMethod(LinkMovementMethod.getInstance());
        // The consent dialog opens as soon as the views are set up, before the user can touch the
        // form.
        showWindow();
        ivBack.setColorFilter(Color.WHITE);
        // A phone number passed under the "Phone" extra prefills the field; a missing or empty
        // extra leaves the field as laid out.
        String phone = getIntent().getStringExtra("Phone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        JXPTSensorsDataEvent.newRegisterView();

    }

    /**
     * One handler serves five views. Every early return calls onClickEventExit and
     * trackViewOnClick itself, because the pair at the bottom runs only when a branch falls
     * through.
     */
    @OnClick({R.id.iv_back, R.id.tv_about1, R.id.tv_getcode, R.id.login_bt, R.id.im_protocal_check})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_about1) {
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (id == R.id.tv_getcode) {
            // The hint is cleared first so that a message from an earlier attempt does not linger
            // once this attempt passes.
            tvHint.setText("");
            String phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Consent is checked after the phone, so an empty phone is reported in tvHint even
            // when consent is missing.
            if (!isCheck) {
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The button is made non-clickable before the request so that repeated taps cannot
            // send twice. sendSmsCodeFailure makes it clickable again.
            tvGetcode.setClickable(false);
            presenter.smsSend(phone);
        } else if (id == R.id.login_bt) {
            // The checks run in this order: phone, code, empty password, password length, consent.
            // The first one that fails stops the handler. For example, 'abcde' passes the empty
            // check and fails at length < 6 with input_password_format.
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
            if (StringUtils.isEmpty(etPassword.getText().toString())) {
                tvHint.setText(R.string.empty_password);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (etPassword.getText().toString().length() < 6) {
                tvHint.setText(R.string.input_password_format);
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
            // Reached only when all five checks pass; the presenter answers through
            // registerSuccess or registerFailure.
            presenter.register(etPhone.getText().toString(), etCode.getText().toString(), etPassword.getText().toString());
        } else if (id == R.id.im_protocal_check) {
            changeProtocal();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void sendSmsCodeSuccess() {
        // The timer is bound to tvGetcode and stored in helper so that onDestroy can cancel it.
        helper = new CountDownTimerUtils(tvGetcode, 60000, 1);
        helper.start();
    }

    @Override
    public void sendSmsCodeFailure() {
        // The null check covers a callback that arrives after tvGetcode has been cleared.
        if (tvGetcode != null) {
            tvGetcode.setClickable(true);
        }
    }

    @Override
    public void showHint(String msg) {
        // Presenter messages appear in the same hint line that the local checks use.
        tvHint.setText(msg);
    }


    @Override
    public void registerSuccess() {
        JXPTSensorsDataEvent.registerResult(true);
        // setResult has to come before finish for the caller to receive RESULT_OK together with
        // this intent.
        Intent intent = new Intent();
        intent.putExtra("name", etPhone.getText().toString());
        intent.putExtra("password", etPassword.getText().toString());
        // The caller receives the phone under "name" along with the password.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void registerFailure() {
        JXPTSensorsDataEvent.registerResult(false);
    }

    /**
     * Builds and shows the consent dialog. Any exception during setup, including a span offset
     * beyond the text length, is caught and printed, and the screen then goes on without the
     * dialog.
     */
    private void showWindow() {
        try {


            // The views and texts are built only when popView is null. Because the dismiss
            // listener sets it to null, every call after a dismissal rebuilds them.
            if (popView == null) {//判断第一次
                popView = LayoutInflater.from(this).inflate(R.layout.pop_register_authorize_layout, null);
                TextView tvContent = popView.findViewById(R.id.content);
                View notAgree = popView.findViewById(R.id.not_agree);
                View agree = popView.findViewById(R.id.agree);
                TextView tvLook = popView.findViewById(R.id.tv_click_look);
                String content = "在您注册成为示例学习平台用户的过程中，您需要完成我们的注册流程并通过点击同意的形式签署以下协议，请您务必仔细阅读、充分理解协议中的条款内容后再点击同意（尤其以粗体并下划线标识的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）：\n" + "《用户注册协议》\n《隐私政策》\n《订单共享安全》\n" + "【请您注意】" +
                        "如果你不同意上述协议或其中任何条款约定，请您停止注册。您停止注册后将无法浏览相关信息并享受我们的产品或服务。如您按照注册流程提示填写、阅读并点击同意上述协议且完成全部注册流程后，即表示您已充分阅读、理解并接受协议的全部内容；并表明您也同意我们依据以上的隐私政策内容来处理您的个人信息。";
                // The three ranges are fixed indices into content: 0..48 takes the
                // priv_not_agree_btn color, and 48..122 and 147..295 are bold, underlined and
                // black. Rewording anything before or inside these ranges moves which text is
                // highlighted.
                SpannableStringBuilder spanContent = new SpannableStringBuilder(content);

                spanContent.setSpan(new StyleSpan(Typeface.NORMAL), 0, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_not_agree_btn)), 0, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanContent.setSpan(new StyleSpan(Typeface.BOLD), 48, 122, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new UnderlineSpan(), 48, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 48, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanContent.setSpan(new StyleSpan(Typeface.BOLD), 147, 295, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new UnderlineSpan(), 147, 295, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 147, 295, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvContent.setText(spanContent);

                // Offsets traced on this string: fourteen characters come before the first title,
                // so 《用户注册协议》 is 14..22. '和' is at 22 and 《隐私政策》 is 23..29. The 24-character
                // clause after it ends at 53, which puts 《订单共享与安全》 at 53..62.
                String str = "点击同意即表明您已阅读并同意" + "《用户注册协议》" + "和" + "《隐私政策》" + "并将您的订单信息共享给所必须的第三方合作方。关于" + "《订单共享与安全》" + "。";
                SpannableStringBuilder spannable = new SpannableStringBuilder(str);
                //第一处
                TextViewURLSpan txtProtocol = new TextViewURLSpan("http://sso.publisher.example/privacy/regist.html", "用户注册协议");
                //第二处
                TextViewURLSpan txtPolicy = new TextViewURLSpan("http://sso.publisher.example/privacy/privacy.html", "隐私政策");
                //第三处
                TextViewURLSpan txtOrder = new TextViewURLSpan("http://sso.publisher.example/privacy/order.html", "订单共享与安全");
                //第一处设置
                spannable.setSpan(txtProtocol, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.NORMAL), 14, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //第二处设置
                spannable.setSpan(txtPolicy, 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.NORMAL), 23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(), 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                //第三处设置
                spannable.setSpan(txtOrder, 53, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.NORMAL), 53, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(), 53, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 53, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvLook.setText(spannable);
                // Without this the three links in tvLook would not react to taps.
                tvLook.setMovementMethod(LinkMovementMethod.getInstance());

                // Declining closes both the dialog and the activity, so registration cannot go on
                // without consent.
                notAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            mPopWindow.dismiss();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Agreeing flips isCheck through changeProtocal. Because the dialog opens while
                // isCheck is still false, this sets it to true and shows the checked image.
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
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
            // A new Dialog is created on every call, even when popView was kept. With
            // cancel-on-outside-touch and cancelable both false, the back key and outside taps do
            // not close it, so the two buttons are the only way out.
            mPopWindow = new Dialog(this, R.style.myAuthorizeTheme);
            mPopWindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopWindow.setCanceledOnTouchOutside(false);
            mPopWindow.setCancelable(false);
            mPopWindow.setContentView(popView);
            // Clearing both references on dismiss lets the next showWindow start from scratch and
            // lets onDestroy skip a dialog that is already gone.
            mPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popView = null;
                    mPopWindow = null;
                }
            });

            Window dialogWindow = mPopWindow.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // The width is four fifths of DeviceUtil.SCREEN_WIDTH in integer arithmetic; a width
            // of 1080 gives 1080 * 4 / 5 = 864.
            lp.width = (DeviceUtil.SCREEN_WIDTH * 4 / 5); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mPopWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and closes a dialog that is still open before the activity goes
        // away. A failure here is printed and does not stop super.onDestroy.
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

    /**
     * Flips isCheck and shows the image that matches its new value. Called from the checkbox click
     * and from the dialog's agree button.
     */
    private void changeProtocal() {
        if (isCheck) {
            imProtocalCheck.setImageResource(R.mipmap.icon_cb__uncheck);
        } else {
            imProtocalCheck.setImageResource(R.mipmap.icon_cb_checked);
        }
        isCheck = !isCheck;
    }

    /**
     * Calls KeyboardUtils.hideKeyboard once for each input field; onClick calls this just before
     * the consent toast.
     */
    private void hideKeyBoad() {
        KeyboardUtils.hideKeyboard(this, etPhone);
        KeyboardUtils.hideKeyboard(this, etPassword);
        KeyboardUtils.hideKeyboard(this, etCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the superclass's creation work runs inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only delegates to the superclass, so key handling is unchanged.
     */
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
        // onStart and onStop report the activity to NBSApplicationStateMonitor by class name, each
        // before its super call.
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
