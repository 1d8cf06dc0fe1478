/*
 * Requests push information for the logged-in user and reduces the reply to a single PushInfo for
 * the view. The call runs on the io scheduler, delivers on the main thread and shows loading
 * around the request. A network error or an unusable reply ends with a toast and a getPushError
 * callback.
 */
package com.obnerio.course.student.mvp.course;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.PushInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 描述:  学生端 课程
 */
public class StudentCoursePresenter extends BasePresenter<StudentCourseContract.Model, StudentCourseContract.View> implements StudentCourseContract.Presenter {
    @Override
    protected StudentCourseContract.Model createModule() {
        return new StudentCourseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getPushInfo(String coursePrivId,String action) {
        try {
            // The user name is read from the stored login user here, so the view passes only the
            // course id and action.
            getModule().getPushInfo(coursePrivId,action, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(odisposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<PushInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Loading is dismissed here as well as in doFinally, so the indicator
                            // is gone before the toast appears.
                            getView().dismissLoading();
                            getView().showToast("获取数据失败");
                            getView().getPushError();
                        }

                        @Override
                        public void onNext(BaseResult<List<PushInfo>> result) {
                            super.onNext(result);
                            // Only the first PushInfo is used, and result 1 with a null or empty
                            // list is treated as a failure. For example, result 1 with two items
                            // shows the first item. Result 1 with zero items toasts the message,
                            // or the fixed failure text, and then calls getPushError.
                            if (result.getResult() == 1 && result.getData() != null && result.getData().size()>0) {
                                getView().getPushInfo(result.getData().get(0));
                            } else {
                                StudentCoursePresenter.this.dismissLoading();
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast("获取数据失败");
                                } else {
                                    getView().showToast(result.getMessage());
                                }
                                getView().getPushError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
