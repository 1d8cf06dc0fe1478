/*
 * Builds the three add-student network requests. Each method packs its arguments and a device-info
 * string from DeviceUtil into one JSON object. That object is sent as the single "json" parameter
 * of a POST to a command on the same mobile.zaction endpoint. The method returns the HttpUtils
 * Observable that parses the reply into a BaseResult. If building the request throws, the
 * exception is printed and null is returned instead of an Observable.
 */
package com.obnerio.course.student.mvp.addStudent;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.AddStudentBean;
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddStudentModel  implements  AddStudentContract.Model{
    @Override
    public Observable<BaseResult<ArrayList<ClassInfo>>> getClassList(String courseId,String userName, String className) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsobj = new JSONObject();
            jsobj.put("UserName",userName);
            jsobj.put("CourseID",courseId);
            jsobj.put("ClassName",className);
            // ClassType is always sent as the fixed value 0; callers cannot change it.
            jsobj.put("ClassType",0);
            jsobj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsobj);
            // The anonymous TypeToken subclass keeps the generic ArrayList<ClassInfo> type at
            // runtime, so the response parser can build the list elements as ClassInfo.
            Type type = new TypeToken<ArrayList<ClassInfo>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=classList", "http://api.example/", params,
                    new CallClazzProxy<BaseResult<ArrayList<ClassInfo>>, BaseResult<ArrayList<ClassInfo>>>(type) {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<ArrayList<AddStudentBean>>> branchClassUserList(String branchId,String classId, String serch) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsobj = new JSONObject();
            jsobj.put("BranchID",branchId);
            jsobj.put("ClassID",classId);
            // The user name comes from the stored login user rather than a parameter, so a user
            // has to be logged in before this is called.
            jsobj.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsobj.put("Serch",serch);
            jsobj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsobj);
            Type type = new TypeToken<ArrayList<AddStudentBean>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=branchClassUserList", "http://api.example/", params,
                    new CallClazzProxy<BaseResult<ArrayList<AddStudentBean>>, BaseResult<ArrayList<AddStudentBean>>>(type) {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> saveBranchUser(String courseId, String classId, String addUserNames) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsobj = new JSONObject();
            jsobj.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsobj.put("CourseID",courseId);
            jsobj.put("ClassID",classId);
            // AddUserNames carries every selected student in one string; how the names are joined
            // is left to the caller.
            jsobj.put("AddUserNames",addUserNames);
            jsobj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsobj);

            // Unlike the two list requests, this one goes through customSyncPostRequest. Its proxy
            // is given String.class because the reply data is a plain string.
            return HttpUtils.getInstance().customSyncPostRequest(
                    "books/mobile.zaction?command=saveBranchUser", "http://api.example/", params,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
