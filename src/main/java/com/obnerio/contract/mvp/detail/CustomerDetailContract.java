/*
 * Defines the view, model and presenter roles for the help detail screen. The model fetches one
 * entry by id for a user, and the view receives either the body text or a signal that the request
 * failed.
 */
package com.obnerio.contract.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.contract.model.UserHelpDetailResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

public interface CustomerDetailContract {
    interface View extends IBaseView {
        /**
         * Receives the entry's body text, and is only called when that text is non-empty.
         */
        void showData(String data);
        void showDetailError();
    }

    interface Model extends IBaseModel {
        Disposable getUserHelpDetail(String id, String userName, SimpleCallBack<UserHelpDetailResult> callBack);
    }

    interface Presenter {
        void loadData(String id);
    }
}
