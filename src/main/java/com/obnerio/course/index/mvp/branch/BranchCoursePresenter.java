/*
 * Loads the branch-course catalog for the logged-in user through BranchCourseModel and hands the
 * result to the view. The request runs on an IO thread, its results arrive on the main thread, and
 * bindLifecycle ties the subscription to the view's lifecycle. Errors call finishRefresh and show
 * a toast, while success goes to showData instead.
 */
package com.obnerio.course.index.mvp.branch;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.CatalogInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BranchCoursePresenter extends BasePresenter<BranchCourseContract.Model, BranchCourseContract.View> implements BranchCourseContract.Presenter{
    @Override
    protected BranchCourseContract.Model createModule() {
        return new BranchCourseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void branchCourseClassifyList() {
        // If no user is logged in or the model returned null, this chain throws before
        // subscribing, and the catch below still ends the refresh and shows the generic error.
        try {
            getModule().branchCourseClassifyList(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<CatalogInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            getView().finishRefresh();
                            // 1005: request timed out
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<CatalogInfo>> onResult) {
                            super.onNext(onResult);
                            // A non-empty server message is toasted after showData, so the data
                            // and a message can both appear.
                            getView().showData(onResult.getData(), onResult.getLogoUrl());
                            if(!StringUtils.isEmpty(onResult.getMessage()))
                                getView().showToast(onResult.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().finishRefresh();
            getView().showToast(R.string.request_error);
        }
    }

}
