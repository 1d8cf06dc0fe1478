/*
 * Drives the sign screen by reading the logged-in user's name from UserService and asking
 * SignModel for an Observable. The Observable runs on an IO thread and delivers results to the
 * view on the Android main thread. Loading is dismissed in doFinally, so it is hidden after
 * success, error or disposal. Both requests treat a result code of 1 as success.
 */
package com.obnerio.course.student.mvp.sign;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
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
    public void getSigns(String cid, int page, boolean isShowLoading) {
        try {
            // The user name is looked up at call time, so a logged-in user must exist before the
            // request is made.
            getModule().getSigns(cid, page, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The spinner is optional here, but doFinally still calls dismissLoading
                        // whether or not it was shown.
                        if (isShowLoading) showLoading();
                    }).doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<PostListBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 selects its own toast message; every other code gets
                            // the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                            // Like onNext, the error path also calls finishRefresh, so the view
                            // gets it whether the request fails or succeeds.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(PostListBean postListBean) {
                            super.onNext(postListBean);
                            // A non-1 result arrives as a normal response but is routed to
                            // getDataError, the same callback used for request failures.
                            if (postListBean.getResult() == 1) {
                                getView().showPostData(postListBean.getData());
                            } else {
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void studentSign(String code, String cid, String acId) {
        try {
            getModule().studentSign(code, cid, acId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Unlike getSigns, a failed sign only shows a toast; the view gets no
                            // error callback.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> resultBean) {
                            super.onNext(resultBean);
                            // Any non-empty server message is shown, on success and on failure
                            // alike.
                            if (!StringUtils.isEmpty(resultBean.getMessage())) {
                                getView().showToast(resultBean.getMessage());
                            }
                            if (resultBean.getResult() == 1) {
                                // The activity ID passed in is echoed back so the view knows which
                                // activity was signed.
                                getView().signSuccess(acId);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
