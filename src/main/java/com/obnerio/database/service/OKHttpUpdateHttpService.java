/*
 * Adapts XUpdate's network interface to the app's HttpUtils and EasyHttp clients. asyncGet and
 * asyncPost copy the request parameters into a string map and pass them to HttpUtils against a
 * fixed base address. They relay the success text or the error to XUpdate's callback. download
 * fetches the file with EasyHttp and reports start, percent progress, the saved file and errors.
 */
package com.obnerio.database.service;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 升级网络请求
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        RequestParam param=new RequestParam();
        Map<String,String> map=new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value must be a String; any other type throws ClassCastException here, before
            // the request is sent.
            map.put(entry.getKey(),(String) entry.getValue());
        }
        // Empties the caller's map after the copy, so XUpdate's parameter map is left empty once
        // the request is built.
        params.clear();
        param.put(map);
        HttpUtils.getInstance().getRequest(url,  "http://jxpt.example/",param, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        RequestParam param=new RequestParam();
        Map<String,String> map=new HashMap<>();
        // Same copy-and-clear step as asyncGet, followed by a POST instead of a GET.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(),(String) entry.getValue());
        }
        params.clear();
        param.put(map);
        HttpUtils.getInstance().postRequest(url,  "http://jxpt.example/",param, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }
        });
    }

    @Override
    public void download(String url, String saveDir, String fileName, final DownloadCallback callback) {
        EasyHttp.downLoad(url).savePath(saveDir).saveName(fileName).execute(new DownloadProgressCallBack<String>() {
            @Override
            public void update(long bytesRead, long contentLength, final boolean done) {
                // The percent is computed in long arithmetic before the cast: 512 of 2048 bytes
                // gives 25. An unknown or zero length reports 0 instead of dividing by zero.
                final int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                System.out.println("download:"+progress+", contentLength:"+contentLength);
                callback.onProgress(progress,contentLength);
            }

            @Override
            public void onComplete(String path) {
                // The path EasyHttp reports is handed back to XUpdate as a File.
                callback.onSuccess(new File(path));
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }


    @Override
    public void cancelDownload(String url) {
    }

    private Map<String, String> transform(Map<String, Object> map) {
        // TreeMap keeps the converted entries ordered by key; each value becomes text through
        // toString, so a null value would throw.
        Map<String, String> params = new TreeMap<>();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            params.put((String) entry.getKey(), entry.getValue().toString());
        }
        return params;
    }
}
