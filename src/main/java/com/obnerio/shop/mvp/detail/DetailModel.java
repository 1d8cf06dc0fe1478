/*
 * Builds the JSON body for one goods-detail request and posts it through the shared HttpUtils
 * client, parsing the reply into a BaseResult of ShopDetail. It returns null if building the
 * request throws.
 */
package com.obnerio.shop.mvp.detail;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.ShopDetail;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class DetailModel implements DetailContract.Model {
    @Override
    public Observable<BaseResult<ShopDetail>> goodsDetail(int productid,String id) {
        try {
            RequestParam requestParam = new RequestParam();

            JSONObject json = new JSONObject();
            if (UserService.getInstance().getLoginUser() != null) {
                json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            }
            json.put("pageSize", 15);
            // The product id travels under the pageIndex key, next to a fixed pageSize of 15,
            // while the id argument goes under id.
            json.put("pageIndex",productid);
            json.put("id",id);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);

            // The TypeToken here wraps the non-generic ShopDetail type, which is handed to
            // CallClazzProxy for parsing.
            Type type = new TypeToken<ShopDetail>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=goodsDetail", "http://shop.example/", requestParam, new CallClazzProxy<BaseResult<ShopDetail>, BaseResult<ShopDetail>>(type) {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
