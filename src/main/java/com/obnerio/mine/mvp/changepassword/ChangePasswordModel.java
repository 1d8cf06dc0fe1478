/*
 * Builds and posts the member-edit request that carries the old and new password together with the
 * user's name, real name and mobile. All fields go into one JSON object sent under a single form
 * parameter, and the response is parsed as a BaseResult wrapping a UserBean.
 */
package com.obnerio.mine.mvp.changepassword;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.UserBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ChangePasswordModel implements ChangePasswordContract.Model {
    @Override
    public Observable<BaseResult<UserBean>> changePassword(String password, String newPassword, String realName, String mobile, String userName) {
        try {
            RequestParam requestParams = new RequestParam();
            JSONObject jsonParam = new JSONObject();
            // These keys start with a capital letter, unlike the keys of the order requests, while
            // deviceinfo stays lower-case.
            jsonParam.put("UserName", userName);
            jsonParam.put("RealName", realName);
            jsonParam.put("Mobile", mobile);
            jsonParam.put("Password", password);
            jsonParam.put("NewPassword", newPassword);
            jsonParam.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The whole object travels as one parameter named json rather than as separate form
            // fields.
            requestParams.addParameter("json", jsonParam);
            // The anonymous CallClazzProxy subclass is given UserBean.class, so the HTTP layer
            // knows which type to parse the result data into.
            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=editMemberInfo", "https://books.example/", requestParams, new CallClazzProxy<BaseResult<UserBean>, BaseResult<UserBean>>(UserBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
