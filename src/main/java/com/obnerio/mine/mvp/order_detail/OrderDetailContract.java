/*
 * Defines the three roles for the order detail screen: the model issues fetch and delete requests
 * as Observables, the presenter drives them, and the view receives the loaded detail or the delete
 * outcome.
 */
package com.obnerio.mine.mvp.order_detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderDetail;

import io.reactivex.Observable;

public interface OrderDetailContract {
    interface View extends IBaseView {

        void showData(OrderDetail data);

        void deleteSuccess();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<OrderDetail>> orderDetail(int orderId);
        Observable<BaseResult> orderDel(int orderId);
    }

    interface Presenter {
        void orderDetail(int orderId);
        void deleteOrder(int orderId);
    }
}
