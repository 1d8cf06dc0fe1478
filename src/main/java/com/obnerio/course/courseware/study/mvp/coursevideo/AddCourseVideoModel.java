/*
 * Builds and sends the three POST requests behind the contract's Model. Each method packs its
 * arguments, the user name and DeviceUtil.getDeviceInfo36() into one JSONObject. It attaches that
 * object as the single "json" parameter and posts it through HttpUtils.customPostRequest to a
 * bookContents, bookResourceInfo or courseReleBatchResource command on the same base address. A
 * Gson TypeToken tells CallClazzProxy which data type to parse inside BaseResult.
 */
package com.obnerio.course.courseware.study.mvp.coursevideo;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCourseVideoModel implements AddCourseVideoContract.Model {
    @Override
    public Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String isbn, String searchType, String userName) {
        try {
            RequestParam param=new RequestParam();
            JSONObject object=new JSONObject();
            object.put("UserName",userName);
            object.put("ISBN",isbn);
            object.put("SearchType",searchType);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",object);

            // The anonymous TypeToken subclass keeps the generic List<DocCatalogBean> type at
            // runtime, so the response data can be parsed into that list rather than raw maps.
            Type type=new TypeToken<List<DocCatalogBean>>(){}.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=bookContents","http://courseware.example/", param, new CallClazzProxy<BaseResult<List<DocCatalogBean>>, BaseResult<List<DocCatalogBean>>>(type) {
            }) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or calling HttpUtils throws; the stack trace is
        // printed and the caller gets null instead of an Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String searchKey, String searchType, String directoryID, String isbn, int pageIndex, String userName) {
        try {
            RequestParam param=new RequestParam();
            JSONObject object=new JSONObject();
            object.put("UserName",userName);
            // Page size is fixed at 15 per request; pageIndex is sent exactly as the caller passes
            // it, so the presenter and view choose which page to ask for.
            object.put("PageSize",15);
            object.put("PageIndex",pageIndex);
            object.put("SearchType",searchType);
            object.put("ISBN",isbn);
            object.put("DirectoryID",directoryID);
            object.put("Query",searchKey);
            object.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            param.addParameter("json",object);

            Type type=new TypeToken<List<AddCourseVideoBean>>(){}.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=bookResourceInfo","http://courseware.example/", param, new CallClazzProxy<BaseResult<List<AddCourseVideoBean>>, BaseResult<List<AddCourseVideoBean>>>(type) {
            }) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseID, String groupID, JSONArray array) {
        try {
            RequestParam param=new RequestParam();
            JSONObject object=new JSONObject();
            object.put("UserName",userName);
            object.put("CourseID",courseID);
            // GroupID is left out of the body entirely when null or empty, rather than being sent
            // as a blank value.
            if (groupID!=null&&!TextUtils.isEmpty(groupID)){
                object.put("GroupID",groupID);
            }
            // The array is embedded as a nested JSON array, holding one entry per resource that
            // the presenter serialized.
            object.put("ResourcesInfos",array);

            object.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            param.addParameter("json",object);

            // The success payload is parsed as a plain String inside BaseResult, not as a list.
            Type type=new TypeToken<String>(){}.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseReleBatchResource","http://courseware.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
            }) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
