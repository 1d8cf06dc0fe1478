/*
 * Builds the three network requests behind the document screen. Each method packs its arguments,
 * plus the user name and a device info string, into one JSONObject sent as the single "json"
 * parameter of a POST to a command endpoint. It then hands a runtime type to CallClazzProxy so the
 * reply is parsed into a BaseResult of a typed list. On any exception while building the request,
 * the method prints it and returns null.
 */
package com.obnerio.course.courseware.relation.mvp.content;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DocContentModel implements DocContentContract.Model {

    /**
     * Fetches the article for the given id within a course item; the presenter uses only the first
     * element of the returned list.
     */
    @Override
    public Observable<BaseResult<List<ArticleInfo>>> getLiterature(String articleId, String courseItemId, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("ArticleId", articleId);
            object.put("CourseItemID", courseItemId);

            // All three methods add the same deviceinfo key, so the server receives it with every
            // request from this model.
            String deviceInfo = DeviceUtil.getDeviceInfo36();
            object.put("deviceinfo", deviceInfo);
            param.addParameter("json", object);
            // An anonymous TypeToken subclass keeps the generic List<ArticleInfo> element type at
            // runtime, which List.class alone cannot express, so the parser can build ArticleInfo
            // objects.
            Type type = new TypeToken<List<ArticleInfo>>() {
            }.getType();
            return HttpUtils.getInstance().<BaseResult<List<ArticleInfo>>>customPostRequest("books/mobile.zaction?command=getLiterature", "http://courseware.example/", param, new CallClazzProxy<BaseResult<List<ArticleInfo>>, BaseResult<List<ArticleInfo>>>(type) {
            });
        } catch (Exception e) {
            // JSONObject.put declares a checked JSONException; any failure ends here and null is
            // returned, which makes the presenter's chained call throw and land in its own catch.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String ISBN, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("ISBN", ISBN);

            String deviceInfo = DeviceUtil.getDeviceInfo36();
            object.put("deviceinfo", deviceInfo);
            param.addParameter("json", object);
            Type type = new TypeToken<List<DocCatalogBean>>() {
            }.getType();
            return HttpUtils.getInstance().<BaseResult<List<DocCatalogBean>>>customPostRequest("books/mobile.zaction?command=getLiteratureContents", "http://courseware.example/", param, new CallClazzProxy<BaseResult<List<DocCatalogBean>>, BaseResult<List<DocCatalogBean>>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Links a resource to a course item; isbns, mainTitles and creators are each sent as one
     * string, exactly as given, under plural keys.
     */
    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourceId, String resourceName, String courseItemId,
                                                                    String courseId, String isbns, String mainTitles, String creators, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            object.put("CourseID", courseId);
            object.put("CourseItemID", courseItemId);
            object.put("UserName", userName);
            object.put("ResourceID", resourceId);
            object.put("ResourceName", resourceName);
            object.put("ISBNS", isbns);
            object.put("MainTitles", mainTitles);
            object.put("Creators", creators);
            // The Type key is fixed to "literature" for every call from this method.
            object.put("Type", "literature");

            String deviceInfo = DeviceUtil.getDeviceInfo36();
            object.put("deviceinfo", deviceInfo);
            param.addParameter("json", object);
            Type type = new TypeToken<List<ResourceBean>>() {
            }.getType();
            return HttpUtils.getInstance().<BaseResult<List<ResourceBean>>>customPostRequest("books/mobile.zaction?command=addCourseItemRes", "http://courseware.example/", param, new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
