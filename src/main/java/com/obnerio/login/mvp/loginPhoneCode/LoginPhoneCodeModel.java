/*
 * Builds the two phone-login HTTP requests, sending an SMS code and logging in with it, and hands
 * each back as an Observable for the presenter to subscribe to. Each method packs its fields into
 * one JSON object, sent as the single "json" request parameter together with device info, and
 * posts it through the shared HttpUtils instance.
 */
package com.obnerio.login.mvp.loginPhoneCode;

import cn.jpush.android.api.JPushInterface;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsLoginResult;
import com.obnerio.login.model.SmsVerifyCode;

import io.reactivex.Observable;

import org.json.JSONObject;

public class LoginPhoneCodeModel implements LoginPhoneCodeContract.Model {

    @Override
    public Observable<SmsLoginResult<UserBean>> loginByPhone(String telephone, String codeValue, String salt, String md5) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("salt", salt);
            jsonObject.put("md5", md5);
            jsonObject.put("code", codeValue);
            jsonObject.put("mobile", telephone);
            // The push registration ID and the device info identify this device to the server;
            // SmsLoginVerifyUtil sends the same two fields.
            jsonObject.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The anonymous CallClazzProxy subclass, given UserBean.class, tells the HTTP layer
            // which type to parse the response into.
            Observable<SmsLoginResult<UserBean>> result = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=smsLogin",
                    "https://api.books.example/",
                    requestParam, new CallClazzProxy<SmsLoginResult<UserBean>, SmsLoginResult<UserBean>>(UserBean.class) {
                    });
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is returned when building the request throws; the presenter checks for null and
        // then does nothing, so the user sees no hint.
        return null;
    }

    @Override
    public Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String mobile) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "smsLogin");
            jsonObject.put("mobile", mobile);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            Observable<BaseResult<SmsVerifyCode>> result = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getVerifyCode",
                    "https://api.books.example/",
                    requestParam, new CallClazzProxy<BaseResult<SmsVerifyCode>, BaseResult<SmsVerifyCode>>(SmsVerifyCode.class) {
                    });
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
