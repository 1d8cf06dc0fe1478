/*
 * Asks the model for a course's first activity entry and turns the result into one of three view
 * actions. In check mode it reports the total count and whether that entry's end time is still
 * ahead of the server's current time. In add mode it either refuses with a toast because a sign is
 * still ongoing, or tells the view to open sign creation. Network work runs on the io scheduler,
 * results arrive on the main thread, and the subscription is bound to the view's lifecycle.
 */
package com.obnerio.course.releasecourse.mvp.activity;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DateUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ActivityPresenter extends BasePresenter<ActivityContract.Model, ActivityContract.View> implements ActivityContract.Presenter {

    @Override
    protected ActivityContract.Model createModule() {
        return new ActivityModel();
    }

    @Override
    public void start() {

    }

    /**
     * isAddSign chooses the mode: false only reports data, true decides whether a new sign may be
     * started.
     */
    @Override
    public void checkHasSigning(String coursePrivId, boolean isAddSign) {
        try {
            getModule()
                    .checkHasSigningData(coursePrivId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading dialog appears only in add mode, and doFinally hides it on
                        // success, error or disposal alike.
                        if (isAddSign) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> {
                        if (isAddSign) {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<PostListBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own timeout message; every other error gets
                            // the general request-error toast.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(PostListBean bean) {
                            super.onNext(bean);
                            if (!isAddSign) {
                                boolean isHasOngoingSign = false;
                                int count = bean.getCount();
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    String endTime = bean.getData().get(0).getEndTime();
                                    // Both times come from the same entry, so the check uses the
                                    // server's time rather than the device clock.
                                    String nowTime = bean.getData().get(0).getTimeNow();
                                    // A positive result marks the entry as still running; for
                                    // example, a count of 5 with the first entry's end after its
                                    // now value yields getSignData(5, true).
                                    if (DateUtils.compareDate(endTime, nowTime) > 0) {
                                        isHasOngoingSign = true;
                                    }
                                }
                                // An empty or null data list leaves the flag false, so the view
                                // still gets the count.
                                getView().getSignData(count, isHasOngoingSign);
                            } else if (bean.getData() != null && bean.getData().size() > 0 &&
                                    DateUtils.compareDate(bean.getData().get(0).getEndTime(), bean.getData().get(0).getTimeNow()) > 0) {
                                // Add mode blocks creation while the first entry is still running,
                                // using the same time test as check mode.
                                getView().showToast(R.string.can_not_create_sign);
                            } else {
                                //进入发起签到页面
                                getView().startAddSign();
                            }
                        }
                    });
        } catch (Exception e) {
            // Also catches a null Observable from the model and failures reading the logged-in
            // user; the view then gets no callback.
            e.printStackTrace();
        }
    }
}
