/*
 * Builds and sends the server requests for textbook articles, catalogs, course relations and book
 * versions. Most methods fill a JSONObject with the login user name, the ids passed in, a fixed
 * TextBook source-type tag and device info. They wrap it as the single "json" parameter and return
 * the HTTP helper's observable, with a Gson type or class that decodes the reply into BaseResult
 * or String. The request is built inside try, so an exception there is printed and null is
 * returned.
 */
package com.obnerio.course.courseware.textbook.mvp.content;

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

public class TextbookContentModel implements TextbookContentContract.Model {

    @Override
    public Observable<BaseResult<List<ArticleInfo>>> getLiterature(String articleId, String resourceName, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("ArticleId", articleId);
            jsonObject.put("CourseItemID", resourceName);
            jsonObject.put("SourceType", "TextBook");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The anonymous TypeToken subclass keeps the generic List<ArticleInfo> type at
            // runtime, which the proxy needs to decode the data field.
            Type type = new TypeToken<List<ArticleInfo>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getLiterature", "http://course.example/", requestParam, new CallClazzProxy<BaseResult<List<ArticleInfo>>, BaseResult<List<ArticleInfo>>>(type) {});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String articleId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("ISBN", articleId);
            jsonObject.put("SourceType", "TextBook");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            Type type = new TypeToken<List<DocCatalogBean>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getLiteratureContents", "http://course.example/", requestParam, new CallClazzProxy<BaseResult<List<DocCatalogBean>>, BaseResult<List<DocCatalogBean>>>(type) {});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourItemId, String resourceName, String articleName, String courseId, String eisbn, String catalogName, String docQues, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CourseID", courseId);
            jsonObject.put("CourseItemID", articleName);
            jsonObject.put("UserName", userName);
            jsonObject.put("ResourceID", resourItemId);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("ISBNS", eisbn);
            jsonObject.put("MainTitles", catalogName);
            jsonObject.put("Creators", docQues);
            jsonObject.put("Type", "TextBook");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            Type type = new TypeToken<List<ResourceBean>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addCourseItemRes", "http://course.example/", requestParam, new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(type) {});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> addToCourseRelation(int resourceType, String resourceName, String articleId, String courseId, String eisbn, String catalogName, String docQues, String catalogId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("ArticleId", articleId);
            jsonObject.put("ResourceType", resourceType);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("EISBN", eisbn);
            jsonObject.put("MainTitle", catalogName);
            jsonObject.put("Creator", docQues);
            jsonObject.put("GroupID", catalogId);
            jsonObject.put("Type", "TextBook");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=activityuploadResource", "http://course.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<String> getBookVersion(String eisbn) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sourcetype", "TextBook");
            jsonObject.put("isbn", eisbn);
            RequestParam requestParam = new RequestParam();
            requestParam.addParameter("command", "Version", false);
            requestParam.addParameter("json", jsonObject);
            requestParam.addParameter("devicenfo", DeviceUtil.getDeviceInfoObj());

            return HttpUtils.getInstance().customPostRequestWidthTimeout("http://version.example/medical/pmph", "http://version.example/", requestParam, new CallClazzProxy<String, String>(String.class) {}, 90);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
