/*
 * Declares the three roles of the paged book list: the model returns an Observable page of
 * ShopItem results for a page index and innerCode, the presenter's loadData drives it, and the
 * view receives data, an error signal and an end-of-refresh call.
 */
package com.obnerio.shop.mvp.courselist;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopItem;

import io.reactivex.Observable;

import java.util.List;

public interface ShopBookContract {

    interface View extends IBaseView {

        void showData(List<ShopItem> data);

        void getDataError();

        void finishRefresh();
    }

    interface Model extends IBaseModel {

        Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex, String innerCode); //获取书籍数据
    }

    interface Presenter {

        void loadData(int pageIndex,String innerCode,boolean isShowLoading);
    }
}
