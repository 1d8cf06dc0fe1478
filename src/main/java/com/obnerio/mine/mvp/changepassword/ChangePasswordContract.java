/*
 * Declares the view, presenter and model roles for changing the signed-in user's password. The
 * presenter takes the three typed fields, the model sends five values to the server, and the view
 * is told only of success.
 */
package com.obnerio.mine.mvp.changepassword;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.UserBean;

import io.reactivex.Observable;

public interface ChangePasswordContract {
    public interface View extends IBaseView {
        void changePasswordSuccess();
    }

    public interface Presenter {
        void changePassword(String oldPassword, String newPassword, String confirmPassword);
    }

    public interface Model extends IBaseModel {
        /**
         * Argument order is current password, new password, then real name, mobile and user name,
         * and the presenter passes them in that order.
         */
        Observable<BaseResult<UserBean>> changePassword(String password, String newPassword, String realName, String mobile, String userName);
    }

}
