/*
 * Builds POST requests for two course-service commands and returns each as an Observable of
 * BaseResult. One lists branch teachers for a course, filtered by excluded names and an optional
 * search name, and the other adds a teacher by name to a course. Each JSON body is sent as the
 * single form parameter "json" with device info. Each method returns null if building throws.
 */
package com.obnerio.course.coursemanage.mvp.together.add;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.BranchTeacher;
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddTogetherTeacherModel implements AddTogetherTeacherContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<BranchTeacher>>> getBranchTeachers(String excludeNames, String queryName, String userName, String courseID) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ExcludeNames", excludeNames);

            json.put("CourseID", courseID);
            json.put("Type", "1");
            // SearchName is added only when StringUtils.isEmpty reports the query as non-empty;
            // otherwise the key is absent from the body.
            if(!StringUtils.isEmpty(queryName)) {
                json.put("SearchName", queryName);
            }
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", json);
            // The TypeToken subclass keeps ArrayList<BranchTeacher> as a full generic Type, so the
            // data field parses into a typed list.
            Type type = new TypeToken<ArrayList<BranchTeacher>>() {
            }.getType();
            Observable<BaseResult<ArrayList<BranchTeacher>>> observable = HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=branchTeacherList",
                            "http://api.example/", param,
                            new CallClazzProxy<BaseResult<ArrayList<BranchTeacher>>,
                                    BaseResult<ArrayList<BranchTeacher>>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the presenter's chain then throws on the null and the
        // view receives nothing.
        return null;
    }
    @Override
    public Observable<BaseResult<String>> addCommonTeacher(String teacherName, String courseID, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            // The user name is read from the logged-in user in UserService when the request is
            // built, so a missing login user throws here and the method returns null.
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            json.put("TeacherName", teacherName);

            json.put("CourseID", courseID);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", json);
            Observable<BaseResult<String>> observable = HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=addCommonTeacher",
                            "http://api.example/",param,
                            new CallClazzProxy<BaseResult<String>,
                                    BaseResult<String>>(String.class) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
