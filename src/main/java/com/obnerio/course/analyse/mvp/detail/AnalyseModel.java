/*
 * Builds and sends the per-resource statistics request and returns the reply as an Observable of
 * BaseResult holding a list of ResourceStatisticBean.
 */
package com.obnerio.course.analyse.mvp.detail;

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
    public Observable<BaseResult<ArrayList<ResourceStatisticBean>>> getPPTStatisticResult(String coursePrivID, String resourceID) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", coursePrivID);
            json.put("ResourceID", resourceID);
            // This type value and ResourceID are what set the request apart from the fg1 model,
            // which calls the same command with type whole and CourseItemID.
            json.put("type", "relResourceDetail");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);
            // A TypeToken subclass keeps the generic list type that erasure would drop from a
            // class literal, so the proxy is given the full element type.
            Type type = new TypeToken<ArrayList<ResourceStatisticBean>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceStatisticResult", "http://api.example/",params, new CallClazzProxy<BaseResult<ArrayList<ResourceStatisticBean>>, BaseResult<ArrayList<ResourceStatisticBean>>>(type) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
