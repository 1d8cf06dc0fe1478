/*
 * Builds the two order requests, detail lookup and deletion, as POST Observables whose body is a
 * JSON object sent under the "json" parameter, carrying the logged-in user's name and device info;
 * nothing is sent until a caller subscribes.
 */
package com.obnerio.mine.mvp.order_detail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.OrderDetail;

import io.reactivex.Observable;

import org.json.JSONObject;

public class OrderDetailModel implements OrderDetailContract.Model {
    @Override
    public Observable<BaseResult<OrderDetail>> orderDetail(int orderId) {
        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("pageSize", 20);
            // Paging is fixed at the first page, with a page size of 20.
            jsonObject.put("pageIndex", 0);
            jsonObject.put("orderID", orderId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=orderDetail",
                    "http://api.example/", param, new CallClazzProxy<BaseResult<OrderDetail>,
                            BaseResult<OrderDetail>>(OrderDetail.class){});
        } catch (Exception e){
            e.printStackTrace();
        }
        // Any exception while building the request, including one thrown while reading the login
        // user's name, is printed and turned into a null return instead of an Observable.
        return null;
    }

    @Override
    public Observable<BaseResult> orderDel(int orderId) {
        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // The delete body sends a single id under the key orderIDs.
            jsonObject.put("orderIDs", orderId);
            jsonObject.put("userName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);
            // The proxy here is built with String.class rather than a data class, so the response
            // is typed as a bare BaseResult with no payload type.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=orderDel",
                    "http://api.example/", param, new CallClazzProxy<BaseResult,
                            BaseResult>(String.class){});
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
