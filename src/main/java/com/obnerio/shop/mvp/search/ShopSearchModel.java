/*
 * Builds the paged shop-search request. It packs the page index, inner code, search text, device
 * info and, when a user is logged in, the user name into one JSON parameter. It then returns a
 * deferred POST whose response is parsed into a result wrapping a list of shop items. The request
 * only runs once the presenter subscribes.
 */
package com.obnerio.shop.mvp.search;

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

public class ShopSearchModel implements ShopSearchContract.Model {
    @Override
    public Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex,String innerCode,String search) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // The user name is optional here, so a search with no logged-in user still goes out,
            // just without that field.
            if (UserService.getInstance().getLoginUser() != null) {
                json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            }
            json.put("pageSize", 15);
            json.put("pageIndex", pageIndex);
            json.put("innerCode", innerCode);
            json.put("search", search);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);

            // The anonymous TypeToken subclass keeps the full List<ShopItem> type at runtime
            // despite erasure, so the proxy can parse the data field into items.
            Type type = new TypeToken<List<ShopItem>>() {
            }.getType();
            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=goodsList", "https://api.shop.example/",
                            requestParam, new CallClazzProxy<BaseResult<List<ShopItem>>, BaseResult<List<ShopItem>>>(type) {
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON or the request throws; the presenter treats null as
        // "nothing to subscribe to".
        return null;
    }
}
