/*
 * Builds the two POST requests behind the self-created catalog screen and returns them as
 * Observables that send nothing until subscribed. Both methods put UserName, an id and device info
 * into one JSON object, which goes out as the single form parameter "json". Both replies are
 * parsed into a BaseResult whose data is a list.
 */
package com.obnerio.course.courseware.study.mvp.category.selfcreate;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：自创交互
 */
public class SelfCreateSubjectModel implements SelfCreateSubjectContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getSelfCreateSubjectTreeData(String item_catalogid,String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject params = new JSONObject();
            params.put("UserName", userName);
            // A null or empty id leaves CatalogID out of the JSON entirely, rather than sending an
            // empty value.
            if (!StringUtils.isEmpty(item_catalogid)) {
                params.put("CatalogID", item_catalogid);
            }
            params.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", params);

            // The anonymous TypeToken subclass keeps the generic list type past erasure, so
            // CallClazzProxy can parse the data field into ArrayList<TKSubjectTreeData> and not
            // into raw maps.
            Type type = new TypeToken<ArrayList<TKSubjectTreeData>>() {
            }.getType();
            // No network call happens here; the request runs only when the Presenter subscribes to
            // the returned Observable.
            Observable<BaseResult<ArrayList<TKSubjectTreeData>>> observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userCatalogList", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<ArrayList<TKSubjectTreeData>>, BaseResult<ArrayList<TKSubjectTreeData>>>(type) {
            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request threw, so the caller gets null here and not an
        // Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<List<SelfCreateCatalogBean>>> getItemRelaCatalogList(String courseItemId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject params = new JSONObject();
            params.put("UserName", userName);
            // Unlike CatalogID in the tree request, CourseItemID is put without any emptiness
            // check.
            params.put("CourseItemID", courseItemId);
            params.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", params);

            // Same erasure workaround as above, here for a List<SelfCreateCatalogBean> data field.
            Type type = new TypeToken<List<SelfCreateCatalogBean>>() {
            }.getType();
            Observable<BaseResult<List<SelfCreateCatalogBean>>> observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=itemRelaCatalogList", "http://courseware.example/", requestParam, new CallClazzProxy<BaseResult<List<SelfCreateCatalogBean>>, BaseResult<List<SelfCreateCatalogBean>>>(type) {
            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only after an exception while building this request.
        return null;
    }
}
