/*
 * Builds the user-destroy request. The user name and device info go into one JSON object, which is
 * sent as the "json" parameter of a POST, and the reply is parsed as a result wrapping a String.
 */
package com.obnerio.mine.mvp.logout;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;

import io.reactivex.Observable;

import org.json.JSONObject;

public class LogoutModel implements LogoutContract.Model {

    @Override
    public Observable<BaseResult<String>> logoutUser(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject logoutJson = new JSONObject();
            logoutJson.put("UserName", userName);
            logoutJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", logoutJson);
            // The proxy given String.class maps the response to BaseResult<String>. If building
            // the JSON throws, the stack trace is printed and null is returned instead of a
            // stream.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userDestroy",
                    "http://api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
