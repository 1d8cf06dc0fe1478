/*
 * Declares the three roles of the course shop catalog screen: a model that returns an Observable
 * of the classify list for a user name, a view that receives that list, and a presenter that
 * starts the load.
 */
package com.obnerio.shop.mvp.shop;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.CatalogInfo;

import io.reactivex.Observable;

import java.util.List;

public interface CourseShopContract {
    interface Model extends IBaseModel {
        /**
         * Implementations may return null instead of an Observable when building the request
         * fails, so callers must null-check.
         */
        Observable<BaseResult<List<CatalogInfo>>> goodsClassifyList(String userName);
    }

    interface View extends IBaseView {
        void showData(List<CatalogInfo> catalogInfos);
    }

    interface Presenter {
        void loadData();
    }
}
