/*
 * Builds the two order requests for the signed-in user: a paged order list and the deletion of one
 * order. Both put their fields into one JSON object sent as the form parameter json, add the
 * device info string, and post to a command on the same endpoint. The list response is parsed into
 * a list of OrderInfo through a Gson type token, while the delete response is read as a raw
 * BaseResult.
 */
package com.obnerio.mine.mvp.courseOrder;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.OrderInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CourseOrderModel implements CourseOrderContract.Model {
    @Override
    public Observable<BaseResult<List<OrderInfo>>> getOrderList(int pageIndex) {
        try {
            RequestParam requestParams = new RequestParam();
            JSONObject jsonParam = new JSONObject();
            // The user name is read from the logged-in user at each call, not stored in the model.
            jsonParam.put("userName", UserService.getInstance().getLoginUser().getUserName());
            jsonParam.put("pageIndex", pageIndex);
            // Page size is fixed at 15, so the caller only chooses pageIndex and each call asks
            // for up to 15 orders of that page.
            jsonParam.put("pageSize", 15);
            jsonParam.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParams.addParameter("json", jsonParam);
            // A TypeToken keeps the generic List<OrderInfo> type, which a plain class literal
            // would lose to erasure, so the proxy can parse the list.
            Type type = new TypeToken<List<OrderInfo>>() {
            }.getType();
            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=orderList", "https://books.example/", requestParams, new CallClazzProxy<BaseResult<List<OrderInfo>>, BaseResult<List<OrderInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult> orderDel(int orderId) {
        try {
            RequestParam requestParams = new RequestParam();
            JSONObject jsonParam = new JSONObject();
            // The key is plural, but a single id is sent here as a number.
            jsonParam.put("orderIDs", orderId);
            jsonParam.put("userName", UserService.getInstance().getLoginUser().getUserName());
            jsonParam.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParams.addParameter("json", jsonParam);
            // Unlike the list call, this proxy is given String.class with raw BaseResult types, so
            // the presenter reads only the result code and message.
            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=orderDel", "https://books.example/", requestParams, new CallClazzProxy<BaseResult, BaseResult>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
