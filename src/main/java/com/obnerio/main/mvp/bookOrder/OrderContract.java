/*
 * MVP contract for the paged order list. The Model returns Observables for fetching a page and for
 * deleting orders, the Presenter exposes those two actions, and the View receives data, errors,
 * refresh completion and delete success.
 */
package com.obnerio.main.mvp.bookOrder;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.main.bean.BookOrderInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface OrderContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<BookOrderInfo>>> getOrderList(int pageIndex);
        Observable<BaseResult<String>> deleteOrder(String orderid);

    }

    interface View extends IBaseView {
        /**
         * The second argument receives, as a string, the count the presenter reads from the
         * result.
         */
        void showData(ArrayList<BookOrderInfo> msgBeans,String i);

        void getDataError();

        void finishRefresh();

        void deleteSuccess();

    }

    interface Presenter {
        void getData(int pageIndex);
        void deleteOrder(String id);
    }
}
