/*
 * Builds and sends the request for a user's branch-course catalog list, and returns the parsed
 * response as an Observable for the presenter to subscribe to.
 */
package com.obnerio.course.index.mvp.branch;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.CatalogInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BranchCourseModel implements BranchCourseContract.Model{

    /**
     * Sends a single form parameter, json, that holds the user name and device info. Any exception
     * while building or posting the request is printed, and null is returned instead of an
     * Observable.
     */
    @Override
    public Observable<BaseResult<ArrayList<CatalogInfo>>> branchCourseClassifyList(String userId) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Gson's TypeToken keeps the generic List<CatalogInfo> type at runtime, which a plain
            // class literal cannot express.
            Type type = new TypeToken<List<CatalogInfo>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=branchCourseClassifyList", "https://course.example/", requestParam,
                    new CallClazzProxy<BaseResult<ArrayList<CatalogInfo>>, BaseResult<ArrayList<CatalogInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
