/*
 * Builds a POST request for the activity list of one course and one user. It asks for page 0 with
 * a page size of 1, so the response carries at most the first record along with its count. The
 * reply is parsed into PostListBean. The result is returned as an Observable that the presenter
 * subscribes to.
 */
package com.obnerio.course.student.mvp.activity;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class StudentActivityModel implements StudentActivityContract.Model {
    @Override
    public Observable<PostListBean> checkHasSigningData(String coursePrivId, String UserName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserName);
            jsonObject.put("CoursePrivID", coursePrivId);
            // One record is enough because the presenter only inspects the first entry of the
            // data.
            jsonObject.put("PageSize", 1);
            jsonObject.put("PageIndex", 0);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The whole JSON object is sent as a single form parameter named "json", together with
            // device info.
            requestParam.addParameter("json", jsonObject);

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=activityList",
                    "http://course.example/", requestParam,
                    new CallClazzProxy<PostListBean, PostListBean>(PostListBean.class) {
                    }
            );
        } catch (Exception e) {
            // If building the request fails, null is returned. The presenter's chained subscribeOn
            // call then throws, and its own try/catch handles that.
            e.printStackTrace();
            return null;
        }

    }
}
