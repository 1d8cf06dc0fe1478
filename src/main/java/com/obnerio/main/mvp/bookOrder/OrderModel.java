/*
 * Builds the server requests for the order screen. Each method puts the logged-in user's name and
 * device info into a JSON object, attaches it as the single "json" parameter, and posts it to a
 * command on the app server through HttpUtils. Any exception while building the request is
 * printed, and null is returned in place of an Observable.
 */
package com.obnerio.main.mvp.bookOrder;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.BookOrderInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class OrderModel implements OrderContract.Model{

    @Override
    public Observable<BaseResult<ArrayList<BookOrderInfo>>> getOrderList(int pageindex) {
        try {
            RequestParam mRequestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // An exception from any of these lookups or puts falls to the catch and yields null,
            // so the caller's chained call on the result then throws.
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            json.put("PageIndex",pageindex);
            // Page size is fixed at 15 rows; pageindex is sent unchanged.
            json.put("PageSize",15);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            mRequestParam.addParameter("json",json);
            // The TypeToken subclass keeps the generic type ArrayList<BookOrderInfo> at runtime,
            // which ArrayList.class would lose to erasure, so the proxy can map the data to a list
            // of orders.
            Type type = new TypeToken<ArrayList<BookOrderInfo>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=userOrder", "http://app.publisher.example/",mRequestParam, new CallClazzProxy<BaseResult<ArrayList<BookOrderInfo>>,BaseResult<ArrayList<BookOrderInfo>>>(type) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> deleteOrder(String orderid) {
        try {
            RequestParam mRequestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // The id string is sent exactly as given; nothing here splits or joins it.
            json.put("OrderIDs", orderid);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            mRequestParam.addParameter("json",json);
            // Passing String.class tells the proxy to treat the response data as a plain string.
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=delOrder", "http://app.publisher.example/",mRequestParam, new CallClazzProxy<BaseResult<String>,BaseResult<String>>(String.class) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
