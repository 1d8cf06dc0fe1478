/*
 * Declares the detail screen's roles: the model fetches one ShopDetail by product id and item id,
 * the presenter's loadData drives it, and the view gets either the detail or an error.
 */
package com.obnerio.shop.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopDetail;

import io.reactivex.Observable;

public interface DetailContract {

    interface View extends IBaseView {
        void onError(Object method, String error);


        void showData(ShopDetail result);
    }

    interface Model extends IBaseModel{

        Observable<BaseResult<ShopDetail>> goodsDetail(int productid,String id); //书籍详情
    }

    interface Presenter {

        void loadData(int productid,String id);
    }
}
