/*
 * Asks the model for the current user's first activity record in a course and tells the view
 * whether to show a red point. The request runs on an IO thread and the result arrives on the main
 * thread, with the subscription passed through bindLifecycle. The point is shown only when the
 * result code is 1 and the first record has not ended and is unsigned. Every other outcome sends a
 * count of 0 and false.
 */
package com.obnerio.course.student.mvp.activity;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DateUtils;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StudentActivityPresenter extends BasePresenter<StudentActivityContract.Model, StudentActivityContract.View> implements StudentActivityContract.Presenter {
    @Override
    protected StudentActivityContract.Model createModule() {
        return new StudentActivityModel();
    }

    /**
     * Nothing is started here; the check runs only when checkHasSigningData is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void checkHasSigningData(String coursePrivId) {
        try {
            // The user name comes from the logged-in user. A failure here, or a null Observable
            // from the model, lands in the catch below, and the view is not updated.
            getModule().checkHasSigningData(coursePrivId
                    , UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<PostListBean>bindLifecycle())
                    .subscribe(new BaseSubscriber<PostListBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // API errors hide the point rather than leaving an earlier state
                            // showing.
                            getView().isShowRedPoint(0,false);
                        }

                        @Override
                        public void onNext(PostListBean postListBean) {
                            super.onNext(postListBean);
                            if (postListBean.getResult() == 1) {
                                // Here compareDate(end, now) > 0 means still running, the mirror
                                // of the adapter's ended test. For example, count 3 with an
                                // unexpired first record whose status is "N" gives (3, true),
                                // while status "Y" or null gives (3, false).
                                getView().isShowRedPoint(postListBean.getCount(),
                                        postListBean.getData() != null
                                                && postListBean.getData().size() > 0
                                                && DateUtils.compareDate(postListBean.getData().get(0).getEndTime()
                                                , postListBean.getData().get(0).getTimeNow()) > 0
                                                && "N".equals(postListBean.getData().get(0).getSignStatus()));
                            } else {
                                getView().isShowRedPoint(0,false);
                            }
                        }
                    });
        } catch (Exception e) {
            // Setup exceptions are only printed, so the view keeps whatever red-point state it
            // had.
            e.printStackTrace();
        }
    }
}
