/*
 * Builds the two network requests behind the teacher screen. Each method packs the user name,
 * course id, device info and, for deletion, the teacher name into one JSON object, sends it as the
 * single form parameter "json" by POST, and gets an Observable from HttpUtils. A CallClazzProxy
 * tells the parser what type the BaseResult data holds. If anything fails while building the
 * request, the method prints the error and returns null instead of an Observable.
 */
package com.obnerio.course.coursemanage.mvp.together.teacher;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TogetherTeacherModel implements TogetherTeacherContract.Model {
    public Observable<BaseResult<List<TogetherBuildTeacherBean>>> getTeachingTeachers(String courseId, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", courseId);
            json.put("deviceinfo",DeviceUtil.getDeviceInfo36());

            params.addParameter("json", json);
            // An anonymous TypeToken subclass keeps the generic element type that erasure would
            // lose, so the data field parses as a list of TogetherBuildTeacherBean rather than raw
            // maps.
            Type type = new TypeToken<ArrayList<TogetherBuildTeacherBean>>() {}.getType();

            // Only the list request uses the variant that takes a timeout, passing 90; the delete
            // request below uses the default.
            return HttpUtils.getInstance().customPostRequestWidthTimeout("books/mobile.zaction?command=courseTeacherList", "http://api.example/", params, new CallClazzProxy<BaseResult<List<TogetherBuildTeacherBean>>, BaseResult<List<TogetherBuildTeacherBean>>>(type) {
            }, 90);
        } catch (Exception e) {
            e.printStackTrace();
            // A null here reaches the presenter, whose call chain then fails inside its own try
            // block, so no view callback runs.
            return null;
        }
    }

    public Observable<BaseResult<String>> deleteTeachingTeacher(String courseId, String teacherName, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", courseId);
            json.put("TeacherName", teacherName);
            json.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);

            // The delete response carries a plain string, so String.class is enough and no
            // TypeToken is needed.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=deleteCommonTeacher", "http://api.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
