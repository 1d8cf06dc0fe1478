/*
 * Builds the POST request for the RelaResourceStatisticBean statistics of one course item and
 * returns the reply as an Observable parsed into a BaseResult holding that list; if building the
 * request throws, the stack trace is printed and null is returned.
 */
package com.obnerio.course.analyse.mvp.relation;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.analyse.bean.RelaResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AnalyseModel implements AnalyseContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<RelaResourceStatisticBean>>> getPPTStatisticResult(String coursePrivId, String CourseItemId) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CoursePrivID", coursePrivId);
            jsonObject.put("CourseItemID", CourseItemId);
            // The request goes to the same resourceStatisticResult command as the fg2 model; the
            // type value "relResource" is what sets it apart, inside the one JSONObject sent as
            // the "json" parameter.
            jsonObject.put("type", "relResource");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);

            // The anonymous TypeToken subclass preserves the generic list type that erasure would
            // drop at runtime.
            final Type type = new TypeToken<ArrayList<RelaResourceStatisticBean>>() {}.getType();

            CallClazzProxy<BaseResult<ArrayList<RelaResourceStatisticBean>>, BaseResult<ArrayList<RelaResourceStatisticBean>>> proxy
                    = new CallClazzProxy<BaseResult<ArrayList<RelaResourceStatisticBean>>, BaseResult<ArrayList<RelaResourceStatisticBean>>>(type) {};

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceStatisticResult", "http://course.example/", requestParam, proxy);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
