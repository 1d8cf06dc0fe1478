/*
 * Builds the requests that list a course's classes and that save classes to a course. Each method
 * puts its arguments into a JSON object with fixed key names, plus device info. It attaches that
 * object as the single "json" parameter, posts it to a command path on the course server and
 * returns the call as an Observable. Any exception while building the request is printed, and null
 * is returned instead.
 */
package com.obnerio.course.classes.mvp.addclass;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddClassModel  implements AddClassContract.Model {
    @Override
    public Observable<BaseResult<ClassBean>> createNewClass(String userId, String className, String bookId, String userName, String classIds, boolean isVerify, String bookType) {
        try {
            RequestParam requestParam=new RequestParam();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName",userName);
            jsonObject.put("UserID",userId);
            jsonObject.put("CourseID",bookId);
            jsonObject.put("ClassType",bookType);
            jsonObject.put("ClassName",className);
            // Verify is sent as "Y" only when requested; otherwise the key is left out of the
            // body.
            if (isVerify){
                jsonObject.put("Verify","Y");
            }
            // This is empty when a new class is named. When existing classes are added without a
            // name, it is a comma-separated id list such as "12,15".
            jsonObject.put("ClassID",classIds);

            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json",jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=saveCourseClass", "http://course-server.example/",requestParam,
                    new CallClazzProxy<BaseResult<ClassBean>, BaseResult<ClassBean>>(ClassBean.class) {
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<ArrayList<ClassInfo>>> getClassList(String bookId, String userName, String bookType, String searchKey) {
        try {
            RequestParam requestParam=new RequestParam();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName",userName);
            jsonObject.put("CourseID",bookId);
            jsonObject.put("ClassType",bookType);
            jsonObject.put("ClassName",searchKey);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json",jsonObject);
            // A TypeToken keeps the ArrayList's element type at runtime, which a plain class
            // literal cannot express; the single-bean call above can pass ClassBean.class.
            Type type = new TypeToken<ArrayList<ClassInfo>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classList", "http://course-server.example/",requestParam,
                    new CallClazzProxy<BaseResult<ArrayList<ClassInfo>>, BaseResult<ArrayList<ClassInfo>>>(type) {
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
