/*
 * Runs the login screen's sign-in flows: third-party login via QQ or WeChat, account and password
 * login, SMS code login, and fetching a union id before a third-party login. Each public method
 * asks the LoginModel for an Observable and runs it on the io scheduler. Results are handled on
 * the Android main thread, with a loading indicator shown on subscribe and dismissed when the
 * stream ends, and the subscription is tied to the view's lifecycle. Success writes login state
 * into PreferenceUtil or hands it to LoginUtil, then calls back into LoginContract.View.
 * getUnionId feeds startLoginByThirdPartNew by adding "unionid" to the same user-info map.
 */
package com.obnerio.login.mvp;

import android.text.TextUtils;

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.entities.ThirdpartBean;
import com.obnerio.login.R;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for LoginContract; holds no fields of its own, so all shared state goes through
 * PreferenceUtil, LoginUtil and the model.
 */
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> implements LoginContract.Presenter {


    /**
     * Creates the LoginModel that this presenter uses as its model.
     */
    @Override
    protected LoginContract.Model createModule() {
        return new LoginModel();
    }

    /**
     * Older third-party login that also sends the platform access token; the reply either logs the
     * user in directly or routes to binding an existing account.
     */
    @Override
    public void startLoginByThirdPart(final String type, String accessToken, Map<String, String> userInfo) {
        try {
            // "openid" and "unionid" come straight from the map and may be null if the platform
            // did not supply them; they are passed on unchanged.
            String platUid = userInfo.get("openid");
            String unionid = userInfo.get("unionid");
            final JSONObject platUserInfo = getPlatUserInfo(userInfo);
            Observable observable = getModule().thirtPart(type, platUid, unionid, accessToken, null, platUserInfo);
            // A null Observable from the model ends the call quietly: no preference is written and
            // no loading indicator appears.
            if (null == observable) {
                return;
            }
            // Records the login kind before the request runs, so it is stored even if the request
            // later fails; any type other than "QQ" or "Wechat" leaves it unchanged.
            if ("QQ".equals(type)) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "QQ");
            } else if ("Wechat".equals(type)) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "微信");
            }

            ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // doOnSubscribe shows the loader as the request starts, and doFinally
                        // hides it after completion, error or disposal, so the two calls stay
                        // paired.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle()))
                    .subscribe(new BaseSubscriber<ThirdpartBean>() {
                        @Override
                        public void onError(ApiException e) {
                            e.printStackTrace();
                            // Error code 1005 shows the get_online_resourse_timeout text; every
                            // other error shows the generic request_error text.
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                        }

                        @Override
                        public void onNext(ThirdpartBean userdata) {
                            super.onNext(userdata);
                            // The reply is processed when either field equals 1; for example
                            // status 0 with result 1 continues, while status 0 with result 0 only
                            // shows the server message, if any.
                            if (userdata.get_Status() != 1 && userdata.getResult() != 1) {
                                if (!TextUtils.isEmpty(userdata.getMessage())) {
                                    getView().showHint(userdata.getMessage());
                                }
                                return;
                            }
                            // isSuccess chooses between a finished login and the bind-account
                            // screen; both branches still run the preference updates below.
                            if (userdata.isSuccess()){
                                // Saves the user through the model, then stores id, role and name
                                // under the current-user keys for the rest of the app to read.
                                getModule().saveUser(userdata.getUserData());
                                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentUserId", userdata.getUserData().getUserID());
                                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentRole", userdata.getUserData().getRole());
                                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentName", userdata.getUserData().getUserName());
                                MobclickAgent.onProfileSignIn(userdata.getUserData().getUID() + "");
                                getView().loginSuccess(false);
                            } else {
                                // Hands the view everything needed to bind an account: platform
                                // ids, the user info as a JSON string, avatar URL and display
                                // name.
                                getView().startBindUser(type, platUid, unionid, !(platUserInfo instanceof JSONObject) ? platUserInfo.toString() : NBSJSONObjectInstrumentation.toString(platUserInfo), userInfo.get("iconurl"), userInfo.get("name"));
                            }

                            if ("QQ".equals(type)) {
                                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "QQ");
                            } else if ("Wechat".equals(type)) {
                                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "微信");
                            }
                            // After a third-party reply, the remembered account, password and
                            // save-password flag are cleared, so a later password login cannot
                            // auto-fill old credentials.
                            PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_save_password", false);
                            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccount", "");
                            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccountPassword", "");
                        }
                    });
        } catch (Exception e) {
            // Any exception while building the request, such as a null userInfo map, is only
            // logged; the view gets no hint.
            e.printStackTrace();
        }
    }

    /**
     * Newer third-party login without an access token; the server answers with a login result, a
     * need-register state, or an error message.
     */
    @Override
    public void startLoginByThirdPartNew(final String type, Map<String, String> userInfo) {
        try {
            String platUid = userInfo.get("openid");
            String unionid = userInfo.get("unionid");
            final JSONObject platUserInfo = getPlatUserInfo(userInfo);

            // This thirtPart overload takes only type, ids and profile JSON, which is why
            // getUnionId can call here after adding the unionid.
            Observable observable = getModule().thirtPart(type, platUid, unionid, platUserInfo);
            if (null == observable) {
                return;
            }
            if ("QQ".equals(type)) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "QQ");
            } else if ("Wechat".equals(type)) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "微信");
            }

            ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle()))
                    .subscribe(new BaseSubscriber<SmsLoginResult<UserBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            e.printStackTrace();
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                            // 神策数据埋点上报
                            if (!StringUtils.isEmpty(type)) {
                                // Analytics get the QQ label only when type is exactly "QQ"; any
                                // other non-empty type is reported under the WeChat label.
                                JXPTSensorsDataEvent.loginResult("QQ".equals(type) ? "QQ登录" : "微信登录", false);
                            }
                        }

                        @Override
                        public void onNext(SmsLoginResult<UserBean> userdata) {
                            super.onNext(userdata);
                            // Result 1 passes the user to LoginUtil with no source label or method
                            // name, only the platform type.
                            if (userdata.getResult() == 1) {
                                LoginUtil.loginSuccess(userdata.getData(), null, null, type);
                                getView().loginSuccess(false);
                            } else if ("User_NeedRegist".equals(userdata.getErrorState())) {
                                if (!StringUtils.isEmpty(userdata.getMessage())) {
                                    getView().showToast(userdata.getMessage());
                                }
                                getView().verify(userdata.getSafeTicket(), type);
                            } else {
                                // For other failures, the analytics event and the hint are both
                                // skipped when the server message is empty.
                                if (!TextUtils.isEmpty(userdata.getMessage())) {
                                    // 神策数据埋点上报
                                    if (!StringUtils.isEmpty(type)) {
                                        JXPTSensorsDataEvent.loginResult("QQ".equals(type) ? "QQ登录" : "微信登录", false);
                                    }
                                    getView().showHint(userdata.getMessage());
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Account and password login; isAutoMatic controls whether credentials are remembered, and
     * isRoleNeed is passed through to the view's loginSuccess.
     */
    @Override
    public void startLoginByUserPassword(String account, final String password, boolean isAutoMatic, final boolean isRoleNeed) {
        try {
            Observable observable = getModule().login(account, password);
            if (null == observable) {
                return;
            }
            // The login kind is written before the request, so it reflects the last attempt rather
            // than the last success.
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind", "人卫账号");
            // When remembering is on, the encrypted account and password are stored before the
            // server answers, so they stay even if this login fails.
            if (isAutoMatic) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccount", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(account));
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccountPassword", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(password));
            }

            ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle()))
                    .subscribe(new BaseSubscriber<UserBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // Unlike the other error handlers, this one does not print the stack
                            // trace and uses the login_failed text for non-timeout errors.
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.login_failed));
                            }
                            // 神策数据埋点上报
                            JXPTSensorsDataEvent.loginResult("账号密码登录", false);
                        }

                        @Override
                        public void onNext(UserBean userdata) {
                            super.onNext(userdata);
                            // onNext catches its own exceptions, so a failure in encryption or
                            // LoginUtil is only logged and the view gets no callback.
                            try {
                                if (userdata.getResult() == 1) {
                                    // The plain password on the returned bean is replaced with its
                                    // encrypted form before LoginUtil stores the user.
                                    userdata.setPassword(AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(password));
                                    LoginUtil.loginSuccess(userdata, "账号密码登录", "account", null);
                                    getView().loginSuccess(isRoleNeed);
                                } else {
                                    // 神策数据埋点上报
                                    JXPTSensorsDataEvent.loginResult("账号密码登录", false);
                                    // A failed result always sends the analytics event, but the
                                    // hint shows only when the server supplied a message.
                                    if (!StringUtils.isEmpty(userdata.getMessage())) {
                                        getView().showHint(userdata.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第三方登录信息
     */
    private JSONObject getPlatUserInfo(Map<String, String> userInfo) {
        // Builds the profile JSON sent with third-party logins; org.json's put with a null value
        // removes the key, so missing map entries are simply absent.
        JSONObject platUserInfo = new JSONObject();
        try {
            platUserInfo.put("UserName", userInfo.get("name"));
            platUserInfo.put("City", userInfo.get("city"));
            platUserInfo.put("Province", userInfo.get("province"));
            platUserInfo.put("FaceImage", userInfo.get("iconurl"));
            // Only the exact value "男" maps to "M"; any other value, including a missing gender,
            // maps to "F".
            if ("男".equals(userInfo.get("gender"))) {
                platUserInfo.put("Gender", "M");
            } else {
                platUserInfo.put("Gender", "F");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return platUserInfo;
    }

    /**
     * Nothing to prepare when the view starts; every flow begins from an explicit view call.
     */
    @Override
    public void start() {

    }

    /**
     * SMS code login; safeTicket and mobileType are passed to the model unchanged.
     */
    @Override
    public void startLoginByPhone(String telphone, String verification, String safeTicket, String mobileType, final boolean isRoleNeed) {
        try {
            Observable observable = getModule().loginByPhone(telphone, verification, safeTicket, mobileType);
            if (null == observable) {
                return;
            }

            ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())).subscribe(new BaseSubscriber<SmsLoginResult<UserBean>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                    } else {
                        getView().showHint(getContext().getString(R.string.request_error));
                    }
                }

                @Override
                public void onNext(SmsLoginResult<UserBean> loginResult) {
                    super.onNext(loginResult);
                    // Result 1 completes the login through LoginUtil with the phone-shortcut label
                    // and "sms" method, then tells the view whether a role is needed.
                    if (loginResult.getResult() == 1) {
                        LoginUtil.loginSuccess(loginResult.getData(), "手机快捷登录", "sms", null);
                        getView().loginSuccess(isRoleNeed);
                    } else if (loginResult.getResult() == 0 && "User_NeedVerify".equals(loginResult.getErrorState())) {
                        // 验证手机
                        getView().verifyPhone(telphone, loginResult.getLinkUser(), loginResult.getSafeTicket());
                    } else {
                        // 神策数据埋点上报
                        JXPTSensorsDataEvent.loginResult("手机快捷登录", false);
                        // Any other outcome sends a failed analytics event and shows the server
                        // message, or request_error when it is empty.
                        if (!StringUtils.isEmpty(loginResult.getMessage())) {
                            getView().showHint(loginResult.getMessage());
                        } else {
                            getView().showHint(getContext().getString(R.string.request_error));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an SMS code; the view gets exactly one of success, not-registered, or failure.
     */
    @Override
    public void sendSmsCode(String phoneNum) {
        try {
            Observable observable = getModule().sendSmsCode(phoneNum);
            if (null == observable) {
                return;
            }

            ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())).subscribe(new BaseSubscriber<BaseResult<SmsVerifyCode>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                    } else {
                        getView().showHint(getContext().getString(R.string.request_error));
                    }
                    // After the hint, sendSmsCodeFailure lets the view reset its send-code
                    // control.
                    getView().sendSmsCodeFailure();
                }

                @Override
                public void onNext(BaseResult<SmsVerifyCode> baseResult) {
                    super.onNext(baseResult);
                    // 验证信息发送成功
                    if (null != baseResult && 1 == baseResult.getResult() ) {
                        getView().sendSmsCodeSuccess(baseResult.getData());
                    } else if (baseResult != null && baseResult.getResult() == 0 && "N".equals(baseResult.getBindUser())) {
                        getView().noRegister();
                    } else {
                        // Every other reply shows the server message, falling back to
                        // request_error, and then reports failure.
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            getView().showHint(baseResult.getMessage());
                        } else {
                            getView().showHint(getContext().getString(R.string.request_error));
                        }
                        getView().sendSmsCodeFailure();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the union id with the "accessToken" entry of userInfo, then continues with
     * startLoginByThirdPartNew; no loading indicator is shown for this step.
     */
    @Override
    public void getUnionId(String type, String token, Map<String, String> userInfo) {
        try {
            ((ObservableSubscribeProxy) getModule().getUnionId(userInfo.get("accessToken")).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle()))
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                // The same code 1005 split as elsewhere, shown here as a toast.
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            // An empty response body does nothing: no toast and no login.
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    // unwrap a JSONP "callback(...);" response, otherwise use the body as is
                                    String result = s;
                                    // Unwraps a JSONP body; for example
                                    // callback({"unionid":"u1"}); gives {"unionid":"u1"}. A body
                                    // without the wrapper is parsed as is.
                                    Pattern pattern = Pattern.compile("callback[(](.*?)[)];");
                                    Matcher matcher = pattern.matcher(s);
                                    if (matcher.find()) {
                                        result = matcher.group(1);
                                    }
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.has("unionid")) {
                                        // Writes the union id into the caller's map, so the
                                        // chained login and any later user of the map see it.
                                        userInfo.put("unionid", obj.getString("unionid"));
                                        startLoginByThirdPartNew(type, userInfo);
                                    } else {
                                        getView().showToast(R.string.request_error);
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON, or a unionid value that is not a string,
                                    // ends here with a request_error toast.
                                    e.printStackTrace();
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors that happen while setting up the request, such as a null userInfo, are only
            // logged.
            e.printStackTrace();
        }
    }
}
