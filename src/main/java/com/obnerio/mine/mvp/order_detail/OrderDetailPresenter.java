/*
 * Runs the order detail screen's two network calls through the model and turns their results into
 * view updates. Each call is subscribed on the IO scheduler and observed on the Android main
 * thread, so view methods run on the UI thread. A result code of 1 counts as success, and other
 * codes show the server message if there is one. Errors with code 1005 show the timeout string,
 * and other errors show a generic request error. Only deletion shows a loading indicator around
 * its request.
 */
package com.obnerio.mine.mvp.order_detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderDetail;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.Model, OrderDetailContract.View> implements OrderDetailContract.Presenter {
    @Override
    public void start() {

    }

    @Override
    protected OrderDetailContract.Model createModule() {
        return new OrderDetailModel();
    }

    @Override
    public void orderDetail(int orderId) {
        try {
            // If the model returned null, this chained call throws NullPointerException, which the
            // catch below prints, so the view is not updated.
            getModule().orderDetail(orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<OrderDetail>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else{
                                getView().showToast(R.string.request_error);
                            }
                        }
                        @Override
                        public void onNext(BaseResult<OrderDetail> result) {
                            super.onNext(result);
                            // On success the payload goes to showData; with any other code an
                            // empty message is skipped, so nothing is shown.
                            if(result.getResult() == 1){
                                getView().showData(result.getData());
                            }else{
                                if(!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deleteOrder(int orderId) {
        try {
            getModule().orderDel(orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else{
                                getView().showToast(R.string.request_error);
                            }
                        }
                        @Override
                        public void onNext(BaseResult result) {
                            super.onNext(result);
                            // Only a result of 1 triggers the fixed success toast and
                            // deleteSuccess, so the view can react to the removed order; other
                            // codes leave the view as it is.
                            if(result.getResult() == 1){
                                getView().showToast("删除成功");
                                getView().deleteSuccess();
                            }else{
                                if(!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
