/*
 * Drives the add-teacher screen. Each call reads the logged-in user's name, asks the model for an
 * observable, runs the request on an IO thread and delivers the reply on the Android main thread,
 * then turns the BaseResult into view callbacks or toasts. The loading indicator is dismissed in
 * doFinally, so it closes on success, error or disposal alike. A result code of 1 counts as
 * success.
 */
package com.obnerio.course.releasecourse.mvp.addteacher;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.BranchTeacher;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddTeacherPresenter extends BasePresenter<AddTeacherContract.Model, AddTeacherContract.View> implements
        AddTeacherContract.Presenter {
    @Override
    protected AddTeacherContract.Model createModule() {
        return new AddTeacherModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getBranchTeachers(String excludeNames, String searchName, boolean showLoading, String courseId) {
        try {
            // subscribeOn moves the request onto an IO thread, while observeOn brings onNext and
            // onError back to the main thread, where the view may be touched.
            getModule().getBranchTeachers(excludeNames,searchName, UserService.getInstance().getLoginUser()
                    .getUserName(), courseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // doOnSubscribe sits below subscribeOn, so this runs on the thread that
                        // called getBranchTeachers, before the request starts.
                        if (showLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<BranchTeacher>>>() {
                        // Every failure, the timeout code or any other, ends with finishRefresh so
                        // the view leaves its refreshing state; no data is delivered.
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request for online resource timed out
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<BranchTeacher>> teacherBaseResult) {
                            super.onNext(teacherBaseResult);
                            final int resultOK = 1;
                            // Example: result 1 passes the list to showData; result 0 with message
                            // "x" only toasts "x"; result 0 with an empty message just finishes
                            // the refresh.
                            if (teacherBaseResult.getResult() == resultOK) {
                                getView().showData(teacherBaseResult.getData());
                            } else if (!StringUtils.isEmpty(teacherBaseResult.getMessage())) {
                                getView().showToast(teacherBaseResult.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building the chain, such as the NullPointerException
            // raised when the model returned null; the trace is printed and the view gets no
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void addCommonTeacher(String teacherName, String coursePrivId) {
        try {
            getModule().addCommonTeacher(
                    teacherName,
                    coursePrivId,
                    UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Unlike the list request, adding always shows the loading indicator.
                        showLoading();
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        // This path only toasts; it does not call finishRefresh as the list
                        // request does.
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request for online resource timed out
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            final int resultOK = 1;
                            if (baseResult.getResult() == resultOK) {
                                getView().addTeacherSuccess();
                            }

                            // This check does not depend on the result code, so a successful add
                            // that carries a message both calls addTeacherSuccess and shows the
                            // toast.
                            if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                getView().showToast(baseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
