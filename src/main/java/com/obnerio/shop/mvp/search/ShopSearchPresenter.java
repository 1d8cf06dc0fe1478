/*
 * Runs a shop search and routes its outcome to the view. It fetches a page from the model, runs
 * the request on an IO thread and delivers the result on the main thread, with the subscription
 * bound to the view's lifecycle. Result code 1 passes the item list to showData. Any other code,
 * or a network error, calls getDataError. Both paths end with finishRefresh.
 */
package com.obnerio.shop.mvp.search;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopItem;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShopSearchPresenter extends BasePresenter<ShopSearchContract.Model, ShopSearchContract.View> implements ShopSearchContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    public void loadData(int pageIndex, String innerCode,String search,boolean showLoading) {
        ShopSearchContract.Model model = getModule();
        Observable<BaseResult<List<ShopItem>>> baseResultObservable = model.getShopData(pageIndex,innerCode,search);
        // A null observable means the model could not build the request, and the method then does
        // nothing further.
        if (baseResultObservable != null) {
            baseResultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The spinner is shown at subscription time, and only when the caller asks
                        // for it.
                        if (showLoading) {
                            showLoading();
                        }
                    }).doFinally(() -> {
                // doFinally runs after success, error or disposal, so dismissLoading is called
                // even when no spinner was shown.
                dismissLoading();
            }).as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<List<ShopItem>>>() {
                @Override
                public void onError(ApiException e) {
                    getView().getDataError();
                    getView().finishRefresh();
                }

                @Override
                public void onNext(BaseResult<List<ShopItem>> result) {
                    super.onNext(result);
                    if (result.getResult()==1) {
                        //请求成功
                        getView().showData(result.getData());
                    }else{
                        getView().getDataError();
                        getView().showToast(result.getMessage());
                    }
                    // Called on both branches, after the data or the error has been reported, so
                    // the refresh state ends either way.
                    getView().finishRefresh();
                }
            });
        }
    }

    @Override
    protected ShopSearchContract.Model createModule() {
        return new ShopSearchModel();
    }
}
