/*
 * Requests per-resource statistics through AnalyseModel and passes the list to the view. The
 * network call is subscribed on the io scheduler and observed on the Android main thread, so the
 * view methods are called from the UI thread. Success, a non-1 result, an error and an exception
 * while subscribing each end with finishRefresh, so the view's refresh ends whichever way the
 * request goes.
 */
package com.obnerio.course.analyse.mvp.detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AnalysePresenter extends BasePresenter<AnalyseContract.Model,AnalyseContract.View> implements AnalyseContract.Presenter {

    @Override
    protected AnalyseContract.Model createModule() {
        return new AnalyseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getPPTStatisticResult(String coursePrivID,String resourceID) {
        try {
            getModule().getPPTStatisticResult(coursePrivID,resourceID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<ResourceStatisticBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the timeout message; every other ApiException
                            // gets the generic request error message.
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ResourceStatisticBean>> bean) {
                            // The base subscriber's own onNext runs before the result check.
                            super.onNext(bean);
                            // Only a result of 1 shows the list; any other value just ends the
                            // refresh without passing data to the view.
                            if(bean.getResult() == 1) {
                                getView().showData(bean.getData());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            // A null Observable from the model throws here; it is logged and the refresh ends.
            e.printStackTrace();
            getView().finishRefresh();
        }
    }
}
