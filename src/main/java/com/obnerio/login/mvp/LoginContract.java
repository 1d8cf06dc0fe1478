/*
 * Defines the login MVP contract shared by the model, view and presenter. The Model side makes the
 * login, SMS-code and union-id requests as RxJava Observables and stores the logged-in user. The
 * View side receives the outcomes: hints, SMS-code success or failure, an unregistered account, a
 * finished login, or a request to start binding a third-party account. The Presenter side offers
 * entry points for third-party, username/password and phone/SMS-code logins, for sending an SMS
 * code and for looking up a union id.
 */
package com.obnerio.login.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.database.entities.UserBean;
import com.obnerio.entities.ThirdpartBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public interface LoginContract {
    interface Model extends IBaseModel {
        /**
         * The first overload carries a bind tactic and optional bound-user data and yields a
         * ThirdpartBean; the overload below yields the same SmsLoginResult wrapper as
         * loginByPhone.
         */
        Observable<ThirdpartBean> thirtPart(String platCode, String platUid,String publicPlatUid,
                                            String NoBindTactics, JSONObject BindUserInfo,JSONObject PlatUserInfo);

        Observable<SmsLoginResult<UserBean>> thirtPart(String platCode, String openID, String unionID,JSONObject PlatUserInfo);

        Observable<UserBean> login(String userName, String password);

        /**
         * The salt comes before suid here, but the Presenter's startLoginByPhone takes suid before
         * salt, so callers must match them by name, not by position.
         */
        Observable<SmsLoginResult<UserBean>> loginByPhone(String phone, String code, String salt, String suid);

        Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String phone);

        void saveUser(UserBean userBean);

        Observable<String> getUnionId(String accessToken);
    }


    interface View extends IBaseView {
        void showHint(String msg);

        void verify(String userName, String password);

        void verifyPhone(String phoneNumber, String code, String keepLogin);

        void sendSmsCodeSuccess(SmsVerifyCode data);

        void sendSmsCodeFailure();

        void noRegister();

        void loginSuccess(boolean hasBind);

        /**
         * Receives the platform identifiers and the token with its expiry, which are needed to
         * start linking a third-party account.
         */
        void startBindUser(String platCode, String opendId, String unionId,String PlatUID, String token, String expiresIn);
    }


    interface Presenter {
        void startLoginByThirdPart(String platCode, String puid, Map<String, String> thirdPartUserInfo);
        void startLoginByThirdPartNew(String opendId, Map<String, String> thirdPartUserInfo);

        void startLoginByUserPassword(String userName, String userPassword,boolean hasBind, boolean isThird);


        void startLoginByPhone(String phone, String code, String suid, String salt,boolean hasBind);

        void sendSmsCode(String phone);

        void getUnionId(String platCode,String accessToken,Map<String, String> thirdPartUserInfo);
    }
}
