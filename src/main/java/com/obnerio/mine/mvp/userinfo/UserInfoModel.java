/*
 * Builds the account requests as HTTP POSTs. Each method packs its arguments plus device
 * information into a JSONObject and attaches it as the single "json" request parameter. It returns
 * the Observable from HttpUtils.customPostRequest, built with a command path, a base address and a
 * CallClazzProxy. Any exception while building the request is printed, and the method then returns
 * null instead of an Observable. The presenter's changeMobile and sendSmsCode check for that null
 * before subscribing.
 */
package com.obnerio.mine.mvp.userinfo;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.mine.bean.LogoInfo;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public Observable<LogoInfo<String>> uploadUselogo(String photo, String username) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            json.put("UserName", username);
            // CodeOfLogo carries the picture itself as a Base64 JPEG string, produced by the
            // presenter's getBase64PicString, not a file path.
            json.put("CodeOfLogo", photo);
            // Declared as jpg to match the JPEG compression done in the presenter.
            json.put("FileType", "jpg");
            // Only this method uses getDeviceInfo(); the other five send getDeviceInfo36().
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            params.addParameter("json",json);

            // Goes to a different base address and action path from the other five methods. The
            // trailing {} makes an anonymous subclass of CallClazzProxy, so its generic type
            // arguments stay recorded in the class signature; String.class names the data type.
            return HttpUtils.getInstance().<LogoInfo<String>>customPostRequest("books/zzfw_mobile.zaction?command=editMemberLogo", "http://service-a.example/",
                    params, new CallClazzProxy<LogoInfo<String>, LogoInfo<String>>(String.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches above, so callers get null rather than an
        // exception.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> changeRealName(String realName, String username) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            // JSON keys are case-sensitive: these requests use "UserName", while bindMobile and
            // changeMobile use "userName".
            json.put("UserName", username);
            json.put("RealName", realName);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);

            return HttpUtils.getInstance().<BaseResult<String>>customPostRequest("books/mobile.zaction?command=editMemberInfo", "http://service-b.example/",
                    params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> signout(String username) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            json.put("UserName", username);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);

            // Only the user name and device info are sent to log out.
            return HttpUtils.getInstance().<BaseResult<String>>customPostRequest("books/mobile.zaction?command=userLogout", "http://service-b.example/",
                    params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> bindMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            // salt, md5 and accessToken are passed through unchanged from the caller; this method
            // does not compute or check them.
            json.put("userName", userName);
            json.put("salt", salt);
            json.put("md5", md5);
            json.put("accessToken", accessToken);
            json.put("mobile", mobileNumber);
            json.put("smsCode", smsVerifyCode);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);

            // Same payload as changeMobile; only the command in the path differs.
            return HttpUtils.getInstance().<BaseResult<String>>customPostRequest("books/mobile.zaction?command=bindMobile", "http://service-b.example/",
                    params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> changeMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            json.put("userName", userName);
            json.put("salt", salt);
            json.put("md5", md5);
            json.put("accessToken", accessToken);
            json.put("mobile", mobileNumber);
            json.put("smsCode", smsVerifyCode);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);

            // Identical body to bindMobile, so a change to one request's fields usually needs the
            // same change here.
            return HttpUtils.getInstance().<BaseResult<String>>customPostRequest("books/mobile.zaction?command=changeMobile", "http://service-b.example/",
                    params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<SmsVerifyCode>> sendSmsCode(String mobileNumber) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json=new JSONObject();
            json.put("mobile", mobileNumber);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",json);

            // SmsVerifyCode.class makes the proxy type the result's data as SmsVerifyCode, which
            // the presenter hands to sendSmsCodeSuccess.
            return HttpUtils.getInstance().<BaseResult<SmsVerifyCode>>customPostRequest("books/mobile.zaction?command=getVerifyCode", "http://service-b.example/",
                    params, new CallClazzProxy<BaseResult<SmsVerifyCode>, BaseResult<SmsVerifyCode>>(SmsVerifyCode.class){});
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
