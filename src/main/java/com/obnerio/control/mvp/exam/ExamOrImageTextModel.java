/*
 * Builds the two network requests for the exam screen as RxJava Observables, using the shared
 * HttpUtils singleton. One request logs a courseware download against the user and device, and the
 * other fetches the exam server's current time. Neither method subscribes, so nothing is sent
 * until a caller subscribes.
 */
package com.obnerio.control.mvp.exam;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.ServerTimeBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ExamOrImageTextModel implements ExamOrImageTextContract.Model {


    @Override
    public Observable<BaseResult<String>> examDownloadRecord(String courseitemprivid, String name, String username) {
        // Stays null if building the JSON or the request throws, so callers can receive null
        // instead of an Observable.
        Observable<BaseResult<String>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", username);
            jsonObject.put("CourseItemPrivID", courseitemprivid);
            jsonObject.put("ResourceName", name);
            // Every request in this model adds the same device-info field next to the business
            // fields.
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The whole JSON object goes in as a single form parameter named "json".
            requestParam.addParameter("json", jsonObject);
            // Posts to the teaching host's command endpoint, and the proxy parses the reply as a
            // BaseResult that wraps a String.
            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=examDownloadRecord",
                    "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<ServerTimeBean> getServerTime() {
        Observable<ServerTimeBean> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            // The time endpoint takes no arguments, but the "json" parameter is still sent with an
            // empty value.
            requestParam.addParameter("json", "");
            // Uses a different host from the download record, namely the exam API base, and parses
            // the reply directly into a ServerTimeBean.
            observable = HttpUtils.getInstance().customPostRequest("question/serverDate", "http://exam.example/exam/a/7.1/api/", requestParam, new CallClazzProxy<ServerTimeBean, ServerTimeBean>(ServerTimeBean.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }
}
