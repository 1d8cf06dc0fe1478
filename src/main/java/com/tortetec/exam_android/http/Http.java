/*
 * Sends a signed form POST to the 7.1 API root through xUtils. A millisecond timestamp is added to
 * the caller's parameters, and every parameter is copied into the request body. The parameters are
 * then sorted by name and joined as name=value pairs. That string is RSA-signed with a private key
 * read from a raw resource, and the result is added as the sign field.
 */
package com.tortetec.exam_android.http;

import com.tortetec.exam_android.ExamStudentManager;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.RSAUtils;
import com.tortetec.exam_android.utils.RwUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Http {


    public static <T> Callback.Cancelable post(String url, Map<String, String> params, Callback.CommonCallback<T> callback) {
        // 获取私钥
        String privateKey = RwUtil.getFromRaw(ExamStudentManager.getContext(), R.raw.privatekey);
        List<String> list = new ArrayList<>();
        RequestParams requestParams = new RequestParams(Constants.URL + url);
        // This writes into the caller's map, so the map must be mutable and the timestamp is both
        // sent and signed.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            list.add(entry.getKey());
        }

        LogUtil.e("sign before=====" + requestParams.toString());
        // 参数名ASCII码从小到大排序（字典序）
        Collections.sort(list);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            query.append(list.get(i)).append("=");
            query.append(params.get(list.get(i))).append("&");
        }
        query.deleteCharAt(query.lastIndexOf("&"));
        String sign = query.toString();
        // 签名
        try {
            byte[] data1 = sign.getBytes();
            sign = RSAUtils.sign(data1, privateKey);
            requestParams.addBodyParameter("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x.http().post(requestParams, callback);
    }

}
