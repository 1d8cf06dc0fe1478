/*
 * Builds the socialLoginRegistVerify request from the password, the choice, both tickets, the push
 * registration ID and device info, all packed into one JSONObject sent as the "json" parameter.
 * The Observable is returned without being subscribed; if building it throws, the exception is
 * logged and null is returned.
 */
package com.obnerio.thirtpart.mvp.verify;

import cn.jpush.android.api.JPushInterface;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.entities.UserBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class VerifyModel implements VerifyContract.Model {
    @Override
    public Observable<BaseResult<UserBean>> verify(String password, String choice, String safeTicket, String socialTicket) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            // Both tickets are the values the register response gave the view together with
            // User_NeedVerify.
            object.put("socialTicket", socialTicket);
            object.put("safeTicket", safeTicket);
            object.put("choice", choice);
            object.put("password", password);
            object.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getApplication()));
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", object);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=socialLoginRegistVerify", "https://books.example/", requestParam,
                    new CallClazzProxy<BaseResult<UserBean>, BaseResult<UserBean>>(UserBean.class) {
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This null reaches newUser, whose try block catches the exception that follows.
        return null;
    }
}
