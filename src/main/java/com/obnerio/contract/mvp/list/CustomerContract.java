/*
 * Defines the view, model and presenter roles for the help list screen. The model fetches a user's
 * entries, and the view receives the list and is told when a refresh has finished.
 */
package com.obnerio.contract.mvp.list;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.contract.model.UserHelpBean;
import com.obnerio.contract.model.UserHelpResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface CustomerContract {
    interface View extends IBaseView {
        void showData(List<UserHelpBean> data);

        /**
         * Ends the pull-to-refresh state, and the presenter calls it after every reply, success or
         * failure.
         */
        void finishRefresh();
    }

    interface Model extends IBaseModel {
        Disposable getUserHelpList(String userName, SimpleCallBack<UserHelpResult> callBack);
    }

    interface Presenter {
        void loadData();
    }

}
