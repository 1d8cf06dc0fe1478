/*
 * Builds the JSON bodies for the SMS-code and social-login registration requests and returns them
 * from the shared HttpUtils client as Observables that are not yet subscribed. Each request packs
 * its fields into one JSONObject sent as the single "json" parameter, adds device info, and names
 * the server command in the URL query. If building a request throws, the method logs the exception
 * and returns null instead of an Observable.
 */
package com.obnerio.thirtpart.mvp.register;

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

public class ThirtPartRegisterModel implements ThirtPartRegisterContract.Model {
    @Override
    public Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String phoneNum) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("mobile", phoneNum);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", object);
            // The presenter sets the threads and starts the request.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getVerifyCode", "https://books.example/", requestParam,
                    new CallClazzProxy<BaseResult<SmsVerifyCode>, BaseResult<SmsVerifyCode>>(SmsVerifyCode.class) {
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when building the body throws; smsSend checks for this null before
        // subscribing.
        return null;
    }

    @Override
    public Observable<SmsLoginResult<UserBean>> register(String phoneNumber, String randomCode, String salt, String md5, String safeTicket) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("salt", salt);
            object.put("md5", md5);
            object.put("safeTicket", safeTicket);
            object.put("smsCode", randomCode);
            object.put("mobile", phoneNumber);
            // The push registration ID is read from the application context on each call.
            object.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", object);
            // Parsed as SmsLoginResult, which carries the error state, linkUser and tickets that
            // the presenter uses for the verify branch.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=socialLoginRegist", "https://books.example/", requestParam,
                    new CallClazzProxy<SmsLoginResult<UserBean>, SmsLoginResult<UserBean>>(UserBean.class) {
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
