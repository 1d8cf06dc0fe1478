/*
 * Builds each catalog request as a JSON object holding the user, the catalog fields and device
 * info. It wraps that object in a RequestParam under the key "json" and posts it through the
 * shared HttpUtils instance, choosing the server command in the query string. The reply is parsed
 * into BaseResult using the Type or class given to CallClazzProxy. If building the request throws,
 * the stack trace is printed and the method returns null instead of an Observable.
 */
package com.obnerio.course.courseware.study.mvp.category.edit;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class SelfCreateEditModel implements SelfCreateEditContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getSelfCreateSubjectTreeData(String catalogId, String userName) {
        try{
            RequestParam params = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName",userName);
            // An empty or null catalogId means no CatalogID key is written at all, rather than an
            // empty value.
            if(!StringUtils.isEmpty(catalogId)){
                obj.put("CatalogID",catalogId);
            }
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",obj);
            // TypeToken keeps the generic ArrayList<TKSubjectTreeData> type at runtime, which a
            // class literal cannot express, so the list elements can be parsed as
            // TKSubjectTreeData.
            Type type = new TypeToken<ArrayList<TKSubjectTreeData>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userCatalogList", "http://courseware.example/", params,
                    new CallClazzProxy<BaseResult<ArrayList<TKSubjectTreeData>>,BaseResult<ArrayList<TKSubjectTreeData>>>(type) {});
        }catch (Exception e){
            e.printStackTrace();
            // The presenter chains operators directly on this return value, so a null here makes
            // its call throw before anything is subscribed.
            return null;
        }
    }

    @Override
    public Observable<BaseResult<TKSubjectTreeData>> addUserCategory(String catalogId, String catalogName, String userName) {
        try{
            RequestParam params = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName",userName);
            obj.put("CatalogName",catalogName);
            // ParentID is sent only when catalogId is non-empty; otherwise the new catalog is
            // requested with no parent key.
            if(!StringUtils.isEmpty(catalogId)){
                obj.put("ParentID",catalogId);
            }
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",obj);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addUserCatalog", "http://courseware.example/", params,
                    new CallClazzProxy<BaseResult<TKSubjectTreeData>,BaseResult<TKSubjectTreeData>>(TKSubjectTreeData.class) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<TKSubjectTreeData>> editUserCategory(String catalogId, String catalogName, String userName) {
        try{
            RequestParam params = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName",userName);
            obj.put("CatalogName",catalogName);
            // Unlike the list and add requests, CatalogID is put without an emptiness check, since
            // a rename always targets an existing catalog.
            obj.put("CatalogID",catalogId);
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",obj);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=updateUserCatalog", "http://courseware.example/", params,
                    new CallClazzProxy<BaseResult<TKSubjectTreeData>,BaseResult<TKSubjectTreeData>>(TKSubjectTreeData.class) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> delUserCategory(String catalogIDs, String userName) {
        try{
            RequestParam params = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName",userName);
            // CatalogIDs is a single string passed through unchanged, so any joining of several
            // ids is done by the caller.
            obj.put("CatalogIDs",catalogIDs);
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",obj);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delUserCatalog", "http://courseware.example/", params,
                    new CallClazzProxy<BaseResult<String>,BaseResult<String>>(String.class) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
