/*
 * Loads one page of goods by chaining two model requests: the catalog list is fetched first, and
 * its first catalog selects which goods list is requested for the given page. Both requests run on
 * the io scheduler and every view callback arrives on the Android main thread. createModule
 * supplies a ShopModel as the model.
 */
package com.obnerio.main.mvp.shop;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.main.bean.CatalogInfo;
import com.obnerio.main.bean.SellCatalogInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ShopPresenter extends BasePresenter<ShopContract.Model, ShopContract.View> implements ShopContract.Presenter {
    @Override
    protected ShopContract.Model createModule() {
        return new ShopModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(final int page) {

        Observable<SellCatalogInfo> observable = getModule().getCatalogList();
        // A null Observable means the model could not build the request; loadData then returns
        // without any view callback, so the refresh is not finished here.
        if (observable != null) {
            // load the first catalog, then the goods of that catalog
            observable.flatMap(new Function<SellCatalogInfo, ObservableSource<SellCatalogInfo>>() {
                @Override
                public ObservableSource<SellCatalogInfo> apply(SellCatalogInfo sellCatalogInfo) throws Exception {
                    // A catalog response whose result is not 1, or whose list is null or empty,
                    // maps to an empty Observable, which completes without onNext, so only
                    // onComplete ends the refresh.
                    if (sellCatalogInfo.getResult() == 1 && sellCatalogInfo.getCatalogInfo() != null
                            && sellCatalogInfo.getCatalogInfo().size() > 0) {
                        CatalogInfo catalogInfo = sellCatalogInfo.getCatalogInfo().get(0);
                        // For example, loadData(2) requests page 2 of the first catalog in the
                        // list.
                        return getModule().getShopData(page, catalogInfo.getCatalogid(), catalogInfo.getCataloginnercode());
                    }
                    return Observable.empty();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<SellCatalogInfo>() {
                        @Override
                        public void onError(ApiException e) {
                            // A failure of either chained request arrives here, so the error is
                            // reported and the refresh indicator stopped.
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(SellCatalogInfo shopInfo) {
                            super.onNext(shopInfo);
                            // A response with any result other than 1 shows no data; the refresh
                            // is finished in onComplete.
                            if (shopInfo.getResult() == 1) {
                                getView().showData(shopInfo.getGoodsInfo());
                                getView().finishRefresh();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            getView().finishRefresh();
                        }
                    });
        }
    }
}
