/*
 * Runs the phone-code login flow. Each call gets an Observable from LoginPhoneCodeModel, does the
 * network work on the IO scheduler and delivers results on the main thread. A loading indicator
 * shows from subscription until the stream ends, and the server's result code is turned into one
 * of the view callbacks. Server-side refusals arrive through onNext with a result other than 1,
 * while transport failures arrive through onError with an ApiException code.
 */
package com.obnerio.login.mvp.loginPhoneCode;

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

public class LoginPhoneCodePresenter extends BasePresenter<LoginPhoneCodeContract.Model, LoginPhoneCodeContract.View> implements LoginPhoneCodeContract.Presenter {
    /**
     * Creates the model that this presenter later reads through getModule().
     */
    @Override
    protected LoginPhoneCodeContract.Model createModule() {
        return new LoginPhoneCodeModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void startLoginByPhone(String telephone, String codeValue, String salt, String md5) {
        try {
            Observable<SmsLoginResult<UserBean>> observable = getModule().loginByPhone(telephone, codeValue, salt, md5);
            // A null Observable means the model failed to build the request, so the method returns
            // without touching the view.
            if (null == observable) {
                return;
            }
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<SmsLoginResult<UserBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                // Every other error code gets the generic request-error hint;
                                // unlike sendSmsCode, no failure callback is sent to the view.
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                        }

                        @Override
                        public void onNext(SmsLoginResult<UserBean> userFUserResult) {
                            super.onNext(userFUserResult);
                            // Result 1 is success and hands the user to the view. Result 0 with
                            // error state User_NeedVerify asks the view to run the extra
                            // verification, passing the given telephone with the linked user and
                            // safe ticket from the response. Anything else shows the server's
                            // message, or the generic error when that message is empty.
                            if (userFUserResult.getResult() == 1) {
                                getView().loginSuccess(userFUserResult.getData());
                            } else if (userFUserResult.getResult() == 0 && "User_NeedVerify".equals(userFUserResult.getErrorState())) {
                                getView().verify(telephone, userFUserResult.getLinkUser(), userFUserResult.getSafeTicket());
                            } else {
                                if (!StringUtils.isEmpty(userFUserResult.getMessage())) {
                                    getView().showHint(userFUserResult.getMessage());
                                } else {
                                    getView().showHint(getContext().getString(R.string.request_error));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing the chain are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void sendSmsCode(String mobile) {
        try {
            Observable<BaseResult<SmsVerifyCode>> observable = getModule().sendSmsCode(mobile);
            if (null == observable) {
                return;
            }
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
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
                            // Every error, whatever its code, also tells the view that the send
                            // failed, after the hint is shown.
                            getView().sendSmsCodeFailure();
                        }

                        @Override
                        public void onNext(BaseResult<SmsVerifyCode> smsVerifyCodeBaseResult) {
                            super.onNext(smsVerifyCodeBaseResult);
                            // Result 1 passes the returned code data to the view. Result 0 with
                            // bindUser "N" means the number has no account, so the view gets
                            // noRegister instead of a hint. Any other response shows the server
                            // message or the generic error and then reports failure.
                            if (smsVerifyCodeBaseResult != null && 1 == smsVerifyCodeBaseResult.getResult()) {
                                getView().sendSmsCodeSuccess(smsVerifyCodeBaseResult.getData());
                            } else if (smsVerifyCodeBaseResult != null && smsVerifyCodeBaseResult.getResult() == 0 && "N".equals(smsVerifyCodeBaseResult.getBindUser())) {
                                getView().noRegister();
                            } else {
                                if (!TextUtils.isEmpty(smsVerifyCodeBaseResult.getMessage())) {
                                    getView().showHint(smsVerifyCodeBaseResult.getMessage());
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

}
