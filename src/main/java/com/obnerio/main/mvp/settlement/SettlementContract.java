/*
 * Declares the checkout contract: the presenter submits an order for a goods ID or pays an
 * existing order ID, and the model returns each server reply as an RxJava Observable; the view
 * adds nothing.
 */
package com.obnerio.main.mvp.settlement;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.main.bean.OrderPayResultBean;
import com.obnerio.main.bean.PayResultBean;

import io.reactivex.Observable;

public interface SettlementContract {

    interface Presenter {
        void orderSubmit(String goodsId,String paymentType);
        void orderPay(int orderId,String paymentType);
    }

    interface View extends IBaseView {
    }

    interface Model extends IBaseModel {
        Observable<PayResultBean> orderSubmit(String goodsId,String paymentType);
        Observable<OrderPayResultBean> orderPay(int orderId,String paymentType);
    }
}
