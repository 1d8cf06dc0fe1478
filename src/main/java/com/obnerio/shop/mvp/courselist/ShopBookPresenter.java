/*
 * Fetches one page of shop items from the model, does the network work on an IO thread and
 * delivers results to the view on the main thread. Both the error path and every onNext call end
 * with finishRefresh on the view, whether the page loaded or not.
 */
package com.obnerio.shop.mvp.courselist;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopItem;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShopBookPresenter extends BasePresenter<ShopBookContract.Model, ShopBookContract.View> implements ShopBookContract.Presenter {


    @Override
    public void loadData(int pageIndex,String innerCode,boolean isShowLoading) {
        // A null observable comes from the model catching an exception. In that case nothing is
        // subscribed, no view callback runs and finishRefresh is not called.
        Observable<BaseResult<List<ShopItem>>> observable = getModule().getShopData(pageIndex,innerCode);
        if (observable != null) {
            // The loading indicator is shown on subscribe only when isShowLoading is true, but
            // doFinally calls dismissLoading on every termination or disposal regardless of that
            // flag.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (isShowLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .subscribe(new BaseSubscriber<BaseResult<List<ShopItem>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // A network or parse failure takes the same view path as a result code
                            // other than 1.
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<ShopItem>> result) {
                            super.onNext(result);
                            // Any result code other than 1 reports failure and ends the
                            // refresh, as an error does.
                            if (result.getResult() == 1) {
                                getView().showData(result.getData());
                                getView().finishRefresh();
                            } else {
                                getView().getDataError();
                                getView().finishRefresh();
                            }
                        }
                    });
        }
    }


    /**
     * Supplies the ShopBookModel instance this presenter works with.
     */
    @Override
    protected ShopBookContract.Model createModule() {
        return new ShopBookModel();
    }

    @Override
    public void start() {

    }
}
