/*
 * Declares the checkout roles. The presenter generates an order for a goods ID, starts payment for
 * the returned order, deletes orders and fetches order details. Order creation and payment take
 * callbacks and return a Disposable, while deletion and details return observables that the
 * presenter subscribes to.
 */
package com.obnerio.shop.mvp.settlement;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderDetail;
import com.obnerio.shop.model.PayBackResult;
import com.obnerio.shop.model.PayResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public interface SettlementContract {
    interface Model extends IBaseModel {
        Disposable androidGenerateOrder(String goodsID, String paymentType, SimpleCallBack<BaseResult<PayResult>> simpleCallBack);

        Disposable androidPay(String paymentType, int orderID, SimpleCallBack<BaseResult<PayBackResult>> simpleCallBack);

        Observable<BaseResult> orderDel(int orderID);

        Observable<BaseResult<OrderDetail>> orderDetail(int orderID);
    }

    interface View extends IBaseView {

        void showData(OrderDetail result);

        /**
         * Receives the payment type and the new order ID as text once order generation succeeds.
         */
        void addUmengEvent(String paymentType, String orderID);
    }
    interface Presenter {
        void androidGenerateOrder(String goodsID, String paymentType);

        void androidPay(String paymentType, int orderID, boolean showLoading);

        void orderDel(int orderID);

        void orderDetail(int orderID);
    }
}
