/*
 * Login screen that offers account-and-password login, phone number plus SMS code login, and
 * third-party login. It checks input itself, then hands each request to LoginPresenter and gets
 * results back through the LoginContract.View callbacks. initView builds the agreement text, shows
 * a first-run intro before start(), and restores saved credentials; start() jumps straight to the
 * main screen when a user is already stored. Phone login needs the salt and md5 kept from the last
 * successful code request. Every successful path ends in startMain, which finishes this screen.
 */
package com.obnerio.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.Group;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sensors.JXPTSensorsDataEvent;
import com.common.umeng.UMThirdPartLogin;
import com.common.umeng.UmengEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.TextViewURLSpan;
import com.obnerio.bind.ThirdBindActivity;
import com.obnerio.database.service.AppUpdateManage;
import com.obnerio.database.service.UserService;
import com.obnerio.firstview.FirstView;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.login.mvp.LoginContract;
import com.obnerio.login.mvp.LoginPresenter;
import com.obnerio.register.CountDownTimerUtils;
import com.obnerio.register.RegisterActivity;
import com.obnerio.thirtpart.ThirtPartRegisterActivity;
import com.obnerio.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.im_check)
    ImageView imCheck;
    @BindView(R.id.last_login_kind)
    TextView lastLoginKind;

    @BindView(R.id.group_account)
    Group groupAccount;
    @BindView(R.id.group_phone)
    Group groupPhone;
    @BindView(R.id.passwordShow)
    ImageView passwordShow;
    /**
     * Request codes for startActivityForResult. REGISTER is also used by verifyPhone and by the
     * not-registered dialog, so all three screens return through the same branch of
     * onActivityResult.
     */
    private static final int BIND_USER_REQUEST = 10001;
    private static final int REGISTER = 10002;
    /**
     * Values for currentSelect. They decide which input group is visible and which branch runs
     * when the login button is pressed.
     */
    private static final int MODE_ACCOUNT = 1001;
    private static final int MODE_PHONE = 1002;
    @BindView(R.id.lb_account_login)
    TextView lbAccountLogin;
    @BindView(R.id.lb_phone_login)
    TextView lbPhoneLogin;
    @BindView(R.id.im_protocal_check)
    ImageView imProtocalCheck;
    @BindView(R.id.txt_protocal)
    TextView txtProtocal;

    /**
     * Countdown bound to the get-code button. It is replaced on each successful code request, and
     * only the latest one is cancelled in onDestroy.
     */
    private CountDownTimerUtils helper;
    /**
     * mPopWindow and popView are set together by noRegister and cleared together by the dialog's
     * dismiss listener.
     */
    private Dialog mPopWindow;
    private View popView;
    /**
     * Agreement checkbox state. It starts false for every new instance and is never read from or
     * written to preferences. Login in either mode and the code request are all refused while it
     * is false.
     */
    private boolean isCheck = false;
    private int currentSelect = MODE_ACCOUNT;

    /**
     * Copied from the last non-null SMS code response. Phone login is refused while either value
     * is empty.
     */
    private String md5;
    private String salt;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The span offsets below assume a 12-character prefix before the first bracket. Here
        // 《用户注册协议》 fills indices 12 to 19, 和 is at 20, and 《隐私政策》 fills 21 to 26. Changing the
        // prefix length means changing every offset.
        String sub1 = "用户注册协议";
        String sub2 = "隐私政策";
        String userProtocal = "登录即表明您已阅读并同意" + "《" + sub1 + "》" + "和" + "《" + sub2 + "》";
        SpannableStringBuilder spannable = new SpannableStringBuilder(userProtocal);
        TextViewURLSpan clickSpan = new TextViewURLSpan("http://sso.books.example/privacy/regist.html", sub1);
        TextViewURLSpan clickSpan2 = new TextViewURLSpan("http://sso.books.example/privacy/privacy.html", sub2);
        // First link span: 12 to 12 + 6 + 2 = 20 (end exclusive). The +2 covers both brackets.
        spannable.setSpan(clickSpan, 12, 12 + sub1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 12, 12 + sub1.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//两段文字的样式
        spannable.setSpan(new UnderlineSpan(), 12, 12 + sub1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//两段文字的下划线
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 12, 12 + sub1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//两段文字的颜色设置

        // Second link span: 12 + 6 + 3 = 21 to 12 + 6 + 4 + 5 = 27. This skips the closing bracket
        // and 和, and includes both brackets around the second title.
        spannable.setSpan(clickSpan2, 12 + sub1.length() + 3, 12 + sub1.length() + sub2.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 12 + sub1.length() + 3, 12 + sub1.length() + sub2.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//两段文字的样式
        spannable.setSpan(new UnderlineSpan(), 12 + sub1.length() + 3, 12 + sub1.length() + sub2.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//两段文字的下划线
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.priv_agree)), 12 + sub1.length() + 3, 12 + sub1.length() + sub2.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//两段文字的颜色设置
        txtProtocal.setText(spannable);
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans.
        txtProtocal.setMovementMethod(LinkMovementMethod.getInstance());


        // When the first-run flag is missing or true, the intro view is shown, and start() waits
        // until it is dismissed. Otherwise start() runs at once. Either way start() runs once per
        // initView.
        if (PreferenceUtil.getInstance(LoginActivity.this).getBoolean("first_view_3.0", true)) {
            //第一次
            final FrameLayout llFirstViewContainer = (FrameLayout) LoginActivity.this.findViewById(R.id.rl_first_view);
            firstView = new FirstView(LoginActivity.this);
            llFirstViewContainer.addView(firstView);
            llFirstViewContainer.setVisibility(View.VISIBLE);
            firstView.setFistViewListener(new FirstView.FirstViewListener() {
                @Override
                public void onShowListener() {
                }

                @Override
                public void onDismissListener() {
                    // Removes the intro and drops the reference before continuing with start(), so
                    // the auto-login or version check happens only after the intro is gone.
                    llFirstViewContainer.removeAllViews();
                    firstView = null;
                    System.gc();
                    start();
                }
            });


        } else {
            start();
        }


        // Credentials are restored only when remember-password is on, and each field only when its
        // stored value is non-empty. If decrypting the account fails, the exception skips the
        // password step too, but the checkbox is still shown checked.
        if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_save_password", false)) {
            try {
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("saveAccount", ""))) {
                    AESCrypt aesCrypt = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                    String account_1 = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("saveAccount", "");
                    // Stored values are encrypted. decrypt is called with the same instance key
                    // and flag for both fields.
                    String account = aesCrypt.decrypt(account_1, true);
                    nameEdit.setText(account);
                }
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("saveAccountPassword", ""))) {

                    AESCrypt aesCrypt = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                    String password_1 = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("saveAccountPassword", "");
                    String password = aesCrypt.decrypt(password_1, true);
                    passwordEdit.setText(password);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            imCheck.setImageResource(R.mipmap.icon_cb_checked);
        }
        // The stored last login kind (for example, a platform name) is formatted into the
        // last_login_kink string. An empty value leaves the label untouched.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("last_login_kind", ""))) {
            lastLoginKind.setText(String.format(getString(R.string.last_login_kink), PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("last_login_kind", "")));
        }

        JXPTSensorsDataEvent.registerLoginView("APP账号登录页");
    }

    private FirstView firstView;

    /**
     * If a logged-in user is found, the screen goes straight to the main screen and finishes.
     * Otherwise the version check runs at most once while canCheckVersion stays false on the
     * application object.
     */
    private void start() {
        if (UserService.getInstance().getLoginUser() != null) {
            startMain(false);
        } else {
            if (BaseApplication.getApplication().canCheckVersion) {
                AppUpdateManage.getInstance().checkVersion(this, true);//检查版本更新;
                // Cleared after the first check, so re-entering this screen in the same process
                // does not check again.
                BaseApplication.getApplication().canCheckVersion = false;
            }
        }
    }

    @OnClick({R.id.lb_account_login, R.id.lb_phone_login, R.id.tv_getcode,
            R.id.login_bt, R.id.passwordShow, R.id.register_bt, R.id.tv_about1, R.id.im_protocal_check, R.id.forget_password, R.id.login_qq, R.id.login_wechat, R.id.im_check, R.id.tv_rmb_pwd})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.login_bt) {
            // Clears any earlier hint before checking again. Checks run in a fixed order:
            // username, password, then the agreement box. Only the first failure is reported.
            tvHint.setText(null);
            if (currentSelect == MODE_ACCOUNT) {
                JXPTSensorsDataEvent.clickLogin("账号密码登录");
                //登录
                String username = nameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    tvHint.setText(R.string.please_enter_username);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    tvHint.setText(R.string.please_enter_passport);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The keyboard is hidden before the toast so the message is not covered.
                if (!isCheck) {
                    hideKeyBoad();
                    showToast(R.string.login_protocal_not_check);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The remember-password flag is read from preferences, not from the checkbox
                // image. The last argument is false here and true only for the login that follows
                // a successful registration in onActivityResult.
                presenter.startLoginByUserPassword(username, password, PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_save_password", false), false);
            } else {
                JXPTSensorsDataEvent.clickLogin("手机快捷登录");
                tvHint.setText("");
                String phone = etPhone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    tvHint.setText(R.string.login_phone_hint);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String code = etCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    tvHint.setText(R.string.login_check_hint);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // salt and md5 are set only by sendSmsCodeSuccess, so phone login shows the
                // timeout hint until a code request has succeeded.
                if (StringUtils.isEmpty(salt) || StringUtils.isEmpty(md5)) {
                    tvHint.setText(R.string.phonecode_timeout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!isCheck) {
                    hideKeyBoad();
                    showToast(R.string.login_protocal_not_check);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                presenter.startLoginByPhone(phone, code, salt, md5, false);
            }
        } else if (v.getId() == R.id.register_bt) {// 注册
            JXPTSensorsDataEvent.clickRegister();
            // On RESULT_OK with data, onActivityResult logs in with the name and password returned
            // by registration.
            startActivityForResult(new Intent(mContext, RegisterActivity.class), REGISTER);
        } else if (v.getId() == R.id.tv_about1) {// 关于
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (v.getId() == R.id.forget_password) {// 忘记密码!
            JXPTSensorsDataEvent.clickForget();
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "http://sso.books.example/tofindbyemailpage");
            intent.putExtra("title", getString(R.string.find_back_password));
            startActivity(intent);
        } else if (v.getId() == R.id.login_qq) {// QQ登录
            JXPTSensorsDataEvent.clickLogin("QQ登录");
            UMThirdPartLogin.getInstance().startLogin(this, "QQ");
        } else if (v.getId() == R.id.login_wechat) {//微信登录
            JXPTSensorsDataEvent.clickLogin("微信登录");
            UMThirdPartLogin.getInstance().startLogin(this, "Wechat");
        } else if (v.getId() == R.id.im_check || v.getId() == R.id.tv_rmb_pwd) {//记住密码
            // Turning remember-password off also blanks the stored account and password. Turning
            // it on only sets the flag; no credentials are written here.
            if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_save_password", false)) {
                imCheck.setImageResource(R.mipmap.icon_cb__uncheck);
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_save_password", false);
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccount", "");
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccountPassword", "");
            } else {
                imCheck.setImageResource(R.mipmap.icon_cb_checked);
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_save_password", true);
            }
        } else if (v.getId() == R.id.im_protocal_check) {// 隐私协议
            // The icon is set from the old value before it flips, so the image always matches the
            // new isCheck.
            if (isCheck) {
                imProtocalCheck.setImageResource(R.mipmap.icon_cb__uncheck);
            } else {
                imProtocalCheck.setImageResource(R.mipmap.icon_cb_checked);
            }
            isCheck = !isCheck;
        } else if (v.getId() == R.id.lb_account_login) {//账号登录
            // Tapping the tab that is already active does nothing. This keeps focus and the
            // keyboard from being reset.
            if (currentSelect == MODE_ACCOUNT) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            currentSelect = MODE_ACCOUNT;
            lbAccountLogin.setTextColor(getResources().getColor(R.color.txt_black));
            lbPhoneLogin.setTextColor(getResources().getColor(R.color.txt_hint));
            groupAccount.setVisibility(View.VISIBLE);
            groupPhone.setVisibility(View.GONE);
            //埋点
            JXPTSensorsDataEvent.registerLoginView("APP账号登录页");
        } else if (v.getId() == R.id.lb_phone_login) {//手机登录
            if (currentSelect == MODE_PHONE) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            currentSelect = MODE_PHONE;
            // In phone mode, the phone field takes focus and the keyboard opens at once.
            etPhone.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), etPhone);
            lbAccountLogin.setTextColor(getResources().getColor(R.color.txt_hint));
            lbPhoneLogin.setTextColor(getResources().getColor(R.color.txt_black));
            // The account group is INVISIBLE rather than GONE, so it keeps its layout space while
            // phone mode shows. Switching back hides the phone group with GONE.
            groupAccount.setVisibility(View.INVISIBLE);
            groupPhone.setVisibility(View.VISIBLE);

            //埋点
            JXPTSensorsDataEvent.registerLoginView("APP手机快捷登录页");
        } else if (v.getId() == R.id.tv_getcode) {//获取手机验证码
            tvHint.setText("");
            String phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                tvHint.setText(R.string.login_phone_hint);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isCheck) {
                hideKeyBoad();
                showToast(R.string.login_protocal_not_check);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The button is disabled before the request so a second tap cannot send another code.
            // sendSmsCodeFailure and noRegister turn it back on.
            tvGetcode.setClickable(false);
            presenter.sendSmsCode(phone);
        } else if (v.getId() == R.id.passwordShow) {
            // The password variation without a text class shows the input, and adding
            // TYPE_CLASS_TEXT masks it. Any other type switches to the bare variation.
            if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordShow.setImageResource(R.mipmap.jxpt_password_gone);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordShow.setImageResource(R.mipmap.jxpt_password_visible);
            }
            // setInputType can move the caret, so it is put back at the end of the text after each
            // toggle.
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
        // Normal exit path shared by every branch that does not return early.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loginSuccess(boolean isSign) {
        showToast(R.string.login_success);
        startMain(isSign);
        finish();
    }

    @Override
    public void startBindUser(String platCode, String platUid, String publicPlatUID, String platUserInfo, String iconUrl, String name) {
        Intent intent = new Intent(this, ThirdBindActivity.class);
        intent.putExtra("platCode", platCode);
        intent.putExtra("platUid", platUid);
        intent.putExtra("publicPlatUID", publicPlatUID);
        intent.putExtra("platUserInfo", platUserInfo);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("name", name);
        startActivityForResult(intent, BIND_USER_REQUEST);
    }

    @Override
    public void verify(String safeticket, String type) {
        Intent intent = new Intent(this, ThirtPartRegisterActivity.class);
        intent.putExtra("safeTicket", safeticket);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void verifyPhone(String call, String enstr, String safeticket) {
        Intent intent = new Intent(getContext(), VerifyActivity.class);
        intent.putExtra("linkUser", enstr);
        intent.putExtra("safeTicket", safeticket);
        intent.putExtra("mobile", call);
        startActivityForResult(intent, REGISTER);
    }

    @Override
    public void sendSmsCodeSuccess(SmsVerifyCode smsVerifyCode) {
        if (smsVerifyCode != null) {
            salt = smsVerifyCode.getSalt();
            md5 = smsVerifyCode.getMd5();
        }
        // A new countdown is created for each successful send. Only the newest one is stored in
        // helper.
        helper = new CountDownTimerUtils(tvGetcode, 60000, 1);
        helper.start();
    }

    @Override
    public void sendSmsCodeFailure() {
        tvGetcode.setClickable(true);
    }

    @Override
    public void noRegister() {
        tvGetcode.setClickable(true);
        // The content view is inflated only when none is held. The dismiss listener clears it, so
        // each dialog after a dismissal gets a fresh view.
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.layout_go_register, null);
            popView.findViewById(R.id.tv_ok).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            popView.findViewById(R.id.tv_go_register).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Opens registration with the trimmed phone number, using REGISTER so a
                    // successful sign-up logs in through onActivityResult. The dialog stays open.
                    startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("Phone", etPhone.getText().toString().trim()), REGISTER);
                }
            });
        }
        // A new Dialog is built on every call. It cannot be cancelled by back or by touching
        // outside, so tv_ok is the only way to close it.
        mPopWindow = new Dialog(LoginActivity.this, R.style.myAuthorizeTheme);
        mPopWindow.setCanceledOnTouchOutside(false);
        mPopWindow.setCancelable(false);
        mPopWindow.setContentView(popView);
        // Clearing both references keeps onDestroy from dismissing a dialog that is already gone.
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
        // Width is four fifths of the screen, multiplied before dividing. With a width of 1080
        // this gives 4320 / 5 = 864. With 1081 it gives 4324 / 5 = 864 after integer truncation.
        lp.width = 4 * DeviceUtil.SCREEN_WIDTH / 5; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        mPopWindow.show();
    }

    @Override
    public void showHint(String hint) {
        tvHint.setText(hint);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("loginSuccess".equals(event.getAction())) {
            boolean isSign = false;
            if (event.getData() != null && event.getData() instanceof Boolean) {
                isSign = (boolean) event.getData();
            }

            loginSuccess(isSign);
        } else if ("phoneCodeLoginSuccess".equals(event.getAction())) {
            finish();
        }
    }

    /**
     * Result of a third-party authorization, delivered on the main thread. An empty error code
     * means success. If there is no unionid, the presenter fetches one first; otherwise it logs in
     * with the returned data directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UmengEvent event) {
        if (TextUtils.isEmpty(event.getErrorCode())) {//登录成功
            if (StringUtils.isEmpty(event.getData().get("unionid"))) {
                //获取unionId
                presenter.getUnionId(event.getType(), "Report", event.getData());
            } else {
                presenter.startLoginByThirdPartNew(event.getType(), event.getData());
            }
        } else {
            // A user cancel shows nothing. Error code 2008 shows the not_install_app message
            // filled with the platform name (QQ for the QQ type, WeChat otherwise). Any other
            // error shows its own message.
            if (!"cancel".equals(event.getErrorCode())) {
                if ("2008".equals(event.getErrorCode())) {
                    if ("QQ".equals(event.getType())) {
                        showToast(String.format(getString(R.string.not_install_app), "QQ", "QQ"));
                    } else {
                        showToast(String.format(getString(R.string.not_install_app), "微信", "微信"));
                    }
                } else {
                    showToast(event.getErrorMessage());
                }
            }
            // The loading indicator is dismissed for every error, including a cancel. It is not
            // dismissed on success, where the presenter's request continues.
            dismissLoading();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == BIND_USER_REQUEST)
                && (resultCode == RESULT_OK)) {//第三方登录绑定用户成功返回
            startMain(false);
        } else if (requestCode == REGISTER && resultCode == RESULT_OK) {

            // When data is null, nothing happens. Without this check, getStringExtra would be
            // called on a null Intent.
            if (data != null)
                presenter.startLoginByUserPassword(data.getStringExtra("name"), data.getStringExtra("password"), PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_save_password", false), true);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static, so it is shared by every instance of this activity in the process. It is true only
     * during the 2-second window after the first back press.
     */
    private static boolean isExit;
    /**
     * Each message sent here resets the exit flag. It is sent only from exit(), with a 2000 ms
     * delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Two back presses are needed to leave. For example, a press at 0 ms sets the flag and
     * schedules a reset at 2000 ms. A second press at 1500 ms exits, while a press at 2500 ms
     * shows the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            showToast(R.string.click_more_logout);
            mHandler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            // Posts the string "exit" on the default bus so subscribers elsewhere can close, then
            // finishes this screen.
            EventBus.getDefault().post("exit");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * 打开主页
     *
     * @param isSign 作为 role_need 传给主页
     */
    private void startMain(boolean isSign) {
        // Uses an implicit intent, so the target is whichever activity declares the com.jxpt.main
        // action. This screen always finishes after starting it.
        Intent intent = new Intent();
        intent.setAction("com.jxpt.main");
        intent.putExtra("role_need", isSign);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the keyboard via both account fields, whichever one holds focus.
     */
    private void hideKeyBoad() {
        KeyboardUtils.hideKeyboard(this, nameEdit);
        KeyboardUtils.hideKeyboard(this, passwordEdit);
    }

    @Override
    protected void onDestroy() {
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
    protected boolean regEvent() {
        return true;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in begin and end tracing calls and changes
        // no behaviour.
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
        // Started and stopped notifications let the monitor track whether the app is in the
        // foreground.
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
