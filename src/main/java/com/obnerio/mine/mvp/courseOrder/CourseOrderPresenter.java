/*
 * Drives the course-order screen: getData loads one page of orders and deleteOrder removes one
 * order. Each goes through the model on an io thread, with results delivered on the main thread
 * and bound to the view lifecycle. A result code of 1 counts as success, and other codes show the
 * server message when there is one. Only deletion shows a loading indicator, while page loads end
 * with finishRefresh after each result or error. deleteOrder does not reload the list itself; the
 * view only gets deleteSuccess.
 */
package com.obnerio.mine.mvp.courseOrder;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CourseOrderPresenter extends BasePresenter<CourseOrderContract.Model, CourseOrderContract.View> implements CourseOrderContract.Presenter {


    @Override
    public void start() {

    }

    @Override
    protected CourseOrderContract.Model createModule() {
        return new CourseOrderModel();
    }

    @Override
    public void getData(int pageIndex) {
        try {
            // There is no doOnSubscribe or doFinally here, so page loads show no loading
            // indicator. The refresh is ended through finishRefresh instead.
            getModule().getOrderList(pageIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<OrderInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the get_online_resourse_timeout string, and any
                            // other code shows request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // Errors call getDataError before finishRefresh, in the same order as
                            // a refused result.
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<OrderInfo>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Passes the page's list together with the count from the same
                                // result.
                                getView().showData(result.getData(), result.getCount());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().getDataError();
                            }
                            // Runs for success and refusal alike, so the refresh ends once for
                            // each delivered result.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteOrder(int orderId) {
        try {
            // Deletion shows the loading indicator from subscription until the stream terminates.
            getModule().orderDel(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult result) {
                            super.onNext(result);
                            // On success it shows a toast and calls deleteSuccess. A refusal with
                            // an empty message stays silent and leaves the view unchanged.
                            if (result.getResult() == 1) {
                                getView().showToast("删除成功");
                                getView().deleteSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
