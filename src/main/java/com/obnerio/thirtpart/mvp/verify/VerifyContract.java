/*
 * Declares the roles for the verification step that follows a User_NeedVerify response during
 * third-party registration: the presenter sends the password, choice and both tickets, and the
 * view receives the created user or a hint.
 */
package com.obnerio.thirtpart.mvp.verify;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.database.entities.UserBean;

import io.reactivex.Observable;

public interface VerifyContract {
    interface View extends IBaseView {
        void showHint(String hint);

        void createNewUserSuccess(UserBean userBean);
    }

    interface Presenter {
        void newUser(String password, String choice, String safeTicket, String socialTicket);
    }

    interface Model extends IBaseModel {

        Observable<BaseResult<UserBean>> verify(String password, String choice, String safeTicket, String socialTicket);
    }
}
