/*
 * Declares the MVP roles for the user-destroy request: the presenter takes a user name, the model
 * returns the request stream, and the view gets success or an error message.
 */
package com.obnerio.mine.mvp.logout;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;

import io.reactivex.Observable;

public interface LogoutContract {

    interface View extends IBaseView {
        void logoutUserSuccess();

        void logoutUserError(String message);
    }

    interface Presenter {

        void logoutUser(String userName);

    }

    interface Model extends IBaseModel {

        Observable<BaseResult<String>> logoutUser(String userName);

    }

}
