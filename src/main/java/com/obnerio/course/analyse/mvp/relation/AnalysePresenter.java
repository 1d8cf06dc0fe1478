/*
 * Subscribes to the model's request on an io thread and handles results on the Android main
 * thread: a result code of 1 passes the list to the view, an error shows one of two toasts, and
 * each path, including an exception while building the chain, ends the view's refresh. start() is
 * empty, so nothing loads until getPPTStatisticResult is called.
 */
package com.obnerio.course.analyse.mvp.relation;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.RelaResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AnalysePresenter extends BasePresenter<AnalyseContract.Model, AnalyseContract.View>
        implements AnalyseContract.Presenter {

    @Override
    protected AnalyseContract.Model createModule() {
        return new AnalyseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getPPTStatisticResult(String coursePrivId, String CourseItemId) {
        try {
            getModule().getPPTStatisticResult(coursePrivId, CourseItemId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<RelaResourceStatisticBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 maps to the get_online_resourse_timeout string; every
                            // other error code maps to request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<RelaResourceStatisticBean>> bean) {
                            super.onNext(bean);
                            // When the result is not 1 the list is not shown, yet finishRefresh
                            // below still runs.
                            if (bean.getResult() == 1) {
                                getView().showData(bean.getData());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Hit, for example, when the model returned null and subscribeOn is called on it; the
            // view's refresh is still ended.
            getView().finishRefresh();
        }
    }
}
