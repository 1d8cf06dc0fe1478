/*
 * Sends the whole-item statistics request for a course item and returns the reply parsed straight
 * into a PPTStatisticResultBean.
 */
package com.obnerio.course.analyse.mvp.fg1;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.analyse.bean.PPTStatisticResultBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AnalyseModel implements AnalyseContract.Model {

    @Override
    public Observable<PPTStatisticResultBean> getPPTStatisticResult(String coursePrivID, String courseItemID) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", coursePrivID);
            json.put("CourseItemID", courseItemID);
            // Same command and device info as the detail model, but with type whole and
            // CourseItemID; a plain class literal is enough for the proxy below because the target
            // type is not generic.
            json.put("type", "whole");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceStatisticResult", "http://api.example/",params, new CallClazzProxy<PPTStatisticResultBean, PPTStatisticResultBean>(PPTStatisticResultBean.class) {});
        } catch (Exception e) {
            // Failures are printed and null is returned rather than an error Observable.
            e.printStackTrace();
            return null;
        }
    }
}
