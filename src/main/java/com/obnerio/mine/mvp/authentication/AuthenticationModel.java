/*
 * Builds the two network calls of teacher identity verification: a check of the verification mode
 * and the submission of the form. Each wraps a JSONObject under the single request parameter
 * "json" and posts it through HttpUtils, returning an Observable that the presenter subscribes to.
 * Any exception while building a request is printed and null is returned instead.
 */
package com.obnerio.mine.mvp.authentication;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.mine.bean.AuthenticationCheck;
import com.obnerio.mine.bean.TeacherAuthentication;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AuthenticationModel implements AuthenticationContract.Model{


    @Override
    public Observable<AuthenticationCheck<String>> getAuthenticationType(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            // Both requests also carry the device info string from DeviceUtil.
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=teacherVerifyCheck", "http://api.example/" , requestParam, new CallClazzProxy<AuthenticationCheck<String>, AuthenticationCheck<String>>(String.class) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<TeacherAuthentication<String>> submitAuthentication(String name, String school, String subject, String phone, String code, String photoPath, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("Name", name);
            json.put("School", school);
            json.put("Subject", subject);
            json.put("Phone", phone);
            json.put("Code", code);
            // The photoPath argument is sent as FileBytes; AuthenticationPresenter passes a Base64
            // image string here, not a file path.
            json.put("FileBytes", photoPath);
            json.put("FileType", "jpg");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=teacherVerify", "http://api.example/" , requestParam, new CallClazzProxy<TeacherAuthentication<String>, TeacherAuthentication<String>>(String.class) {
            });
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
