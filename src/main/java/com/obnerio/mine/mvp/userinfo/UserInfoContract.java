/*
 * Declares the three roles for actions on the logged-in user's account: sign-out, real-name
 * change, logo upload, binding or changing the mobile number, and requesting an SMS code. The
 * presenter takes input from the view and calls the model, whose methods each return an RxJava
 * Observable of a server result. It then reports back through the View callbacks.
 */
package com.obnerio.mine.mvp.userinfo;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.mine.bean.LogoInfo;

import io.reactivex.Observable;

public interface UserInfoContract {

    interface View extends IBaseView {

        void updateLogo(String path);

        void updateRealName(String name);

        void signOutSuccess();

        void bindMobileSuccess(String mobile);

        void sendSmsCodeFailure();

        void sendSmsCodeSuccess(SmsVerifyCode smsVerifyCode);
    }

    interface Presenter {

        void signout();

        void changeRealName(String name);

        void uploadUseLogo(String path);

        /**
         * isBind picks the model's bindMobile over changeMobile; the user name is not passed
         * because the presenter supplies it.
         */
        void changeMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, boolean isBind);

        void sendSmsCode(String mobileNumber);

        /**
         * Returns a file path built from the given name, or null when no path is made.
         */
        String createImagePath(String name);
    }

    interface Model extends IBaseModel {

        Observable<BaseResult<String>> signout(String username);

        Observable<LogoInfo<String>> uploadUselogo(String photo, String username);

        Observable<BaseResult<String>> changeRealName(String name, String username);

        Observable<BaseResult<String>> bindMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, String userName);

        Observable<BaseResult<String>> changeMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, String userName);

        Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String mobileNumber);
    }

}
