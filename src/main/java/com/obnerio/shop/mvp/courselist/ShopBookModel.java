/*
 * Builds the JSON body for one page of shop goods and posts it through the shared HttpUtils
 * client, typed so the reply parses into a BaseResult holding a ShopItem list.
 */
package com.obnerio.shop.mvp.courselist;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.ShopItem;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ShopBookModel implements ShopBookContract.Model {
    @Override
    public Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex,String innerCode) {
        try {
            RequestParam requestParam = new RequestParam();

            JSONObject json = new JSONObject();
            // userName is sent only when a user is logged in; otherwise the key is left out.
            if (UserService.getInstance().getLoginUser() != null) {
                json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            }
            // Each request asks for a fixed 15 items, and pageIndex picks which page.
            json.put("pageSize", 15);
            json.put("pageIndex",pageIndex);
            json.put("innerCode",innerCode);
            json.put("deviceinfo",DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);

            // The anonymous TypeToken subclass keeps the generic List<ShopItem> type that erasure
            // would otherwise drop, so the parser knows the element type.
            Type type = new TypeToken<List<ShopItem>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=goodsList", "http://shop.example/", requestParam, new CallClazzProxy<BaseResult<List<ShopItem>>, BaseResult<List<ShopItem>>>(type) {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when building the request threw, such as a JSONException from put,
        // so callers must check for null.
        return null;
    }
}
