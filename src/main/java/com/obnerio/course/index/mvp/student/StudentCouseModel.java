/*
 * Builds the JSON body for one page of the user's course list and returns the shared HTTP helper's
 * Observable, parsed into a BaseResult of CourseBean items.
 */
package com.obnerio.course.index.mvp.student;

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

import org.json.JSONObject;

public class StudentCouseModel implements StudentCourseContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<CourseBean>>> getCourseList(String userName, int pageIndex, String search) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            // Keys here start with a capital letter, unlike the branch list request, except
            // deviceinfo.
            json.put("UserName", userName);
            // Pages hold 15 items, and only the page number varies between calls.
            json.put("PageSize", 15);
            json.put("PageIndex", pageIndex);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            json.put("Search", search);
            param.addParameter("json", json);
            Type type = new TypeToken<ArrayList<CourseBean>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userCourseList", "https://course-api.example/", param, new CallClazzProxy<BaseResult<ArrayList<CourseBean>>, BaseResult<ArrayList<CourseBean>>>(type) {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when building the JSON or the request throws.
        return null;
    }
}
