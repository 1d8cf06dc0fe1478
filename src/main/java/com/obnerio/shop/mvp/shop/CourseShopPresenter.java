/*
 * Loads the course shop catalog and passes it to the view. loadData takes the logged-in user's
 * name, asks CourseShopModel for the request Observable, runs it on the IO scheduler and delivers
 * results on the Android main thread. A loading indicator is shown on subscribe and hidden when
 * the stream ends. The subscription is bound to the presenter's lifecycle.
 */
package com.obnerio.shop.mvp.shop;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.CatalogInfo;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @description 获取商品分类列表数据
 */
public class CourseShopPresenter extends BasePresenter<CourseShopContract.Model, CourseShopContract.View>implements CourseShopContract.Presenter{
    @Override
    protected CourseShopContract.Model createModule() {
        return new CourseShopModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData() {
        // Stays empty when no user is logged in, and the request is still sent with it.
        String userName = "";
        if(UserService.getInstance().getLoginUser() != null) {
            userName = UserService.getInstance().getLoginUser().getUserName();
        }

        Observable<BaseResult<List<CatalogInfo>>> goodsClassifyListObservable = getModule().goodsClassifyList(userName);
        // The model returns null when it cannot build the request; in that case nothing is
        // subscribed, no loading indicator appears and the view is never called.
        if(goodsClassifyListObservable != null) {
            // doFinally runs after completion, error or disposal, so dismissLoading pairs with the
            // showLoading from doOnSubscribe on every path; as(bindLifecycle()) disposes the
            // stream with the bound lifecycle.
            ObservableSubscribeProxy<BaseResult<List<CatalogInfo>>> ab =  goodsClassifyListObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable ->  showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle());
            ab.subscribe(new BaseSubscriber<BaseResult<List<CatalogInfo>>>() {
                @Override
                public void onNext(BaseResult<List<CatalogInfo>> listBaseResult) {
                    super.onNext(listBaseResult);

                    // Only a result code of 1 reaches the view; any other code is dropped without
                    // notice.
                    if(listBaseResult.getResult() == 1) {
                        getView().showData(listBaseResult.getData());

                    }

                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }



    }
}
