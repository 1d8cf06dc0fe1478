/*
 * Declares the shop screen's roles: a Model returning RxJava Observables of SellCatalogInfo, a
 * View the presenter drives, and a Presenter entry point.
 */
package com.obnerio.main.mvp.shop;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.main.bean.GoodsInfo;
import com.obnerio.main.bean.SellCatalogInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ShopContract {
    interface View extends IBaseView {
        void showData(List<GoodsInfo> info);

        void getDataError();

        void finishRefresh();
    }

    interface Model extends IBaseModel {
        Observable<SellCatalogInfo> getShopData(int pageIndex, String catalogID, String catalogInnerCode);

        Observable<SellCatalogInfo> getCatalogList();
    }

    interface Presenter {

        /**
         * The page index is forwarded unchanged to the goods request.
         */
        void loadData(int page);
    }
}
