/*
 * Drives the add-teacher screen by reading the logged-in user's name, asking the model for an
 * Observable, running it on the io scheduler and delivering results on the Android main thread via
 * a BaseSubscriber. A result code of 1 means success, and other codes surface the server message
 * if it is non-empty. Teacher listing can skip its loader on request but ends the view's refresh
 * state on every response or error. Adding a teacher always shows a loader and reports success
 * through addTeacherSuccess.
 */
package com.obnerio.course.coursemanage.mvp.together.add;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.BranchTeacher;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddTogetherTeacherPresenter
        extends BasePresenter<AddTogetherTeacherContract.Model, AddTogetherTeacherContract.View>
        implements AddTogetherTeacherContract.Presenter {

    @Override
    protected AddTogetherTeacherContract.Model createModule() {
        return new AddTogetherTeacherModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getBranchTeachers(String excludeNames, String queryName, boolean isShowLoading, String courseID) {
        try {
            // A null login user or a null Observable from the model throws inside this chain. The
            // catch only prints it, and the view gets no callback.
            getModule().getBranchTeachers(excludeNames,queryName, UserService.getInstance().getLoginUser().getUserName(),courseID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // isShowLoading gates only the showing step. doFinally calls
                            // dismissLoading even when no loader was shown, so dismissLoading runs
                            // on every completion, error or disposal.
                            if(isShowLoading) {
                                showLoading();
                            }
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<BranchTeacher>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 maps to the timeout message, and any other ApiException
                            // maps to the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // The error and result paths both call finishRefresh, so the refresh
                            // state ends either way.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<BranchTeacher>> categoryResult) {
                            super.onNext(categoryResult);
                            if (categoryResult.getResult() == 1) {
                                getView().showData(categoryResult.getData());
                            } else {
                                if (!StringUtils.isEmpty(categoryResult.getMessage())) {
                                    getView().showToast(categoryResult.getMessage());
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addCommonTeacher(String teacherName, String courseID) {
        try {
            getModule().addCommonTeacher(teacherName,courseID,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Adding always shows the loader, which is paired with dismissLoading
                            // in doFinally after error, completion or disposal.
                            showLoading();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                // Add errors leave the refresh state untouched, and only the toast
                                // reports the failure.
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> categoryResult) {
                            super.onNext(categoryResult);
                            if (categoryResult.getResult() == 1) {
                                getView().addTeacherSuccess();
                            }

                            // The message is toasted whatever the result code, so after success
                            // the view may see addTeacherSuccess followed by a server message.
                            if (!StringUtils.isEmpty(categoryResult.getMessage())) {
                                getView().showToast(categoryResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
