/*
 * Builds JSON request bodies for the teacher's paged course list and for copying a course. Each
 * returns the shared HTTP helper's Observable, parsed into a BaseResult. Either method returns
 * null when building its request throws.
 */
package com.obnerio.course.index.mvp.teacher;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class TeacherCouseModel implements TeacherCourseContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<CourseBean>>> getCourseManageList(String userName, int pageIndex, String search) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            // Pages hold 15 courses; only PageIndex changes between requests.
            json.put("PageSize", 15);
            json.put("PageIndex", pageIndex);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            json.put("Search", search);
            param.addParameter("json", json);
            Type type = new TypeToken<ArrayList<CourseBean>>() {}.getType();
            // The list is parsed through a TypeToken for ArrayList<CourseBean>, so the generic
            // element type survives erasure.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseList", "https://course-api.example/", param, new CallClazzProxy<BaseResult<ArrayList<CourseBean>>, BaseResult<ArrayList<CourseBean>>>(type) {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> copyCourse(String courseId, String bitmap, String courseName, String description, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", courseId);
            // FileBytes holds the Base64 image text from the presenter, or an empty string when no
            // bitmap was given.
            json.put("FileBytes", bitmap);
            // A random UUID is sent as FileName only when the image text is non-empty; an empty or
            // null FileBytes gets an empty FileName.
            json.put("FileName", TextUtils.isEmpty(bitmap) ? "" : UUID.randomUUID());
            json.put("CourseName", courseName);
            json.put("Description", description);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // The copy response data is a plain String, so String.class is enough for the proxy's
            // parse type.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=copyCourse", "https://course-api.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
