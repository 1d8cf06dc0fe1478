/*
 * Sends content-service requests for a book's version, its catalog or an article. Each request
 * builds a JSON body and wraps it in a RequestParam with a command name and device info. It is
 * then posted to one fixed host and path, and the response goes to the caller's callback. A JSON
 * error is printed and the request is not sent, so the callback is never called in that case.
 */
package com.elnelio.unity;

import android.text.TextUtils;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.zhouyou.http.callback.SimpleCallBack;

import org.json.JSONObject;

public class OnlineHostUtils {

    private static final String ONLINE_HOST = "http://content.example/";
    /**
     * These command names, sent in the "command" parameter, select what the server returns.
     */
    private static final String COMMAND_VERSION = "Version";
    private static final String COMMAND_CATALOG = "Directory";
    private static final String COMMAND_ARTICLE = "Literature";
    private static final String ONLINE_URL = "medical/pmph";

    /**
     * Builds the same body as getCommonRequest, but posts it through the timeout variant with 90
     * as its timeout argument.
     */
    public static void getVersion(String isbn, String sourceType, SimpleCallBack<String> callBack) {
        try {
            JSONObject param = new JSONObject();
            param.put("sourcetype", sourceType);
            param.put("isbn", isbn);
            RequestParam params = new RequestParam();
            params.addParameter("command", COMMAND_VERSION, false);
            params.addParameter("json", param);
            params.addParameter("devicenfo", DeviceUtil.getDeviceInfoObj());
            HttpUtils.getInstance().postRequestByTimeOut(ONLINE_URL, ONLINE_HOST, params, 90, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Catalog requests carry the same sourcetype and isbn body as version requests.
     */
    public static void getCatalog(String isbn, String sourceType, SimpleCallBack<String> callBack) {
        getCommonRequest(isbn, COMMAND_CATALOG, sourceType, callBack);
    }

    /**
     * @Title: getArticle
     * @Param isbn
     * @Param type 资源类型
     */
    public static void getArticle(String isbn, String qrCodeId, String articleId, String type, SimpleCallBack<String> callBack) {
        try {
            JSONObject param = new JSONObject();
            param.put("sourcetype", type);
            // An empty or null qrCodeId selects lookup by articleid alone. Otherwise isbn and
            // qrcodeid are sent and articleId is ignored.
            if (TextUtils.isEmpty(qrCodeId)) {
                param.put("articleid", articleId);
            } else {
                param.put("isbn", isbn);
                param.put("qrcodeid", qrCodeId);
            }
            RequestParam params = new RequestParam();
            params.addParameter("command", COMMAND_ARTICLE, false);
            params.addParameter("json", param);
            params.addParameter("devicenfo", DeviceUtil.getDeviceInfoObj());
            HttpUtils.getInstance().postRequest(ONLINE_URL, ONLINE_HOST, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by getCatalog; getVersion and getArticle build the same RequestParam layout inline.
     */
    private static void getCommonRequest(String isbn, String command, String sourceType, SimpleCallBack<String> callBack) {
        try {
            JSONObject param = new JSONObject();
            param.put("sourcetype", sourceType);
            param.put("isbn", isbn);
            RequestParam params = new RequestParam();
            params.addParameter("command", command, false);
            params.addParameter("json", param);
            params.addParameter("devicenfo", DeviceUtil.getDeviceInfoObj());
            HttpUtils.getInstance().postRequest(ONLINE_URL, ONLINE_HOST, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
