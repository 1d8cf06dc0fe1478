/*
 * Fetches one page of branch courses for the logged-in user. The request runs on an IO thread and
 * its results arrive on the Android main thread, with the subscription bound to the presenter's
 * lifecycle. A loading indicator is shown on subscribe only when asked for, and is dismissed when
 * the stream ends. Every outcome ends with finishRefresh on the view, after either showData or
 * getDataError.
 */
package com.obnerio.course.index.mvp.page;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.BranchCourseBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BranchCoursePagePresenter extends BasePresenter<BranchCoursePageContract.Model, BranchCoursePageContract.View> implements BranchCoursePageContract.Presenter {
    @Override
    protected BranchCoursePageContract.Model createModule() {
        return new BranchCoursePageModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void branchCourseList(int getDataType, String bookId, String search, boolean showRefresh) {
        try {
            // getDataType is forwarded unchanged as the page index, and the user name is read from
            // the logged-in user at the time of the call.
            getModule().branchCourseList(getDataType, UserService.getInstance().getLoginUser().getUserName(), bookId, search)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (showRefresh){
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<BranchCourseBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: server timeout
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            // An error still calls getDataError and finishRefresh, so the view
                            // leaves its refreshing state.
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<BranchCourseBean>> baseResult) {
                            super.onNext(baseResult);
                            String countStr = baseResult.getCount();
                            // Data goes to the view only when the result code is 1. Any other
                            // result leads to getDataError instead.
                            if(baseResult.getResult() != 1) {
                                if(!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                }
                                getView().getDataError();
                            } else {
                                // An empty count string becomes 0, while a count of "42" gives
                                // showData(list, 42).
                                getView().showData(baseResult.getData(), StringUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr));
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
