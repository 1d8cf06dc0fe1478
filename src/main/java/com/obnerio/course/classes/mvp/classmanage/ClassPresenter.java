/*
 * Loads a course's class list for the logged-in user. The model builds the request; this presenter
 * runs it on an IO thread, switches to the main thread, binds it to the lifecycle and hands the
 * classes plus the create-class permission to the view. Errors and non-success results become
 * toasts, and each callback and the catch end the view's refresh.
 */
package com.obnerio.course.classes.mvp.classmanage;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ClassPresenter extends BasePresenter<ClassContract.Model, ClassContract.View> implements ClassContract.Presenter{

    @Override
    protected ClassContract.Model createModule() {
        return new ClassModel();
    }

    @Override
    public void start() {

    }


    @Override
    public void getClassList(String courseID) {
        try{
            // The user name is read from the logged-in user at call time; courseID is passed
            // through unchanged.
            getModule().getClassList(courseID,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<ClassBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 has its own message resource, and any other code
                            // gets the generic request-error one.
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ClassBean>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Result code 1 is success: the view gets the list together with
                                // the getPermitCreateClass value from the same result.
                                getView().showData(result.getData(),result.getPermitCreateClass());
                            } else {
                                // A failed result with an empty message still shows the generic
                                // request-error toast, so every non-1 code produces some toast.
                                if(!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch(Exception e){
            // Exceptions while building the chain, including a null Observable from the model, are
            // logged, and the refresh is still finished.
            e.printStackTrace();
            getView().finishRefresh();
        }
    }

}
