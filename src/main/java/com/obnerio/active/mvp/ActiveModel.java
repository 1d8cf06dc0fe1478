/*
 * Builds and posts the two book requests, each as a JSON object sent under the parameter name json
 * to a fixed base address, with the command in the path. Both read the logged-in user's name and
 * the device info at call time. Any exception while building or posting is printed and swallowed,
 * leaving the returned Disposable null, so callers must allow for a null result.
 */
package com.obnerio.active.mvp;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.active.bean.ActiveBookBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public class ActiveModel implements ActiveContract.Model {
    @Override
    public Disposable getActiveBooks(String cardNo, SimpleCallBack<BaseResult<List<ActiveBookBean>>> callback) {

        Disposable disposable = null;

        try {
            RequestParam param = new RequestParam();

            JSONObject context = new JSONObject();
            // If getLoginUser returns null, the resulting NullPointerException is caught below and
            // the method returns null without sending anything.
            context.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // A page size of 10000 with page index 0 asks for the whole list in a single first
            // page.
            context.put("PageSize", 10000);
            context.put("PageIndex", 0);
            context.put("CardNO", cardNo);
            context.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", context);

            disposable = HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=allBookOneCodeList", "http://books-app.example/", param, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return disposable;
    }

    @Override
    public Disposable activeBook(String isbn, String cardNo, SimpleCallBack<BaseResult<String>> callback) {

        Disposable disposable = null;
        try {
            RequestParam param = new RequestParam();

            JSONObject context = new JSONObject();
            // The activation request carries the same user and device fields as the list request,
            // plus the chosen ISBN and the card number.
            context.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            context.put("CardNO", cardNo);
            context.put("IsbnCode", isbn);
            context.put("IP", "");
            context.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", context);

            disposable = HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=allBookOneCode", "http://books-app.example/", param, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disposable;
    }
}
