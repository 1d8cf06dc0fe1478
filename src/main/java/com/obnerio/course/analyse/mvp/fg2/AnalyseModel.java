/*
 * Builds the POST request for the resource statistics of one course item and returns the server
 * reply as an Observable, parsed into a BaseResult holding a ResourceStatisticBean list; it
 * returns null if building the request throws.
 */
package com.obnerio.course.analyse.mvp.fg2;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AnalyseModel implements AnalyseContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<ResourceStatisticBean>>> getPPTStatisticResult(String coursePrivId, String CourseItemId) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CoursePrivID", coursePrivId);
            jsonObject.put("CourseItemID", CourseItemId);
            // All four values travel inside one JSONObject, sent as the single "json" form
            // parameter; the type value "resource" is the only field that differs from the
            // relation model's request.
            jsonObject.put("type", "resource");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);

            // The anonymous TypeToken subclass keeps the full generic list type, which erasure
            // would otherwise drop at runtime.
            final Type type = new TypeToken<ArrayList<ResourceStatisticBean>>() {}.getType();

            CallClazzProxy<BaseResult<ArrayList<ResourceStatisticBean>>, BaseResult<ArrayList<ResourceStatisticBean>>> proxy
                    = new CallClazzProxy<BaseResult<ArrayList<ResourceStatisticBean>>, BaseResult<ArrayList<ResourceStatisticBean>>>(type) {};

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceStatisticResult", "http://course.example/", requestParam, proxy);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
