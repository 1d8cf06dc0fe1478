/*
 * Builds the HTTP requests behind the teaching-teacher screen. Each method packs the user name,
 * course id and device info into one JSONObject, adding the names to remove when deleting. That
 * object is sent as the single "json" parameter. It then returns the observable from HttpUtils,
 * using a CallClazzProxy that tells the parser the target type. Any exception while building the
 * request makes the method return null instead of an observable.
 */
package com.obnerio.course.releasecourse.mvp.teaching;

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

public class TeachingTeacherModel implements TeachingTeacherContract.Model{
    @Override
    public Observable<BaseResult<List<TogetherBuildTeacherBean>>> getTeachingTeachers(String coursePrivId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CoursePrivID", coursePrivId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", object);
            // Generic erasure would lose the element type, so a TypeToken captures
            // ArrayList<TogetherBuildTeacherBean> for the parser.
            Type type = new TypeToken<ArrayList<TogetherBuildTeacherBean>>(){}.getType();
            // Uses the variant that takes an extra timeout argument, here 90; the delete request
            // below uses the plain post.
            return HttpUtils.getInstance().customPostRequestWidthTimeout("books/mobile.zaction?command=classTeacherList", "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<List<TogetherBuildTeacherBean>>, BaseResult<List<TogetherBuildTeacherBean>>>(type) {
            }, 90);
        }catch (Exception e){
            e.printStackTrace();
            // Callers chain operators straight onto this result, so a null surfaces as an
            // exception inside their own try block.
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> deleteTeachingTeacher(String coursePrivId, String teachers, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CoursePrivID", coursePrivId);
            // teachers is sent exactly as received under DelNames, so the caller decides how
            // several names are combined.
            object.put("DelNames", teachers);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", object);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=deleteClassTeacher", "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
