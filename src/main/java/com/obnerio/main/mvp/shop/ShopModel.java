/*
 * Builds the two shop POST requests and returns them as Observables of SellCatalogInfo. Each
 * method fills one JSON object with device info and, only when a user is logged in, the user name,
 * then sends it under the single parameter json. The presenter calls getCatalogList first and
 * feeds the first catalog's ID and inner code into getShopData. Any exception while building a
 * request is printed and becomes a null return, so callers must check for null.
 */
package com.obnerio.main.mvp.shop;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.SellCatalogInfo;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ShopModel implements ShopContract.Model {

    @Override
    public Observable<SellCatalogInfo> getShopData(int pageIndex, String catalogID, String catalogInnerCode) {

        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            if (UserService.getInstance().getLoginUser() != null) {
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            }
            // Page size is fixed at 15, so PageIndex is the only paging value the caller controls.
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("CatalogID", catalogID);
            jsonObject.put("CatalogInnerCode", catalogInnerCode);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
            param.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=catalogGoodsList",
                    "http://app.example/",
                    param, new CallClazzProxy<SellCatalogInfo, SellCatalogInfo>(SellCatalogInfo.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public Observable<SellCatalogInfo> getCatalogList() {

        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            if (UserService.getInstance().getLoginUser() != null) {
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            }
            // Unlike the goods request, the catalog list sends no paging or catalog fields.
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=sellCatalogList",
                    "http://app.example/",
                    param, new CallClazzProxy<SellCatalogInfo, SellCatalogInfo>(SellCatalogInfo.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
