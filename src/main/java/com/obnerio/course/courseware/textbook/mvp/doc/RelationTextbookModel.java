/*
 * Builds the request bodies for four textbook relation calls and hands them to the shared
 * HttpUtils client. Each method fills a JSONObject with its arguments plus fixed fields (a
 * "TextBook" source or type and DeviceUtil device info). It wraps that object as the single "json"
 * parameter and returns the Observable the client creates. A Gson TypeToken or String.class tells
 * the callback proxy how to parse the BaseResult payload. The model keeps no fields, so calls
 * share no state.
 */
package com.obnerio.course.courseware.textbook.mvp.doc;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class RelationTextbookModel implements RelationTextbookContract.Model {

    /**
     * Requests one page of 15 linked textbook entries for the user, sending index unchanged as
     * PageIndex. If filling the JSON throws, the exception is printed and null is returned instead
     * of an Observable.
     */
    @Override
    public Observable<BaseResult<List<RelationItem>>> getRelationList(String PBL, int index, String userName) {
        Observable<BaseResult<List<RelationItem>>> responseObservable = null;
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("PageSize", 15);
            json.put("PageIndex", index);
            json.put("SourceType", "TextBook");
            json.put("PBL", PBL);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            // The anonymous TypeToken subclass keeps the List<RelationItem> element type at
            // runtime despite erasure, so the payload parses into RelationItem objects rather than
            // generic maps.
            Type type = new TypeToken<List<RelationItem>>(){}.getType();
            responseObservable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=literatureList", "http://courseware.example/", params, new CallClazzProxy<BaseResult<List<RelationItem>>, BaseResult<List<RelationItem>>>(type){});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObservable;
    }

    /**
     * This is the search form of the listing. It adds the free text as Query and scopes it to the
     * course item through CourseItemID, using the same 15-per-page paging and the same null return
     * when building fails.
     */
    @Override
    public Observable<BaseResult<List<RelationSearchItem>>> getRelationSearchList(String PBL, String courseRfid, String content, int pageIndex, String userName) {
        Observable<BaseResult<List<RelationSearchItem>>> responseObservable = null;
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("PageSize", 15);
            json.put("PageIndex", pageIndex);
            json.put("CourseItemID", courseRfid);
            json.put("SourceType", "TextBook");
            json.put("Query", content);
            json.put("PBL", PBL);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            Type type = new TypeToken<List<RelationSearchItem>>(){}.getType();
            responseObservable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=searchLiterature", "http://courseware.example/", params, new CallClazzProxy<BaseResult<List<RelationSearchItem>>, BaseResult<List<RelationSearchItem>>>(type){});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObservable;
    }

    /**
     * Sends a batch link. Here id and isbn are the comma-joined strings the presenter builds. The
     * source argument goes out as ResourceName and the title argument as MainTitles. The userId
     * parameter is filled by the presenter with the login user name and sent as UserName.
     */
    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(String id, String source, String rfid, String courseId, String isbn, String title, String userId) {
        Observable<BaseResult<List<ResourceBean>>> responseObservable = null;
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("CourseID", courseId);
            json.put("CourseItemID", rfid);
            json.put("UserName", userId);
            json.put("ResourceID", id);
            json.put("ISBNS", isbn);
            json.put("ResourceName", source);
            json.put("MainTitles", title);
            json.put("Type", "TextBook");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            Type type = new TypeToken<List<ResourceBean>>(){}.getType();
            responseObservable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addCourseItemRes", "http://courseware.example/", params, new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(type){});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObservable;
    }

    /**
     * Links one resource. The int id is sent as ResourceType, from as MainTitle, ECode as EISBN
     * and chapterName as GroupID. Callers must follow this parameter order, in which source comes
     * before articleId.
     */
    @Override
    public Observable<BaseResult<String>> addToTextbookRelation(int id, String source, String articleId, String courseId, String ECode, String from, String chapterName, String userId) {
        Observable<BaseResult<String>> responseObservable = null;
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userId);
            json.put("ResourceName", source);
            json.put("ArticleId", articleId);
            json.put("ResourceType", id);
            json.put("CourseID", courseId);
            json.put("MainTitle", from);
            json.put("EISBN", ECode);
            json.put("GroupID", chapterName);
            json.put("Type", "TextBook");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            // Unlike the other three calls, this one goes through customSyncPostRequest. Its
            // payload is parsed as a plain String inside BaseResult.
            responseObservable = HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=activityuploadResource", "http://courseware.example/", params,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObservable;
    }
}
