/*
 * Builds the help list request for a user and posts it through the shared HTTP helper. The user
 * name and device information go into a JSON object, which is sent as the single parameter "json".
 * The result is delivered to the callback as a UserHelpResult.
 */
package com.obnerio.contract.mvp.list;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.contract.model.UserHelpResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CustomerModel implements CustomerContract.Model {

    @Override
    public Disposable getUserHelpList(String userName, SimpleCallBack<UserHelpResult> callBack) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName",userName);
            object.put("deviceinfo",DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json",object);
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=UsingHelpList","http://app.example/",requestParam,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Returns null only when building or sending the request throws, and in that case no
       // callback runs.
       return null;
    }
}
