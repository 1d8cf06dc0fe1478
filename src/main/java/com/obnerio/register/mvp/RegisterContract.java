/*
 * Declares the three roles of the phone registration flow. The model issues the SMS-code and
 * register requests as observables of SmsCode, and the presenter drives them. The view receives
 * success, failure and hint callbacks. Both model calls share the same reply type.
 */
package com.obnerio.register.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.register.model.SmsCode;

import io.reactivex.Observable;

public interface RegisterContract {
    interface Model extends IBaseModel {
        /**
         * 发送验证码
         */
        Observable<SmsCode> smsSend(String phone);

        /**
         * 注册
         */
        Observable<SmsCode> register(String phone, String smscode, String password);
    }

    interface View extends IBaseView {
        /*发送验证码成功*/
        void sendSmsCodeSuccess();

        /*发送验证码失败*/
        void sendSmsCodeFailure();

        /*注册成功*/
        void registerSuccess();

        /*注册失败*/
        void registerFailure();

        /*提示消息*/
        void showHint(String msg);
    }

    interface Presenter {
        /*发送验证码*/
        void smsSend(String phone);

        /*开始注册*/
        void register(String phone,String smscode,String password);
    }

}
