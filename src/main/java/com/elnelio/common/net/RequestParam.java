/*
 * Request parameters stored as strings in the inherited urlParamsMap, plus optional headers kept
 * in a separate HttpHeaders. When the relevant flag is set, values are encrypted through a
 * BaseCryptStrategy, AESCryptStrategy by default. setBaseCryptStrategy therefore has to be called
 * before adding the values it should encrypt, since stored values are never re-encrypted. toJson
 * and toString render the stored, possibly encrypted, map.
 */
package com.elnelio.common.net;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通的请求参数就不要在传入加密类型了，因为在这个类里面默认加密
 * 1.RequestParam requestParam = new RequestParam()
 * 2.requestParam.setBaseCryptStrategy(CryptStrategy)  //使用除了默认加密策略以外的加密方案
 */
@SuppressWarnings("unused")
public class RequestParam extends HttpParams {
    /**
     * Stays null until the first addHeader call; HttpUtils.customPostRequest reads it through
     * getHttpHeaders.
     */
    private HttpHeaders httpHeaders;
    private BaseCryptStrategy baseCryptStrategy = new AESCryptStrategy();
    /**
     * Governs the two-argument addParameter and the numeric overloads that route into it.
     * addHeader and the three-argument addParameter take their own flag instead. The no-argument
     * constructor sets this to true.
     */
    private boolean isEncrypt;

    public RequestParam(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public RequestParam() {
        this(true);
    }


    /**
     * 设置加密策略
     *
     * @param cryptStrategy
     */
    public void setBaseCryptStrategy(BaseCryptStrategy cryptStrategy) {
        // With a null strategy, any encrypted add logs an error and stores nothing for that key.
        this.baseCryptStrategy = cryptStrategy;
    }

    public HttpHeaders getHttpHeaders() {
        return httpHeaders;
    }

    /**
     * The isEncrypt argument here is independent of the instance flag. When encrypting, the stored
     * header is whatever the strategy returns, and AESCryptStrategy returns null if encryption
     * throws.
     */
    public void addHeader(String key, Object value, boolean isEncrypt) {
        if (httpHeaders == null) {
            httpHeaders = new HttpHeaders();
        }

        if (isEncrypt) {
            if (baseCryptStrategy != null) {
                httpHeaders.put(key, baseCryptStrategy.encrypt(String.valueOf(value)));
            } else {
                Logger.e("加密策略为空，请先设置加密策略");
            }
        } else {
            httpHeaders.put(key, String.valueOf(value));
        }

    }

    /**
     * The stored value and the logged value come from two separate encrypt calls.
     */
    public void addParameter(String key, Object value) {
        if (urlParamsMap == null) {
            urlParamsMap = new LinkedHashMap<>();//使用LinkedHashMap保持参数的插入顺序
        }
        if (isEncrypt) {
            if (baseCryptStrategy != null) {
                Logger.d("-------------------------------------------start------------------------------");
                Logger.d("addParameter:" + key);
                urlParamsMap.put(key, baseCryptStrategy.encrypt(String.valueOf(value)));
                Logger.d("addParameter", baseCryptStrategy.encrypt(String.valueOf(value)));
                Logger.d("-------------------------------------------end------------------------------");
            } else {
                Logger.e("加密策略为空，请先设置加密策略");
            }
        } else {
            urlParamsMap.put(key, String.valueOf(value));
        }
    }

    /**
     * The isEncrypt parameter shadows the field, so the instance flag is ignored here.
     */
    public void addParameter(String key, Object value, boolean isEncrypt) {
        if (urlParamsMap == null) {
            urlParamsMap = new LinkedHashMap<>();//使用LinkedHashMap保持参数的插入顺序
        }
        if (isEncrypt) {
            if (baseCryptStrategy != null) {
                Logger.d("-------------------------------------------start------------------------------");
                Logger.d("addParameter:" + key);
                urlParamsMap.put(key, baseCryptStrategy.encrypt(String.valueOf(value)));
                Logger.d("addParameter", baseCryptStrategy.encrypt(String.valueOf(value)));
                Logger.d("-------------------------------------------end------------------------------");
            } else {
                Logger.e("加密策略为空，请先设置加密策略");
            }
        } else {
            urlParamsMap.put(key, String.valueOf(value));
        }
    }

    /**
     * String.valueOf produces a String, so this resolves to addParameter(String, Object) and
     * follows the instance flag. For example, 5 is stored as "5", or as its ciphertext when
     * isEncrypt is true.
     */
    public void addParameter(String key, int value) {
        addParameter(key, String.valueOf(value));
    }

    public void addParameter(String key, long value) {
        addParameter(key, String.valueOf(value));
    }

    public void addParameter(String key, float value) {
        addParameter(key, String.valueOf(value));
    }

    public void addParameter(String key, double value) {
        addParameter(key, String.valueOf(value));
    }

    /**
     * 获取全部key-value参数
     *
     * @return
     */
    public Map<String, String> getParameter() {
        // Returns the map itself, so changes made through it change this RequestParam.
        if (urlParamsMap == null) {
            urlParamsMap = new LinkedHashMap<>();//使用LinkedHashMap保持参数的插入顺序
        }
        return urlParamsMap;
    }

    /**
     * 生成json参数
     */
    String toJson() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
            try {
                // A JSONException is printed and that entry is skipped; the remaining entries are
                // still added.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // jsonObject is always a JSONObject here, so the NBSJSONObjectInstrumentation.toString
        // branch is the one taken.
        return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
            // Each entry becomes key:value followed by a tab, so entries a=1 and b=2 give "a:1", a
            // tab, "b:2" and a trailing tab.
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append("\t");
        }
        return sb.toString();
    }

}
