// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/** The global settings that each request starts from, and the entry to the requests. */
public final class EasyHttp {

    private static volatile EasyHttp instance;
    private static Context context;

    private String baseUrl;
    /**
     * The timeouts start at 0 here, and newClientBuilder only sets values above 0, so OkHttp's own
     * defaults stay in force unless a setter is called. RxEasyHttp instead starts every timeout at
     * 60 seconds.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connectTimeout;
    private CookieJar cookieJar;
    /**
     * retryCount and retryDelay start at 0 in this stub, so requests are not retried unless these
     * are set. RxEasyHttp defaults to 3 retries with a 500 ms delay.
     */
    private int retryCount;
    private long retryDelay;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        // This gives null when init was not called. RxEasyHttp's getContext throws an error that
        // asks for init to be called first.
        return context;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Logging is not kept. */
    public EasyHttp debug(String tag, boolean isPrintException) {
        return this;
    }

    public EasyHttp setReadTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public EasyHttp setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public EasyHttp setConnectTimeout(long ms) {
        connectTimeout = ms;
        return this;
    }

    public EasyHttp setCookieStore(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(long ms) {
        retryDelay = ms;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public EasyHttp addCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactories.add(factory);
        return this;
    }

    public EasyHttp addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    /** The cache settings below have no effect: only CacheMode.NO_CACHE is used. */
    public EasyHttp setCacheTime(long cacheTime) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public List<CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories;
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    /** A new client builder with the global timeouts and cookie store. */
    public OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        return builder;
    }
}
