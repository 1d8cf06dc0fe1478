/*
 * The view turns a picked bitmap into base64 with getBase64PicString and passes it to uploadHead,
 * which sends it for the logged-in user through the model that createModule builds. The model
 * packs the user name, the image, the file type and the device info into one JSON object under the
 * parameter json and posts it. The callback hides the loading state, then either hands the stored
 * path to updateHead or shows a message.
 */
package com.obnerio.menu.mvp;

import android.graphics.Bitmap;
import android.util.Base64;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.mine.bean.LogoInfo;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Uploads the avatar chosen in the side menu as a base64 JPEG (editMemberLogo).
 */
public class MenuPresenter extends BasePresenter<MenuContract.Model, MenuContract.View> {

    @Override
    protected MenuContract.Model createModule() {
        // The model is a lambda for uploadHead; if building the JSON throws, it returns null and
        // the callback is never called.
        return (userName, base64, callBack) -> {
            try {
                JSONObject json = new JSONObject();
                json.put("UserName", userName);
                json.put("CodeOfLogo", base64);
                // Fixed to jpg to match the JPEG that getBase64PicString produces.
                json.put("FileType", "jpg");
                json.put("deviceinfo", DeviceUtil.getDeviceInfo());
                RequestParam params = new RequestParam();
                params.addParameter("json", json);
                return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=editMemberLogo",
                        "http://app.example/", params, callBack);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    @Override
    public void start() {
    }

    public String getBase64PicString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest upload; Base64.DEFAULT also
        // breaks the output into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public void uploadHead(String base64) {
        // Without a logged-in user nothing is sent and no loading is shown.
        if (UserService.getInstance().getLoginUser() == null) {
            return;
        }
        showLoading();
        getModule().uploadHead(UserService.getInstance().getLoginUser().getUserName(), base64,
                new SimpleCallBack<LogoInfo<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        getView().showToast(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(LogoInfo<String> logoInfo) {
                        dismissLoading();
                        // Only result 1 counts as success; any other result shows the server
                        // message, or nothing at all when that message is empty.
                        if (logoInfo.getResult() == 1) {
                            getView().updateHead(logoInfo.getLogoPath());
                        } else if (!StringUtils.isEmpty(logoInfo.getMessage())) {
                            getView().showToast(logoInfo.getMessage());
                        }
                    }
                });
    }
}
