/*
 * Posts a single-login check for a user name and returns the server reply as an Observable of
 * SingleLoginCheckBean with a String payload. The request body is a JSON object holding the user
 * name and device information, sent under the parameter "json"; any exception while building it is
 * printed.
 */
package com.obnerio.course.common.logincheck;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.logincheck.bean.SingleLoginCheckBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class SingleLoginCheck {
    public static Observable<SingleLoginCheckBean<String>> singleLoginCheck(String username) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", username);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=singleLoginCheck", "http://course.example/", requestParam,
                    new CallClazzProxy<SingleLoginCheckBean<String>, SingleLoginCheckBean<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must check for null before subscribing.
        return null;
    }
}
