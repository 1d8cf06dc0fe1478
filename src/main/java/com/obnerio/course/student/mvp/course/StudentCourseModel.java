/*
 * Fetches push information by sending the user name, course id, action and device info as one JSON
 * parameter to the getPushInfo command. It returns an Observable of a BaseResult holding a
 * PushInfo list. If building the request throws, it prints the error and returns null.
 */
package com.obnerio.course.student.mvp.course;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.PushInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:  学生端 课程
 */
public class StudentCourseModel implements StudentCourseContract.Model {
    @Override
    public Observable<BaseResult<List<PushInfo>>> getPushInfo(String coursePrivId,String action, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsobj = new JSONObject();
            jsobj.put("UserName",userName);
            jsobj.put("CoursePrivID",coursePrivId);
            jsobj.put("Action",action);
            jsobj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsobj);
            // The TypeToken keeps the List<PushInfo> element type at runtime so the parser can
            // create PushInfo objects.
            Type type = new TypeToken<List<PushInfo>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=getPushInfo", "http://api.example/", params,
                    new CallClazzProxy<BaseResult<List<PushInfo>>, BaseResult<List<PushInfo>>>(type) {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
