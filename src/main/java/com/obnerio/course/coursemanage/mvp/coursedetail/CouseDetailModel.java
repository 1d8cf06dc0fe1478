/*
 * Builds the getCourse request: the user name, course id and device info go into one JSON object
 * sent as the "json" parameter of a POST, and the reply is parsed as a BaseResult holding a
 * CourseInfo.
 */
package com.obnerio.course.coursemanage.mvp.coursedetail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;

import io.reactivex.Observable;

import org.json.JSONObject;

public class CouseDetailModel implements CourseDetailContract.Model {
    @Override
    public Observable<BaseResult<CourseInfo>> getCourseInfo(String courseId, String userName) {
        // JSONObject.put declares a checked JSONException; if building the request throws, it is
        // printed and null is returned instead of an Observable.
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CourseID", courseId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getCourse", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<CourseInfo>, BaseResult<CourseInfo>>(CourseInfo.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
