/*
 * Stores shop objects in shared preferences as JSON strings keyed by the caller's key, and reads a
 * ShopDetail back. Serialization goes through NBSGsonInstrumentation, which wraps Gson. An empty
 * string is the stored marker for "nothing cached", and getShopDetail maps it to null, so a put
 * with null or an empty list and a later get agree.
 */
package com.obnerio.shop.utils;

import com.google.gson.Gson;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.shop.model.ShopDetail;
import com.obnerio.shop.model.ShopItem;

import java.util.List;

public class CacheGoodsUtils {
    /**
     * 存目录到缓存
     *
     * @param bookMenuListBeans
     */
    public static void putCatalogList(String key, List<ShopItem> bookMenuListBeans) {

        // A null or empty list overwrites the key with "" and does not remove it.
        if (bookMenuListBeans != null && bookMenuListBeans.size() > 0) {

            Gson gson = new Gson();
            String menulist = NBSGsonInstrumentation.toJson(gson, bookMenuListBeans);
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, menulist);

        } else {

            // Writes "" so a previous list under the same key is replaced and not kept.
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
        }


    }

    public static void putShopDetail(String key, ShopDetail shopDetail) {
        // A null detail clears the cached value to "", which getShopDetail then reads as null.
        if (shopDetail == null) {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
            return;
        }
        Gson gson = new Gson();
        String menulist = NBSGsonInstrumentation.toJson(gson, shopDetail);
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, menulist);

    }


    public static ShopDetail getShopDetail(String key) {
        // An empty key returns null before preferences are touched.
        if(StringUtils.isEmpty(key)) {
            return null;
        }
        Gson gson = new Gson();
        // A missing key defaults to "", so both a never-written key and a cleared key return null
        // below.
        String menulist = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, "");

        if(StringUtils.isEmpty(menulist)) {
            return null;
        }else {
            // Malformed stored JSON is not caught here, so a parse exception reaches the caller.
            return NBSGsonInstrumentation.fromJson(gson, menulist, ShopDetail.class);
        }


    }
}
