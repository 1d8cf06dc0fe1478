/*
 * Drives the class-application screen. It asks the model for the application list or for a
 * confirmation, runs the request on an IO thread and delivers the result to the view on the main
 * thread. Both chains are tied to the lifecycle through bindLifecycle. A result code of 1 counts
 * as success, while other codes and errors become toasts. The list request ends each callback and
 * its catch with finishRefresh, while the confirm request is wrapped in the loading indicator
 * instead.
 */
package com.obnerio.course.classes.mvp.apply;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassApplyBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ClassApplyPresenter extends BasePresenter<ClassApplyContract.Model, ClassApplyContract.View> implements ClassApplyContract.Presenter{

    /**
     * Called by the base presenter to create the model that getModule returns.
     */
    @Override
    protected ClassApplyContract.Model createModule() {
        return new ClassApplyModel();
    }

    @Override
    public void start() {

    }


    @Override
    public void getStudents(String classID) {
        try{
            getModule().getStudents(classID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<ClassApplyBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own message resource, and every other code
                            // shows the generic request-error text; either way the refresh is then
                            // finished.
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ClassApplyBean>> result) {
                            // Lets the base subscriber handle the result first, before the checks
                            // below.
                            super.onNext(result);
                            // Only result code 1 hands the list to the view. For any other code a
                            // toast appears only when the server sent a non-empty message, so a
                            // failure without a message just ends the refresh.
                            if (result.getResult() == 1) {
                                getView().showData(result.getData());
                            } else {
                                if(!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch(Exception e){
            // Catches exceptions thrown while building or subscribing the chain, such as a null
            // Observable from the model, so the view's refresh still finishes.
            e.printStackTrace();
            getView().finishRefresh();
        }
    }

    @Override
    public void applyStudent(String classID,String applyID, String operation) {
        try{
            // The acting user's ID and name are read from the logged-in user held by UserService
            // at the moment the request is built.
            getModule().applyStudent(classID,applyID, operation, UserService.getInstance().getLoginUser().getUserID(),UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading indicator appears on subscribe, and doFinally hides it after
                        // completion, error or disposal, so it does not outlive the request.
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    }).as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {

                        @Override
                        public void onError(ApiException e) {
                            // Same code mapping as the list request, but nothing refresh-related
                            // is called here.
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // Success notifies the view. A non-empty server message is toasted
                            // whether or not the call succeeded, so a successful confirm can show
                            // both the success handling and a message.
                            if (result.getResult() == 1) {
                                getView().applyStudentSuccess();
                            }
                            if(!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        }catch(Exception e){
            // An exception here is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }
}
