/*
 * Drives the add-student screen by turning each view request into a model call and routing the
 * reply back to the view. All three methods share one pipeline. Network work runs on the io
 * scheduler and results arrive on the Android main thread. Loading is shown on subscribe and
 * dismissed in doFinally, and bindLifecycle ties the subscription to the view's lifecycle. A reply
 * counts as success only when its result equals 1; otherwise the server message is toasted, or the
 * request_error string when that message is empty.
 */
package com.obnerio.course.student.mvp.addStudent;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.AddStudentBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 描述: 添加学生 presenter
 */
public class AddStudentPresenter  extends BasePresenter<AddStudentContract.Model, AddStudentContract.View> implements  AddStudentContract.Presenter{
    @Override
    protected AddStudentContract.Model createModule() {
        // Each call creates a new AddStudentModel; the model has no fields, so separate instances
        // behave the same.
        return new AddStudentModel();
    }

    @Override
    public void getClassList(String courseId, String className) {
        try {
            // The class-list request adds the logged-in user's name here, so callers pass only the
            // course id and class name.
            getModule().getClassList(courseId,UserService.getInstance().
                    getLoginUser().getUserName(), className)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(odisposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<ClassInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 shows the get_online_resourse_timeout string; every
                            // other ApiException code falls back to request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ClassInfo>> result) {
                            super.onNext(result);
                            // For example, result 1 passes its data list to showClassList
                            // unchanged, even if it is empty. Result 0 with message "no class"
                            // toasts that message, and result 0 with an empty message toasts
                            // request_error.
                            if (result.getResult() == 1) {
                                getView().showClassList(result.getData());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void branchClassUserList(String branchId,String classId,String serch) {
        try {
            // Unlike getClassList, the caller passes every field here, and the model reads the
            // login user name itself.
            getModule().branchClassUserList(branchId,classId,serch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(odisposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<AddStudentBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<AddStudentBean>> result) {
                            super.onNext(result);
                            // Same success rule as the class list: only result 1 reaches
                            // showStudentList, with the data list handed over as is.
                            if (result.getResult() == 1) {
                                getView().showStudentList(result.getData());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveBranchUser(String courseId, String classId, String addUserNames) {
        try {
            // addUserNames goes to the model as one string, so the caller must join the selection
            // before this call.
            getModule().saveBranchUser(courseId,classId,addUserNames).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(odisposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Success carries no data to the view; the returned string is not
                                // used.
                                getView().saveBranchUserSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
