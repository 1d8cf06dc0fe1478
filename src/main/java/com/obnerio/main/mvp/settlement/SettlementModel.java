/*
 * Builds the JSON bodies for the two checkout requests and posts them through HttpUtils, parsing
 * each reply into a typed bean with a CallClazzProxy. Both methods read the logged-in user's name,
 * wrap the whole JSON object in a single "json" request parameter and return the request's
 * Observable. If building the request throws, the stack trace is printed and null is returned
 * instead.
 */
package com.obnerio.main.mvp.settlement;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.OrderPayResultBean;
import com.obnerio.main.bean.PayResultBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementModel implements SettlementContract.Model {
    @Override
    public Observable<PayResultBean> orderSubmit(String goodsId, String paymentType) {
        try {
            JSONObject param = new JSONObject();
            param.put("userName",UserService.getInstance().getLoginUser().getUserName());
            param.put("paymentType",paymentType);
            JSONArray goodsJSONData = new JSONArray();
            JSONObject good = new JSONObject();
            good.put("goodsID",goodsId);
            goodsJSONData.put(good);
            param.put("goodsJSONData",goodsJSONData);
            param.put("isUseInvoice","N");
            param.put("deviceinfo", DeviceUtil.getDeviceInfo());


            RequestParam requestParam = new RequestParam();
            requestParam.addParameter("json",param);

            // The anonymous TypeToken subclass keeps the generic type at runtime, so the proxy can
            // parse the response into PayResultBean.
            Type type = new TypeToken<PayResultBean>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=OrderSubmit","https://api.example/",requestParam,
                    new CallClazzProxy<PayResultBean,PayResultBean>(type) {
                    });
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public Observable<OrderPayResultBean> orderPay(int orderId, String paymentType) {
        try {
            JSONObject param = new JSONObject();
            param.put("userName",UserService.getInstance().getLoginUser().getUserName());
            param.put("paymentType",paymentType);
            param.put("orderID",orderId);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo());

            RequestParam requestParam = new RequestParam();
            requestParam.addParameter("json",param);

            Type type = new TypeToken<OrderPayResultBean>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=OrderPay","https://api.example/",requestParam,
                    new CallClazzProxy<OrderPayResultBean,OrderPayResultBean>(type) {
                    });
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

}
