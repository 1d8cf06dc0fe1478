/*
 * Sends the verification request for a third-party sign-up and reports either the created user or
 * a hint to the view. Loading is shown while subscribed and dismissed in doFinally, and results
 * are observed on the main thread and bound to the view's lifecycle.
 */
package com.obnerio.thirtpart.mvp.verify;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.R;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerifyPresenter extends BasePresenter<VerifyContract.Model, VerifyContract.View> implements VerifyContract.Presenter {
    @Override
    protected VerifyContract.Model createModule() {
        return new VerifyModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void newUser(String password, String choice, String safeTicket, String socialTicket) {
        try {
            getModule().verify(password, choice, safeTicket, socialTicket).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<UserBean>>() {
                        // Errors show a timeout or generic hint only; no failure callback reaches
                        // the view.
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
                        public void onNext(BaseResult<UserBean> baseResult) {
                            super.onNext(baseResult);
                            // A result of 1 passes the created user on. Other results show the
                            // server message if there is one, and otherwise show nothing.
                            if (baseResult.getResult() == 1) {
                                getView().createNewUserSuccess(baseResult.getData());
                            } else {
                                if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showHint(baseResult.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            // A null from VerifyModel.verify fails at observeOn and ends here, logged, before any
            // loading is shown.
            ex.printStackTrace();
        }
    }
}
