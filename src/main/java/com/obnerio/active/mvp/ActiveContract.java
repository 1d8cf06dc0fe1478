/*
 * Declares the three roles of the book activation screen. The Model issues the list and activation
 * requests and returns a Disposable for each. The View receives the list, the activation success
 * and the end of a refresh. The Presenter is called by the view with a card number.
 */
package com.obnerio.active.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.active.bean.ActiveBookBean;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ActiveContract {

    interface Model extends IBaseModel {
        Disposable getActiveBooks(String cardNo, SimpleCallBack<BaseResult<List<ActiveBookBean>>> callback);

        Disposable activeBook(String isbn, String cardNo, SimpleCallBack<BaseResult<String>> callback);
    }

    interface View extends IBaseView {
        void showData(List<ActiveBookBean> data);
        void activeSuccess();
        void finishRefresh();
    }

    interface Presenter {
        void loadData(String cardNo);
        void activeBook(String isbn, String cardNo);
    }

}
