/*
 * Drives the phone registration screen. Each call asks the model for an observable, runs it on an
 * IO thread, delivers the reply on the main thread, and turns it into view callbacks and hint
 * text. A loading indicator is shown on subscribe and dismissed when the stream ends, whatever the
 * outcome. The model comes from createModule and is fetched through getModule.
 */
package com.obnerio.register.mvp;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.login.R;
import com.obnerio.register.model.SmsCode;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.Model, RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    protected RegisterContract.Model createModule() {
        return new RegisterModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void smsSend(String phone) {
        try {
            Observable<SmsCode> observable = getModule().smsSend(phone);
            // A null observable means the model failed to build the request. The method then
            // returns without showing loading or calling the view.
            if (observable == null) return;
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<SmsCode>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the timeout hint, and every other code gets the
                            // generic request error text. The failure callback follows the hint.
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                            getView().sendSmsCodeFailure();
                        }

                        @Override
                        public void onNext(SmsCode code) {
                            super.onNext(code);
                            // For the SMS send, the success flag alone decides the outcome. Unlike
                            // register, this path does not check the status field.
                            if (null != code && code.isSuccess()) {
                                getView().sendSmsCodeSuccess();
                            } else {
                                if (!TextUtils.isEmpty(code.getMessage())) {
                                    getView().showHint(code.getMessage());
                                } else {
                                    getView().showHint(getContext().getString(R.string.request_error));
                                }
                                getView().sendSmsCodeFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while setting up the chain are only printed, and the view gets no
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void register(String phone, String smscode, String password) {
        try {
            Observable<SmsCode> observable = getModule().register(phone, smscode, password);
            if (observable == null) return;
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<SmsCode>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showHint(getContext().getString(R.string.get_online_resourse_timeout));
                            } else {
                                getView().showHint(getContext().getString(R.string.request_error));
                            }
                            getView().registerFailure();
                        }

                        @Override
                        public void onNext(SmsCode code) {
                            super.onNext(code);
                            // Registration needs both a status of exactly 1 and the success flag.
                            // A reply with status 1 but success false still fails.
                            if (null != code && 1 == code.get_Status() && code.isSuccess()) {
                                getView().registerSuccess();
                            } else {
                                // Here the failure callback runs before the hint, the reverse of
                                // the order in smsSend.
                                getView().registerFailure();
                                if (!TextUtils.isEmpty(code.getMessage())) {
                                    getView().showHint(code.getMessage());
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
}
