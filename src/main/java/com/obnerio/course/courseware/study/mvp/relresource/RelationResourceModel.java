/*
 * Builds the three network requests behind the contract. Each method packs its arguments plus
 * device info into one JSON object sent as the "json" parameter, posts it to a command-specific
 * path and returns the resulting Observable to the caller to subscribe. A Gson TypeToken supplies
 * the generic list type the response proxy is built with. Any exception while building a request
 * is printed and null is returned instead of an Observable.
 */
package com.obnerio.course.courseware.study.mvp.relresource;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationResourceModel implements RelationResourceContract.Model {
    @Override
    public Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String bookId, String searchType, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName",userName);
            // The second argument, whatever its caller names it, is sent under the ISBN key.
            jsonObject.put("ISBN",bookId);
            jsonObject.put("SearchType",searchType);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The anonymous TypeToken subclass keeps List<DocCatalogBean> available at runtime,
            // which plain generics would erase.
            Type type = new TypeToken<List<DocCatalogBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=bookContents",
                    "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<DocCatalogBean>>, BaseResult<List<DocCatalogBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request threw.
        return null;
    }

    @Override
    public Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String query, String searchType,
                                                                  String directoryId, String isbn,
                                                                  int pageIndex, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // Page size is fixed at 15 here, so pageIndex selects which 15-item slice the server
            // returns.
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("SearchType", searchType);
            jsonObject.put("ISBN", isbn);
            jsonObject.put("DirectoryID", directoryId);
            jsonObject.put("Query", query);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            Type type = new TypeToken<List<AddCourseVideoBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=bookResourceInfo",
                    "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<AddCourseVideoBean>>, BaseResult<List<AddCourseVideoBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(JSONArray jsonArray) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // ResInfos carries the whole array, so all selected resources go in one request rather
            // than one call each.
            jsonObject.put("ResInfos", jsonArray);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Response data here is a list of ResourceBean, which the presenter hands to the view
            // on success.
            Type type = new TypeToken<List<ResourceBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addResourcelibRes",
                    "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
