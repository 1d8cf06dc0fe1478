/*
 * Builds and posts the HTTP requests behind the relation screen. Each method packs its arguments
 * into one JSONObject and sends it as the single "json" parameter through the shared HttpUtils
 * client. It returns an Observable that parses the reply into a BaseResult of a typed list. The
 * four list and search methods differ only in the server command and in whether a course item and
 * a query are added; addToRelation posts the selection. Any exception while building the request
 * is printed, and the method then returns null rather than an Observable.
 */
package com.obnerio.course.courseware.relation.mvp.doc;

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

public class RelationDocModel implements RelationDocContract.Model {
    /**
     * Fetches one page of the list through the literatureList command; the presenter calls this
     * when pmphForce is true.
     */
    @Override
    public Observable<BaseResult<List<RelationItem>>> getRelationList(int pageIndex,String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // Page size is fixed at 15 in every paged request of this class, so callers only vary
            // PageIndex.
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            // The anonymous TypeToken subclass carries the full generic type List<RelationItem> to
            // the proxy, which a plain class literal cannot express because of type erasure.
            Type finalRequest = new TypeToken<List<RelationItem>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=literatureList", "http://host.example/", params, new CallClazzProxy<BaseResult<List<RelationItem>>, BaseResult<List<RelationItem>>>(finalRequest) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request threw; callers then receive null instead of an
        // Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<List<RelationSearchItem>>> getRelationSearchList(String courseItemId, String search,int pageIndex,String userName) {

        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            // Beyond the paging fields, a search sends the course item id and the query text; the
            // searchLiterature command selects the first source.
            jsonObject.put("CourseItemID", courseItemId);
            jsonObject.put("Query", search);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            Type finalRequest = new TypeToken<List<RelationSearchItem>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=searchLiterature", "http://host.example/", params, new CallClazzProxy<BaseResult<List<RelationSearchItem>>, BaseResult<List<RelationSearchItem>>>(finalRequest) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Same request shape as getRelationList but with the bookLiteratureList command; the presenter
     * uses it when pmphForce is false.
     */
    @Override
    public Observable<BaseResult<List<RelationItem>>> getServiceBookRelationList(int pageIndex,String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            Type finalRequest = new TypeToken<List<RelationItem>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=bookLiteratureList", "http://host.example/", params, new CallClazzProxy<BaseResult<List<RelationItem>>, BaseResult<List<RelationItem>>>(finalRequest) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of getRelationSearchList that differs only in the searchBookLiterature command.
     */
    @Override
    public Observable<BaseResult<List<RelationSearchItem>>> getServiceBookRelationSearchList(String courseItemId, String search,int pageIndex,String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("CourseItemID", courseItemId);
            jsonObject.put("Query", search);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            Type finalRequest = new TypeToken<List<RelationSearchItem>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=searchBookLiterature", "http://host.example/", params, new CallClazzProxy<BaseResult<List<RelationSearchItem>>, BaseResult<List<RelationSearchItem>>>(finalRequest) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Links the chosen resources to a course item in one call; resourceId, resourceName, isbns and
     * mainTitles carry comma-joined values, one entry per selected item, in the same order, as the
     * presenter builds them.
     */
    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourceId,String resourceName, String courseItemId,String courseId,String isbns,String mainTitles,String creators,String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CourseID", courseId);
            jsonObject.put("CourseItemID", courseItemId);
            jsonObject.put("UserName", userName);
            jsonObject.put("ResourceID", resourceId);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("ISBNS", isbns);
            jsonObject.put("MainTitles", mainTitles);
            // org.json removes a key whose value is null, so when creators is null, as the
            // presenter passes it, the request has no Creators field at all.
            jsonObject.put("Creators", creators);
            // The resource type is fixed to literature for every link made here.
            jsonObject.put("Type", "literature");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            Type finalRequest = new TypeToken<List<ResourceBean>>() {
            }.getType();
            // The reply's data is a list of ResourceBean, which the presenter hands to the view on
            // success.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addCourseItemRes", "http://host.example/", params, new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(finalRequest) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
