/*
 * Implements the login model by building a JSON body for each call, placing it under the single
 * request parameter "json" and posting it through the HttpUtils singleton, which returns an
 * Observable for the caller to subscribe to. Each login body also carries the JPush registration
 * id and the device info string. The SMS-code body carries device info but no registration id. The
 * union-id lookup is a plain GET that needs no body. saveUser writes the returned user to the
 * local database and replaces any user stored earlier.
 */
package com.obnerio.login.mvp;

import cn.jpush.android.api.JPushInterface;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBean;
import com.obnerio.entities.ThirdpartBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;

import io.reactivex.Observable;

import org.json.JSONObject;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<ThirdpartBean> thirtPart(String PlatCode, String PlatUID, String PublicPlatUID,String NoBindTactics, JSONObject BindUserInfo,JSONObject PlatUserInfo) {

        try {
            // Any exception thrown while the body is built is caught below, and the method then
            // returns null instead of an Observable, so callers must check for null.
            RequestParam requestParam = new RequestParam();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("PlatCode", PlatCode);
            jsonBody.put("PlatUID", PlatUID);
            jsonBody.put("PublicPlatUID", PublicPlatUID);
            jsonBody.put("NoBindTactics", NoBindTactics);

            // Adds the push registration id obtained for the application context, as every login
            // request here does.
            jsonBody.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));
            // bound user info is only sent when binding to an existing account
            if("BindExistUser".equals(NoBindTactics)){
                // For any other tactic, including null, the key is left out entirely;
                // "BindExistUser".equals(null) is false and does not throw.
                jsonBody.put("BindUserInfo", BindUserInfo);
            }

            // With Android's org.json, putting a null value removes the key, so a null
            // PlatUserInfo is simply absent from the body.
            jsonBody.put("PlatUserInfo", PlatUserInfo);
            jsonBody.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonBody);
            // The proxy is given ThirdpartBean.class, the type the response is parsed into.
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=socialLogin", "http://api.example/",
                    requestParam, new CallClazzProxy<ThirdpartBean, ThirdpartBean>(ThirdpartBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取unionId
    @Override
    public Observable<String> getUnionId(String accessToken) {
        // The token is placed into the query as it is given. This method has no try block because
        // it builds no JSON.
        String url = String.format("/oauth2.0/me?access_token=%s&unionid=1",accessToken);
        // Null is passed for the parameters, and the response is typed as a raw String, so any id
        // must be pulled out of that text by the caller.
        return HttpUtils.getInstance().customGetRequest(url,"https://graph.qq.com",null,
                new CallClazzProxy<String, String>(String.class) {
        });
    }




    @Override
    public Observable<SmsLoginResult<UserBean>> thirtPart(String platCode, String openID,String unionID, JSONObject PlatUserInfo) {

        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonBody = new JSONObject();
            // The keys here start in lower case, unlike those of the first overload, and this
            // request goes to the separate socialLoginNew command.
            jsonBody.put("platCode", platCode);
            jsonBody.put("openID", openID);
            jsonBody.put("unionID", unionID);

            jsonBody.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));

            jsonBody.put("platUserInfo", PlatUserInfo);
            jsonBody.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonBody);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=socialLoginNew", "http://api.example/",
                    requestParam, new CallClazzProxy<SmsLoginResult<UserBean>, SmsLoginResult<UserBean>>(UserBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<UserBean> login(String userName, String password) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("UserName", userName);
            // The password goes into the body exactly as it was passed in.
            jsonBody.put("Password", password);

            jsonBody.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));

            jsonBody.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonBody);
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=singleLogin", "http://api.example/",
                    requestParam, new CallClazzProxy<UserBean, UserBean>(UserBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<SmsLoginResult<UserBean>> loginByPhone(String phone, String code, String salt, String suid) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("salt", salt);
            // The suid argument is sent under the key "md5", and the salt is sent beside it.
            jsonBody.put("md5", suid);
            jsonBody.put("code", code);
            jsonBody.put("mobile", phone);

            jsonBody.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));

            jsonBody.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonBody);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=smsLogin", "http://api.example/",
                    requestParam, new CallClazzProxy<SmsLoginResult<UserBean>, SmsLoginResult<UserBean>>(UserBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String phone) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonBody = new JSONObject();
            // The "smsLogin" type ties the requested code to the SMS login flow.
            jsonBody.put("type", "smsLogin");
            jsonBody.put("mobile", phone);
            jsonBody.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonBody);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getVerifyCode", "http://api.example/",
                    requestParam, new CallClazzProxy<BaseResult<SmsVerifyCode>, BaseResult<SmsVerifyCode>>(SmsVerifyCode.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void saveUser(UserBean userBean) {
        // The existing users are deleted before the insert; in the reverse order the new user
        // would be deleted too. After this call only the newly saved record remains.
        DatabaseHelper.getInstance().userDao().deleteAllUser();
        DatabaseHelper.getInstance().userDao().insert(userBean);
    }
}
