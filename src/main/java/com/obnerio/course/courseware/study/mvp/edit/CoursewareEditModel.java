/*
 * Builds the three course-item requests of the edit screen: reading the catalogs tied to a course
 * item, renaming a study item, and adding a resource to a course as a new study item. Each method
 * packs its fields into one JSON object sent under the form parameter "json", together with the
 * user name and device info. It posts the object through HttpUtils and returns the Observable for
 * the presenter to subscribe to. An exception while building a request is printed, and null is
 * returned.
 */
package com.obnerio.course.courseware.study.mvp.edit;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareEditModel implements CoursewareEditContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<SelfCreateCatalogBean>>> getItemRelaCatalogList(String courseItemId, String userName) {
        try{
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName",userName);
            json.put("CourseItemID",courseItemId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The TypeToken keeps the element type, so each catalog entry is parsed as a
            // SelfCreateCatalogBean.
            Type type = new TypeToken<ArrayList<SelfCreateCatalogBean>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=itemRelaCatalogList", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<ArrayList<SelfCreateCatalogBean>>, BaseResult<ArrayList<SelfCreateCatalogBean>>>(type) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> editStudyItem(String courseItemId, String newName, String groupId,String catalogSource,
                                                        JSONArray catalogInfo, String userName) {
        try{
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName",userName);
            json.put("CourseItemID",courseItemId);
            json.put("NewName",newName);
            // GroupID and CatalogSource are optional and are left out when empty.
            if(!StringUtils.isEmpty(groupId)){
                json.put("GroupID",groupId);
            }
            if(!StringUtils.isEmpty(catalogSource)){
                json.put("CatalogSource",catalogSource);
            }
            // catalogInfo must not be null, since length() is called on it; the shown presenter
            // always passes an array. An empty array sends no CatalogInfo key.
            if(catalogInfo.length()>0){
                json.put("CatalogInfo",catalogInfo);
            }
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The payload is a plain string, so String.class is enough here and no TypeToken is
            // needed.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=editCourseItem", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> addStudyItem(String courseId, String udiresourceId, String resourceType, String examCount,
                                                       String examScore, String resourceName, String subject, String resoureceIcon,
                                                       String resourceUrl, String isbn, String sourceId, String groupId,String catalogSource, JSONArray catalogInfo,
                                                       String userName) {
        try{
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // Each resource field is put as given. With org.json, a null value leaves that key
            // out, while an empty string is sent as it is.
            json.put("UserName",userName);
            json.put("CourseID",courseId);
            json.put("UploadResourceID",udiresourceId);
            json.put("ResourceType",resourceType);
            json.put("ExamCount",examCount);
            json.put("ExamScore",examScore);
            json.put("ResourceName",resourceName);
            json.put("Subject",subject);
            json.put("CoverImg",resoureceIcon);
            json.put("ResourceUrl",resourceUrl);
            json.put("ISBN",isbn);
            json.put("SourceID",sourceId);
            if(!StringUtils.isEmpty(groupId)){
                json.put("GroupID",groupId);
            }
            if(!StringUtils.isEmpty(catalogSource)){
                json.put("CatalogSource",catalogSource);
            }
            // The same CatalogInfo rule as in editStudyItem applies: the key is omitted when the
            // array is empty.
            if(catalogInfo.length()>0){
                json.put("CatalogInfo",catalogInfo);
            }
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // Posted to the courseReleResource command; the response carries only a string
            // payload.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseReleResource", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
