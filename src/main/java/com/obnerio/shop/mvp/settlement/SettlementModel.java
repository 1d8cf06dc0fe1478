/*
 * Builds the checkout requests, all sent to the same mobile endpoint and told apart by the command
 * in the query string. Each request packs its arguments, the logged-in user's name and device info
 * into a single JSON parameter. Order creation and payment are posted with the caller's callback
 * and return the request's Disposable. Deletion and detail return observables parsed through a
 * class proxy. Each method returns null if building its request throws.
 */
package com.obnerio.shop.mvp.settlement;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.OrderDetail;
import com.obnerio.shop.model.PayBackResult;
import com.obnerio.shop.model.PayResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SettlementModel implements SettlementContract.Model {


    @Override
    public Disposable androidGenerateOrder(String goodsId, String paymentType, SimpleCallBack<BaseResult<PayResult>> cb) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("goodsID", goodsId);
            json.put("paymentType", paymentType);
            // Unlike the search request, the user name is required here. With no logged-in user
            // the call throws, the exception is caught below, and the method returns null.
            json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);

            // The callback receives the parsed result, and the returned Disposable lets the
            // presenter manage the request.
            return HttpUtils.getInstance().postRequest("books/mobile.zaction?command=androidGenerateOrder", "https://api.shop.example/",
                            requestParam, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null tells the presenter that the request was never sent; it then dismisses loading and
        // shows the generic request error.
        return null;
    }

    @Override
    public Disposable androidPay(String paymentType, int orderId, SimpleCallBack<BaseResult<PayBackResult>> cb) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("paymentType", paymentType);
            // The order ID goes out as a number under orderID, whereas deletion sends it under
            // orderIDs.
            json.put("orderID", orderId);
            json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);

            return HttpUtils.getInstance().postRequest("books/mobile.zaction?command=androidPay", "https://api.shop.example/",
                            requestParam, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult> orderDel(int orderID) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("orderIDs", orderID);
            json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The proxy is given String.class as its data type, unlike the detail request, which
            // passes OrderDetail.class.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=orderDel", "https://api.shop.example/", requestParam,
                            new CallClazzProxy<BaseResult, BaseResult>(String.class) {
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<OrderDetail>> orderDetail(int orderID) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            json.put("orderID", orderID);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);

            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=orderDetail", "https://api.shop.example/",
                            requestParam, new CallClazzProxy<BaseResult<OrderDetail>, BaseResult<OrderDetail>>(OrderDetail.class) {
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
