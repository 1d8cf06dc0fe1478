/*
 * Defines the password-change screen, its presenter and the model that sends the request; the
 * model returns a Disposable for the pending call and reports through a SimpleCallBack.
 */
package com.obnerio.changepassword.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

public interface ChangePasswordContract {
    interface View extends IBaseView {

        void changePasswordSuccess();
    }

    interface Presenter {
        void changePassword(String oldPass, String newPass, String confimpassword);
    }

    interface Model extends IBaseModel {
        Disposable changePassword(String oldpass, String newPass, String userName, SimpleCallBack<BaseResult<String>> callBack);
    }
}
