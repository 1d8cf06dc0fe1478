/*
 * Builds the two add-teacher requests. Each method packs its fields plus a device info value into
 * one JSONObject, attaches it as the json parameter of a POST to a course-service command, and
 * returns the observable for the presenter to schedule and subscribe. If anything throws while
 * building, the stack trace is printed and null is returned instead of an observable.
 */
package com.obnerio.course.releasecourse.mvp.addteacher;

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

public class AddTeacherModel implements AddTeacherContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<BranchTeacher>>> getBranchTeachers(String excludeNames,
                                                                              String searchName,
                                                                              String userName,
                                                                              String courseId) {
        Observable<BaseResult<ArrayList<BranchTeacher>>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            // org.json's put removes the key when the value is null, so a null userName,
            // excludeNames or courseId leaves that field out of the body rather than sending null.
            param.put("UserName", userName);
            param.put("ExcludeNames", excludeNames);
            param.put("CourseID", courseId);
            param.put("Type", "2");
            // SearchName is attached only for a non-empty search term, so an empty term sends no
            // SearchName key at all.
            if (!StringUtils.isEmpty(searchName)) {
                param.put("SearchName", searchName);
            }
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());


            requestParam.addParameter("json", param);
            // The anonymous TypeToken subclass keeps the full ArrayList<BranchTeacher> type at
            // runtime despite erasure, so the reply's data can be parsed into BranchTeacher
            // objects.
            Type type = new TypeToken<ArrayList<BranchTeacher>>() {
            }.getType();

            observable = HttpUtils.getInstance()
                    .<BaseResult<ArrayList<BranchTeacher>>>customPostRequest(
                            "books/mobile.zaction?command=branchTeacherList",
                            "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<ArrayList<BranchTeacher>>,
                                            BaseResult<ArrayList<BranchTeacher>>>(type) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<BaseResult<String>> addCommonTeacher(String teacherName, String coursePrivId, String userName) {
        Observable<BaseResult<String>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            param.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            param.put("TeacherName", teacherName);
            param.put("CoursePrivID", coursePrivId);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", param);

            // This command's data is a plain string, so String.class is passed as the data type
            // instead of a TypeToken.
            observable = HttpUtils.getInstance()
                    .<BaseResult<String>>customPostRequest(
                             "books/mobile.zaction?command=addClassTeacher",
                            "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<String>, BaseResult<String>>(String.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }
}
