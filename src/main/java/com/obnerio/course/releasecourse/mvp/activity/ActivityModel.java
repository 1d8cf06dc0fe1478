/*
 * Builds the JSON request for a course's latest activity entry and posts it, returning an
 * Observable of the parsed PostListBean for the presenter to subscribe to.
 */
package com.obnerio.course.releasecourse.mvp.activity;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ActivityModel implements ActivityContract.Model {

    @Override
    public Observable<PostListBean> checkHasSigningData(String coursePrivId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CoursePrivID", coursePrivId);
            // Page size 1 at index 0 asks for only the first entry, which the presenter treats as
            // the one to compare against the current time.
            object.put("PageSize", 1);
            object.put("PageIndex", 0);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=activityList", "http://course-host.example/", param, new CallClazzProxy<PostListBean, PostListBean>(PostListBean.class) {
            });
        } catch (Exception e) {
            // A failure while building the request is printed and null is returned in place of an
            // Observable; the presenter chains on the result inside its own try block, which
            // catches the resulting exception.
            e.printStackTrace();
        }
        return null;
    }
}
