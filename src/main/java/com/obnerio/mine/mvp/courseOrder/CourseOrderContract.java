/*
 * Declares the roles for the paged course-order list and for deleting a single order. The
 * presenter loads a page or deletes by id, and the model returns the matching requests. The view
 * receives data, errors, deletion success and the end of a refresh.
 */
package com.obnerio.mine.mvp.courseOrder;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderInfo;

import io.reactivex.Observable;

import java.util.List;

public interface CourseOrderContract {
    public interface View extends IBaseView {
        void getDataError();
        /**
         * totalCount is the result's count, passed through as a String.
         */
        void showData(List<OrderInfo> data, String totalCount);
        void deleteSuccess();
        void finishRefresh();
    }

    public interface Presenter {
        void getData(int pageIndex);
        void deleteOrder(int orderId);
    }

    public interface Model extends IBaseModel {
        Observable<BaseResult<List<OrderInfo>>> getOrderList(int pageIndex);
        Observable<BaseResult> orderDel(int orderId);
    }

}
