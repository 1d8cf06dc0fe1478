/*
 * Builds the POST request for the goods classify list and returns it as an Observable without
 * subscribing, so nothing is sent until a presenter subscribes. The user name and the device info
 * from getDeviceInfo36 are wrapped in one JSON object under the "json" parameter. Any exception
 * while building the request is printed and turns into a null return.
 */
package com.obnerio.shop.mvp.shop;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.CatalogInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 获取商品分类列表数据
 */

public class CourseShopModel implements CourseShopContract.Model {



    @Override
    public Observable<BaseResult<List<CatalogInfo>>> goodsClassifyList(String userName) {
        try {
            String params = "books/mobile.zaction?command=goodsClassifyList";
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // An empty user name is sent as-is when nobody is logged in.
            jsonObject.put("UserName", userName);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The anonymous TypeToken subclass keeps the generic List<CatalogInfo> type at
            // runtime, so the response data can be deserialized into typed items.
            Type type = new TypeToken<List<CatalogInfo>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest(params, "http://jxpt.example/", requestParam, new CallClazzProxy<BaseResult<List<CatalogInfo>>, BaseResult<List<CatalogInfo>>>(type) {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request threw; CourseShopPresenter checks for this null.
        return null;
    }
}
