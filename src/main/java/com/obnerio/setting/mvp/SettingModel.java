/*
 * Sends the unbind request. It builds a JSON body from the logged-in user's name, the given mac
 * and device info, adds it as the "json" parameter, and posts it through HttpUtils. The request's
 * Disposable is returned to the caller.
 */
package com.obnerio.setting.mvp;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SettingModel implements SettingContract.Model {
    @Override
    public Disposable unBindDevice(String mac, SimpleCallBack<BaseResult<String>> callBack) {
        // Stays null if any step in the try block throws, because the exception is only printed.
        // Callers must null-check the result before using it.
        Disposable disposable = null;
        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            String userName = UserService.getInstance().getLoginUser().getUserName();
            jsonObject.put("UserName", userName).put("Mac", mac)
                    .put("deviceinfo", DeviceUtil.getDeviceInfo());
            param.addParameter("json", jsonObject);
            disposable = HttpUtils.getInstance()
                    .postRequest("books/zzfw_mobile.zaction?command=unbindDevice", "http://app-api.example/", param, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disposable;
    }
}
