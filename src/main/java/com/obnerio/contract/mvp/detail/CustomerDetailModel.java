/*
 * Builds the detail request for one help entry and posts it through the shared HTTP helper. The
 * user name, entry id and device information go into a JSON object, which is sent as the single
 * parameter "json". The reply is delivered to the given callback.
 */
package com.obnerio.contract.mvp.detail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.contract.model.UserHelpDetailResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CustomerDetailModel implements CustomerDetailContract.Model {
    @Override
    public Disposable getUserHelpDetail(String id, String userName, SimpleCallBack<UserHelpDetailResult> callBack) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName",userName);
            object.put("ID",id);
            object.put("deviceinfo",DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json",object);
            // Returns the request's Disposable so the caller can cancel the request.
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=UsingHelpDetail","http://app.example/",requestParam,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or sending the request throws. The caller then gets null and
        // no callback runs.
        return null;
    }
}
