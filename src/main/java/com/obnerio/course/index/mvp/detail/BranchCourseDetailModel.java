/*
 * Builds and sends the three branch course requests as HTTP POST calls. Each method puts its
 * arguments and the device info into one JSONObject and sends it as the single "json" parameter,
 * with the command name in the request path. The response is parsed into a BaseResult, with its
 * data type given by a TypeToken. Any exception while building a request is printed and the method
 * returns null instead of an Observable, so callers must check for null.
 */
package com.obnerio.course.index.mvp.detail;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopDetail;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BranchCourseDetailModel implements BranchCourseDetailContract.Model {

    @Override
    public Observable<BaseResult<ShopDetail>> goodsDetail(int pageIndex, String goodsId, String userName) {
        try {
            RequestParam request = new RequestParam();
            JSONObject jb = new JSONObject();
            jb.put("userName", userName);
            // Page size is fixed at 15; only the page index changes between calls.
            jb.put("pageSize", 15);
            jb.put("pageIndex", pageIndex);
            jb.put("id", goodsId);
            // Device info goes into the body of every request, next to the caller's fields.
            jb.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            request.addParameter("json", jb);
            // The TypeToken captures ShopDetail as a runtime Type, and it is handed to the
            // response proxy together with the BaseResult type arguments.
            Type type = new TypeToken<ShopDetail>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=branchCourseDetail", "http://course-api.example/", request, new CallClazzProxy<BaseResult<ShopDetail>, BaseResult<ShopDetail>>(type) {
            });
        } catch (Exception e) {
            // JSONObject.put throws a checked JSONException, and it ends up here; the method then
            // falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> copyBracnCourse(String BranchCourseId, String CourseName, String UserName) {
        try {
            RequestParam request = new RequestParam();
            JSONObject jb = new JSONObject();
            // The keys here start with a capital letter, unlike the lower-case keys of the detail
            // request, so they must match this command's field names exactly.
            jb.put("BranchCourseId", BranchCourseId);
            jb.put("UserName", UserName);
            jb.put("CourseName", CourseName);
            jb.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            request.addParameter("json", jb);
            Type type = new TypeToken<String>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=copyBracnCourse", "http://course-api.example/", request, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> enterBranchCourse(String BranchCourseId, String ClassId, String ClassCode, String UserName, String UserID) {
        try {
            RequestParam request = new RequestParam();
            JSONObject jb = new JSONObject();
            jb.put("BranchCourseId", BranchCourseId);
            jb.put("ClassId", ClassId);
            jb.put("ClassCode", ClassCode);
            jb.put("UserName", UserName);
            // This command needs both the user name and the user ID in the body.
            jb.put("UserID", UserID);
            jb.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            request.addParameter("json", jb);
            Type type = new TypeToken<String>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=enterBranchCourse", "http://course-api.example/", request, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
