/*
 * Loads one page of sign posts for the logged-in user through SignModel, running the request on
 * the io scheduler and delivering results on the main thread. The outcome becomes View calls: the
 * post list on success, a toast on network error, and getDataError on failure. Each error or
 * result path ends with finishRefresh, so the view's refresh indicator is stopped whatever
 * happens.
 */
package com.obnerio.course.activities.sign.mvp.sign;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SignPresenter extends BasePresenter<SignContract.Model, SignContract.View> implements SignContract.Presenter {
    @Override
    protected SignContract.Model createModule() {
        return new SignModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getSigns(String coursePrivId, int pageIndex,boolean showDialog) {
        try {
            // Anything thrown while the chain is built, including a null Observable from the
            // model, lands in the catch block below.
            getModule().getSigns(coursePrivId, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // The loading dialog is shown only when asked for. The doFinally below
                            // calls dismissLoading on every termination, including when no dialog
                            // was shown.
                            if (showDialog)
                                showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<PostListBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own toast string and any other code gets
                            // the generic request error. Both then signal a data error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(PostListBean bean) {
                            super.onNext(bean);
                            // Only a result value of 1 counts as success. Any other value reports
                            // a data error without a toast.
                            if (bean.getResult() == 1) {
                                getView().showPostData(bean.getData());
                            } else {
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().getDataError();
            getView().finishRefresh();
        }
    }
}
