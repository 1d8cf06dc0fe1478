/*
 * Builds the scan confirmation request as a POST Observable whose JSON body, sent under the "json"
 * parameter, carries the access token, scanned code, type and device info.
 */
package com.obnerio.mine.mvp.scan;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.ScanResultBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ScanLoginModel implements ScanLoginContract.Model {
    @Override
    public Observable<BaseResult<ScanResultBean>> scanQRCode(String accessToken, String qrCode, String type) {
        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("qrcode", qrCode);
            // type is passed through unchanged; the presenter treats the value "authorize"
            // specially only when it shows the success toast.
            jsonObject.put("type", type);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=scanQRCodeAffirm",
                    "http://api.example/", param, new CallClazzProxy<BaseResult<ScanResultBean>, BaseResult<ScanResultBean>>(ScanResultBean.class){});
        } catch (Exception e){
            e.printStackTrace();
        }
        // If building the request throws, the stack trace is printed and null is returned instead
        // of an Observable.
        return null;
    }
}
