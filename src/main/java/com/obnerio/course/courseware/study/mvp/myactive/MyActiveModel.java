/*
 * Builds four POST requests: book list, resource search, resource-library add and batch course
 * relation. Each request is a JSON object sent under a single "json" parameter, with a deviceinfo
 * field appended. Every method posts through HttpUtils to its own command on one base URL. It
 * returns an Observable that parses the reply into a BaseResult of the matching type, using a Gson
 * TypeToken. If building a request throws, the method prints the stack trace and returns null
 * instead of an Observable.
 */
package com.obnerio.course.courseware.study.mvp.myactive;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.RelationVideoBookBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActiveModel implements MyActiveContract.Model {
    @Override
    public Observable<BaseResult<List<RelationVideoBookBean>>> getBookList(int pageIndex, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", userName);
            // Page size is fixed at 15 here and in getCourseVideoList, so pageIndex only chooses
            // which page of 15 comes back.
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", paramJson);
            // The anonymous subclass lets Gson's TypeToken keep the full generic type
            // List<RelationVideoBookBean> for the proxy to parse with. A plain class literal would
            // lose the element type.
            Type type = new TypeToken<List<RelationVideoBookBean>>() {
            }.getType();
            Observable<BaseResult<List<RelationVideoBookBean>>> observable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=pptuserBooks", "http://jxpt.example/", requestParam,
                            new CallClazzProxy<BaseResult<List<RelationVideoBookBean>>,
                                    BaseResult<List<RelationVideoBookBean>>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String query, String searchType, int pageIndex, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", userName);
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("SearchType", searchType);
            // DirectoryID is always 0, so only Query, SearchType and the page vary between calls.
            paramJson.put("DirectoryID", 0);
            paramJson.put("Query", query);
            paramJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", paramJson);
            Type type = new TypeToken<List<AddCourseVideoBean>>() {
            }.getType();
            Observable<BaseResult<List<AddCourseVideoBean>>> observable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=bookResourceInfo", "http://jxpt.example/", requestParam,
                            new CallClazzProxy<BaseResult<List<AddCourseVideoBean>>,
                                    BaseResult<List<AddCourseVideoBean>>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(JSONArray resInfos) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject paramJson = new JSONObject();
            // ResInfos is nested as a JSON array with no top-level UserName, because each element
            // built by the presenter carries its own.
            paramJson.put("ResInfos", resInfos);
            paramJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", paramJson);
            Type type = new TypeToken<List<ResourceBean>>() {
            }.getType();
            Observable<BaseResult<List<ResourceBean>>> observable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=addResourcelibRes", "http://jxpt.example/", requestParam,
                            new CallClazzProxy<BaseResult<List<ResourceBean>>,
                                    BaseResult<List<ResourceBean>>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseId, String groupId, JSONArray resourcesInfos) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", userName);
            paramJson.put("CourseID", courseId);
            // GroupID is left out of the body entirely when groupId is null or empty, rather than
            // sent as an empty value, and TextUtils.isEmpty alone already covers null.
            if(groupId != null && !TextUtils.isEmpty(groupId)){
                paramJson.put("GroupID", groupId);
            }
            paramJson.put("ResourcesInfos", resourcesInfos);
            paramJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", paramJson);
            // The reply's data is parsed as a plain String, which the presenter never reads.
            Type type = new TypeToken<String>() {
            }.getType();
            Observable<BaseResult<String>> observable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=courseReleBatchResource", "http://jxpt.example/", requestParam,
                            new CallClazzProxy<BaseResult<String>,
                                    BaseResult<String>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
