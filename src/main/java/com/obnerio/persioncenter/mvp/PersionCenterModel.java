/*
 * Builds and posts the two member-profile requests, load and edit, to the same endpoint, and the
 * command query parameter chooses the operation. Each call wraps its fields plus device info in
 * one JSON object, sent as a single parameter named json, and the response goes to the caller's
 * callback.
 */
package com.obnerio.persioncenter.mvp;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.persioncenter.model.UserInfoResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PersionCenterModel implements PersionCenterContract.Model {

    @Override
    public Disposable getUserInfo(final String userName, SimpleCallBack<UserInfoResult> callBack) {
        try {
            RequestParam params = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            // The server receives one json parameter rather than separate form fields, so any new
            // field belongs inside object.
            params.addParameter("json", object);
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=loadMemberInfo", "https://app.example/", params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request throws; the callback is then never called, and
        // the caller gets null instead of a Disposable.
        return null;
    }

    @Override
    public Disposable changeUserInfo(String userName, String realName, String mobile, String tel, String email, String address, SimpleCallBack<BaseResult<String>> callBack) {
        try {
            RequestParam params = new RequestParam();
            JSONObject object = new JSONObject();
            // Android's JSONObject.put drops the key when the value is null, so a null argument
            // leaves that field out of the request.
            object.put("UserName", userName);
            object.put("RealName", realName);
            object.put("Mobile", mobile);
            object.put("Tel", tel);
            object.put("Email", email);
            object.put("Address", address);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            params.addParameter("json", object);
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=editMemberInfo", "https://app.example/", params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
