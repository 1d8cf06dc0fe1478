/*
 * Builds and sends the HTTP requests behind the student contract. Each method packs its arguments
 * and a device-info string into one org.json JSONObject. It attaches that object as the single
 * "json" request parameter and posts it to a command on the same endpoint. The CallClazzProxy's
 * type argument tells HttpUtils how to parse the data field of the BaseResult. If any exception
 * occurs while building the request, its stack trace is printed and the method returns null
 * instead of an Observable.
 */
package com.obnerio.course.releasecourse.mvp.student;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentModel implements StudentContract.Model {
    @Override
    public Observable<BaseResult<List<StudentBean>>> getStudents(String classId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ClassID", classId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The TypeToken captures the generic ArrayList<StudentBean> at runtime, which a plain
            // class literal cannot carry, so the data field is parsed as a list of students.
            Type type = new TypeToken<ArrayList<StudentBean>>() {
            }.getType();
            // Unlike the other calls here, this one goes through customPostRequestWidthTimeout
            // with an explicit 90 as its timeout argument.
            return HttpUtils.getInstance().customPostRequestWidthTimeout("books/mobile.zaction?command=classUserList", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<StudentBean>>, BaseResult<List<StudentBean>>>(type) {
                    },90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above; callers such as StudentPresenter.loadData hand
        // the result straight to Observable.zip.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> deleteStudent(String ClassID, String StudentNames,String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ClassID", ClassID);
            // StudentNames is a single string, and StudentPresenter.deleteStudent sends the one
            // name it is given.
            json.put("StudentNames", StudentNames);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The reply's data is parsed as a plain String, so only the result code and message
            // matter to the presenter.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delClassUser", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<StudentBean>>> getApplyStudents(String ClassID) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // No UserName is sent for the applicant list, only the class id and device info.
            json.put("ClassID", ClassID);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            Type type = new TypeToken<List<StudentBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classApplyUserList", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<StudentBean>>, BaseResult<List<StudentBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> applyStudent(String ApplyID, String Operation,String CourseID,String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // Operation is forwarded exactly as the presenter's caller supplied it.
            json.put("UserName", userName);
            json.put("CourseID", CourseID);
            json.put("Operation", Operation);
            json.put("ApplyID", ApplyID);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classApplyConfirmBatch", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
