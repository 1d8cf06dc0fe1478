/*
 * Sends the follow-up SMS-login verification request, in which the user either sets a new password
 * or links an existing account, as chosen by one of the two constants. The fields go into one JSON
 * object posted as the "json" parameter, and the reply reaches the caller only through the given
 * callBack.
 */
package com.obnerio.login.utils;

import cn.jpush.android.api.JPushInterface;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.model.SmsLoginResult;
import com.zhouyou.http.callback.CallBack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

public class SmsLoginVerifyUtil {

    public final static String VERIFY_NEW_USER = "newUser"; //设置新密码
    public final static String VERIFY_USER = "userVerify";  //关联旧帐号

    /**
     * 选择设置新密码和关联旧帐号
     */
    public static void smsLoginVerify(@Nonnull String choice, @Nonnull String mobile, @Nullable String password, @Nonnull String safeTicket, CallBack<SmsLoginResult<UserBean>> callBack) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("choice", choice);//类型
            // With a null password, JSONObject.put removes the key, so the request carries no
            // password field.
            jsonObject.put("password", password);//密码
            jsonObject.put("safeTicket", safeTicket);//safeTicket
            jsonObject.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));
            jsonObject.put("mobile", mobile);//mobile
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());//设备信息
            requestParam.addParameter("json", jsonObject);
            HttpUtils.getInstance().postRequest("books/mobile.zaction?command=smsLoginVerify", "https://api.books.example/", requestParam, callBack);
        } catch (Exception e) {
            // If building the request throws, the exception is printed and callBack is never
            // called.
            e.printStackTrace();
        }
    }

}
