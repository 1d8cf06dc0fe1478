/*
 * Declares the view, presenter and model roles for registering a phone number after a third-party
 * login. The presenter asks the model for an SMS code or a registration call and reports each
 * outcome back to the view, which may be told to move on to verification with tickets from the
 * server.
 */
package com.obnerio.thirtpart.mvp.register;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;

import io.reactivex.Observable;

public interface ThirtPartRegisterContract {
    interface View extends IBaseView {
        void showHint(String hint);

        void sendSmsCodeSuccess(SmsVerifyCode verifyCode);

        void sendSmsCodeFailure();

        void registerSuccess(UserBean userBean);

        /**
         * Called for the User_NeedVerify state; safeTicket and socialTicket are later passed
         * unchanged to VerifyPresenter.newUser.
         */
        void verify(String phone, String linkUser, String safeTicket, String socialTicket);
    }

    interface Presenter {
        void smsSend(String phone);

        void register(String phone, String smsCode, String salt, String md5, String safeTicket);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String phone);

        Observable<SmsLoginResult<UserBean>> register(String phone, String smsCode, String salt, String md5, String safeTicket);
    }
}
