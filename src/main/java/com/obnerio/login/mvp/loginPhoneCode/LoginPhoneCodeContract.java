/*
 * Phone-code login contract: the view asks the presenter to send an SMS code or to log in, the
 * presenter calls the model, and the model returns RxJava Observables of server results. The
 * presenter then reports back through the view callbacks: success, failure, hints, an extra
 * verification step or an unregistered number.
 */
package com.obnerio.login.mvp.loginPhoneCode;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;

import io.reactivex.Observable;

public interface LoginPhoneCodeContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String mobile);

        Observable<SmsLoginResult<UserBean>> loginByPhone(String telephone, String codeValue, String salt, String md5);
    }

    interface View extends IBaseView {
        void sendSmsCodeSuccess(SmsVerifyCode value); //发送手机验证码成功

        void loginSuccess(UserBean user); //登陆成功

        void showHint(String message);

        void sendSmsCodeFailure();

        void verify(String mobile, String linkUser, String safeTicket);

        void noRegister();
    }

    interface Presenter {
        void sendSmsCode(String mobile);

        void startLoginByPhone(String telephone, String codeValue, String salt, String md5);
    }
}
