/*
 * Drives the SMS-code and registration requests of the third-party sign-up screen and turns each
 * response into view callbacks. Each chain shows loading on subscribe, hides it in doFinally,
 * observes on the main thread and is bound to the view's lifecycle. A register response either
 * completes the sign-up, sends the view to verification with the server's tickets, or shows the
 * server message.
 */
package com.obnerio.thirtpart.mvp.register;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.R;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThirtPartRegisterPresenter extends BasePresenter<ThirtPartRegisterContract.Model, ThirtPartRegisterContract.View> implements ThirtPartRegisterContract.Presenter {
    @Override
    protected ThirtPartRegisterContract.Model createModule() {
        return new ThirtPartRegisterModel();
    }

    @Override
    public void register(final String phoneNumber, String randomCode, String salt, String md5, String safeTicket) {
        try {
            // Because loading is dismissed in doFinally, it is hidden after success, error or
            // disposal alike.
            getModule().register(phoneNumber, randomCode, salt, md5, safeTicket).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<SmsLoginResult<UserBean>>() {
                        // Register errors only show a hint; unlike smsSend, no failure callback
                        // follows.
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                        }

                        @Override
                        public void onNext(SmsLoginResult<UserBean> baseResult) {
                            super.onNext(baseResult);
                            // A result of 1 means success, and getData() holds the registered
                            // user.
                            if (baseResult.getResult() == 1) {
                                getView().registerSuccess(baseResult.getData());
                            } else if ("User_NeedVerify".equals(baseResult.getErrorState())) {
                                // The view gets the phone captured from this call plus the
                                // linkUser and both tickets from the response.
                                getView().verify(phoneNumber, baseResult.getLinkUser(), baseResult.getSafeTicket(), baseResult.getSocialTicket());
                            } else {
                                // Any other failure shows a hint only when the server gave a
                                // message; an empty message leaves the view unchanged.
                                if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showHint(baseResult.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            // A null Observable from the model fails at observeOn and ends here, logged, with no
            // loading shown and no callback.
            ex.printStackTrace();
        }

    }

    @Override
    public void smsSend(final String phoneNum) {
        try {
            Observable<BaseResult<SmsVerifyCode>> observable = getModule().sendSmsCode(phoneNum);
            // A null means the model could not build the request; returning here sends no callback
            // to the view.
            if (observable == null) return;
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<SmsVerifyCode>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                            // Every error ends with sendSmsCodeFailure after the hint.
                            getView().sendSmsCodeFailure();
                        }

                        @Override
                        public void onNext(BaseResult<SmsVerifyCode> baseResult) {
                            super.onNext(baseResult);
                            // A result other than 1 is a failure: the server message is shown if
                            // present, otherwise the generic request_error string, and then the
                            // view is told the send failed.
                            if (baseResult == null || 1 != baseResult.getResult()) {
                                if (!TextUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showHint(baseResult.getMessage());
                                } else {
                                    getView().showHint(getContext().getString(R.string.request_error));
                                }
                                getView().sendSmsCodeFailure();
                            } else {
                                getView().sendSmsCodeSuccess(baseResult.getData());
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty: no request is made on start.
     */
    @Override
    public void start() {

    }
}
