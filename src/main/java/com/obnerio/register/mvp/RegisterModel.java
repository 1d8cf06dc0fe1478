/*
 * Builds the network requests for the phone registration flow. Each method packs its arguments and
 * the device info into one JSON object under the "json" parameter. It returns an observable that
 * posts the request and parses the reply as SmsCode.
 */
package com.obnerio.register.mvp;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.register.model.SmsCode;

import io.reactivex.Observable;

import org.json.JSONObject;

public class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<SmsCode> smsSend(String mobile) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("Mobile", mobile);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            param.addParameter("json", object);
            // Any exception while building the request, such as a JSONException from put, is
            // printed and becomes a null return, which the presenter treats as nothing to
            // subscribe to.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=sMSSend", "http://app.publisher.example/", param, new CallClazzProxy<SmsCode, SmsCode>(SmsCode.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<SmsCode> register(String mobile,String smscode,String password) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            // Uses a different endpoint path from smsSend and adds the code and password alongside
            // the same mobile and device fields.
            object.put("Mobile", mobile);
            object.put("SMSCode", smscode);
            object.put("Password", password);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            param.addParameter("json", object);
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=mobileRegist", "http://app.publisher.example/", param, new CallClazzProxy<SmsCode, SmsCode>(SmsCode.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
