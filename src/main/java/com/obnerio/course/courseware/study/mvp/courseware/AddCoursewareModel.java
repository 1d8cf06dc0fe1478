/*
 * Builds the two add-courseware requests and posts them through the shared HttpUtils client. Each
 * request is one JSON object sent under the single form parameter "json", carrying the user name
 * and device info. Each method returns an Observable that the presenter subscribes to. Any
 * exception while building a request is printed, and null is returned instead of an Observable.
 */
package com.obnerio.course.courseware.study.mvp.courseware;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCoursewareModel implements AddCoursewareContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<AddCoursewareBean>>> getTeacherCourseware(String query, int pageIndex, String userName) {
        try{
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName",userName);
            // An empty query sends no Query key at all.
            if(!StringUtils.isEmpty(query)){
                json.put("Query",query);
            }
            // Every page asks for 15 items, and pageIndex picks which page; the presenter passes
            // it on unchanged.
            json.put("PageSize",15);
            json.put("PageIndex",pageIndex);
            json.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The anonymous TypeToken subclass keeps the generic element type, so the proxy is
            // given ArrayList<AddCoursewareBean> with its item type intact.
            Type type = new TypeToken<ArrayList<AddCoursewareBean>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=pptresourceList", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<ArrayList<AddCoursewareBean>>, BaseResult<ArrayList<AddCoursewareBean>>>(type) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public Observable<BaseResult<String>> courseReleBatchResource(String userName,String courseId,String groupId,JSONArray resourceInfos) {
        try{
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName",userName);
            json.put("CourseID",courseId);
            if(groupId!=null&&!TextUtils.isEmpty(groupId)){
                json.put("GroupID",groupId);
            }
            // resourceInfos is the array the presenter built, with one object per chosen resource;
            // it is sent even when empty.
            json.put("ResourcesInfos",resourceInfos);
            json.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            Type type = new TypeToken<String>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseReleBatchResource", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
