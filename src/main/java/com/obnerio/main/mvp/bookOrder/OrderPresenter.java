/*
 * Connects the order screen to OrderModel: each action subscribes to the model's Observable on the
 * io scheduler, receives results on the Android main thread, and routes them to View callbacks.
 * getData reports a page with its count or an error, and calls finishRefresh on every result and
 * error path so the refresh indicator stops. deleteOrder shows a loading dialog on subscribe and
 * dismisses it in doFinally. A result code of 1 counts as success, and error code 1005 gets the
 * timeout message instead of the generic one.
 */
package com.obnerio.main.mvp.bookOrder;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.main.R;
import com.obnerio.main.bean.BookOrderInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OrderPresenter extends BasePresenter<OrderContract.Model, OrderContract.View> implements OrderContract.Presenter{
    @Override
    protected OrderContract.Model createModule() {
        // Called by the base presenter to supply the model that getModule returns.
        return new OrderModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getData(int pageindex) {
        // If getOrderList returned null, the chained call throws here and the catch only prints
        // it, so the view gets neither data nor finishRefresh.
        try {
            getModule().getOrderList(pageindex).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<BookOrderInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<BookOrderInfo>> arrayListBaseResult) {
                            // super.onNext runs the base subscriber's own handling before the
                            // result is inspected.
                            super.onNext(arrayListBaseResult);
                            if (arrayListBaseResult.getResult() == 1) {
                                getView().showData(arrayListBaseResult.getData(),arrayListBaseResult.getCount());
                            } else {
                                // The server message is shown only when it is non-empty;
                                // getDataError fires either way.
                                if (!StringUtils.isEmpty(arrayListBaseResult.getMessage())) {
                                    getView().showToast(arrayListBaseResult.getMessage());
                                }
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void deleteOrder( String id) {
        try {
            getModule().deleteOrder(id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Unlike getData's handler, a failed delete only shows a toast; the
                            // view gets no failure callback.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }

                        }

                        @Override
                        public void onNext(BaseResult<String> arrayListBaseResult) {
                            super.onNext(arrayListBaseResult);
                            if (arrayListBaseResult.getResult() == 1) {
                                // The toast reads "deletion succeeded", and then deleteSuccess is
                                // called.
                                getView().showToast("删除成功");
                                getView().deleteSuccess();
                            } else {
                                // A result other than 1 with an empty message gives the user no
                                // feedback at all.
                                if (!StringUtils.isEmpty(arrayListBaseResult.getMessage())) {
                                    getView().showToast(arrayListBaseResult.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
