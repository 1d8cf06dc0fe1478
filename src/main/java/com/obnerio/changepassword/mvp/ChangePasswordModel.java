/*
 * Builds the password-change request: user name, old and new passwords and device info go into one
 * JSON object, sent as the json parameter of a POST to the member-edit command. Returns the
 * Disposable from the HTTP helper, or null when building the request fails, so callers must check
 * for null.
 */
package com.obnerio.changepassword.mvp;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ChangePasswordModel implements ChangePasswordContract.Model {

    @Override
    public Disposable changePassword(String oldpass, String newPass, String userName, SimpleCallBack<BaseResult<String>> callBack) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jo = new JSONObject();
            jo.put("UserName", userName);
            jo.put("Password", oldpass);
            jo.put("NewPassword", newPass);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", jo);
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=editMemberInfo",
                    "https://api.example/", requestParam, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
