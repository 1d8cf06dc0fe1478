/*
 * Declares the search screen's three roles: the presenter's loadData asks the model for one page
 * of shop items, and the outcome reaches the view through showData, getDataError and
 * finishRefresh.
 */
package com.obnerio.shop.mvp.search;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopItem;

import io.reactivex.Observable;

import java.util.List;

public interface ShopSearchContract {
    public interface Model extends IBaseModel {

        Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex,String innerCode,String search);
    }

    public interface View extends IBaseView {

        void finishRefresh();

        void showData(List<ShopItem> data);

        void getDataError();
    }

    public interface Presenter {
        void loadData(int pageIndex, String innerCode,String search, boolean showLoading);

    }
}
