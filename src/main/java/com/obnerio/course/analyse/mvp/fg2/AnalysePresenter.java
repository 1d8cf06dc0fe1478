/*
 * Runs the statistics request on an io thread, delivers results on the Android main thread and
 * turns them into view calls: a result code of 1 shows the list, errors show a toast, and every
 * outcome, including an exception while building the chain, ends the view's refresh. start() does
 * nothing, so loading happens only when getPPTStatisticResult is called.
 */
package com.obnerio.course.analyse.mvp.fg2;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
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
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<ResourceStatisticBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the get_online_resourse_timeout message; any
                            // other code gets the generic request_error message.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ResourceStatisticBean>> bean) {
                            super.onNext(bean);
                            // A result other than 1 shows nothing but still reaches finishRefresh
                            // below.
                            if (bean.getResult() == 1) {
                                getView().showData(bean.getData());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached, for example, when the model returned null, since calling subscribeOn on it
            // throws; the refresh is still ended.
            getView().finishRefresh();
        }
    }
}
