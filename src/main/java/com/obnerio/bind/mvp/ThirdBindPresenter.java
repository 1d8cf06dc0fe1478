/*
 * Sends a third-party account bind-and-login request and applies the answer to the screen and
 * stored preferences. The presenter builds optional old-account credentials and the new user's
 * JSON, then gets an observable from the shared login model. It runs that observable on the IO
 * scheduler, delivers on the main thread and wraps it in a loading indicator. A success response
 * saves the user, stores the current user's id, role and name, signs the profile in with the
 * analytics agent and tells the view that binding succeeded; other outcomes show a toast.
 */
package com.obnerio.bind.mvp;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.entities.ThirdpartBean;
import com.obnerio.login.R;
import com.obnerio.login.mvp.LoginContract;
import com.obnerio.login.mvp.LoginModel;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ThirdBindPresenter extends BasePresenter<LoginContract.Model, ThirdBindContract.View>
        implements ThirdBindContract.Presenter {

    /**
     * Reuses the login module's model, which supplies both the thirtPart request and the saveUser
     * call this presenter relies on.
     */
    @Override
    protected LoginContract.Model createModule() {
        return new LoginModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void startLoginByThirdPart(String platCode, String openId, String token, String bindType, String loginId,
                                      String password, String userInfo) {
        try {

            // Old-account credentials are sent only when binding onto an existing account; for any
            // other bindType the model receives null here.
            JSONObject oldUserInfo = null;
            if ("BindExistUser".equals(bindType)) {
                oldUserInfo = new JSONObject();
                oldUserInfo.put("LoginID", loginId);
                oldUserInfo.put("Password", password);
            }

            // Throws if userInfo is not valid JSON; the outer catch only prints the trace, so no
            // request is made and the view gets no feedback.
            JSONObject newUserInfo = new JSONObject(userInfo);

            Observable<ThirdpartBean> observable =
                    getModule().thirtPart(platCode, openId, token, bindType, oldUserInfo, newUserInfo);
            // A null observable ends the call quietly, before any loading indicator is shown.
            if (observable == null) {
                return;
            }

            // The indicator appears on subscribe and is dismissed in doFinally, so it goes away
            // after success, error or disposal alike.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<ThirdpartBean>() {
                        @Override
                        public void onError(ApiException e) {
                            e.printStackTrace();
                            // Error code 1005 gets its own message resource; every other code
                            // shows the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(ThirdpartBean bean) {
                            super.onNext(bean);
                            try {
                                // Either status flag equal to 1 counts as an answered request;
                                // isSuccess then separates a completed bind from one the server
                                // refused.
                                if (bean.get_Status() == 1 || bean.getResult() == 1) {
                                    if (bean.isSuccess()) {
                                        getModule().saveUser(bean.getUserData());
                                        getView().showToast(R.string.login_success);
                                        PreferenceUtil.getInstance(BaseApplication.getApplication())
                                                .putString("currentUserId", bean.getUserData().getUserID());
                                        PreferenceUtil.getInstance(BaseApplication.getApplication())
                                                .putString("currentRole", bean.getUserData().getRole());
                                        PreferenceUtil.getInstance(BaseApplication.getApplication())
                                                .putString("currentName", bean.getUserData().getUserName());

                                        MobclickAgent.onProfileSignIn(String.valueOf(bean.getUserData().getUID()));
                                        getView().bindSuccess();
                                    } else {
                                        if (!StringUtils.isEmpty(bean.getMessage())) {
                                            getView().showToast(bean.getMessage());
                                        }
                                    }
                                    // Runs whenever a status flag is 1, even if isSuccess was
                                    // false: the last login kind is recorded for QQ or Wechat
                                    // only, and the saved account, password and remember flag are
                                    // cleared.
                                    if ("QQ".equals(platCode)) {
                                        PreferenceUtil.getInstance(BaseApplication.getApplication())
                                                .putString("last_login_kind", "QQ");
                                    } else if ("Wechat".equals(platCode)) {
                                        PreferenceUtil.getInstance(BaseApplication.getApplication())
                                                .putString("last_login_kind", "微信");
                                    }
                                    PreferenceUtil.getInstance(BaseApplication.getApplication())
                                            .putBoolean("is_save_password", false);
                                    PreferenceUtil.getInstance(BaseApplication.getApplication())
                                            .putString("saveAccount", "");
                                    PreferenceUtil.getInstance(BaseApplication.getApplication())
                                            .putString("saveAccountPassword", "");
                                } else {
                                    // A refusal with no server message falls back to the
                                    // bind_error resource.
                                    if (!StringUtils.isEmpty(bean.getMessage())) {
                                        getView().showToast(bean.getMessage());
                                    } else {
                                        getView().showToast(R.string.bind_error);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions while handling the response, such as a null user data
                                // object, are only printed and the view is not told.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
