// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.request;

import android.content.Context;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One request: its url (relative to the base url, or absolute), parameters, headers and settings, which start
 * from EasyHttp's. build() makes the OkHttp client and the Retrofit service (apiManager) that it runs on.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected Context context;
    protected String url;
    protected String baseUrl;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected int retryCount;
    protected long retryDelay;
    protected long retryIncreaseDelay;
    protected long readTimeOut;
    protected long writeTimeOut;
    protected long connectTimeout;
    protected boolean isSyncRequest;
    protected OkHttpClient okHttpClient;
    protected RxCache rxCache;
    protected ApiService apiManager;

    public BaseRequest(String url) {
        EasyHttp config = EasyHttp.getInstance();
        this.url = url;
        this.context = EasyHttp.getContext();
        this.baseUrl = config.getBaseUrl();
        this.cacheMode = config.getCacheMode();
        this.retryCount = config.getRetryCount();
        this.retryDelay = config.getRetryDelay();
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            this.params.put(params.urlParamsMap);
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    /**
     * This stub's CacheMode has only NO_CACHE, and RxCache marks every answer as not from the
     * cache, so the mode changes nothing here. In RxEasyHttp it chooses between cache strategies.
     */
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /**
     * The key is stored, but this stub never reads it because nothing is cached. In RxEasyHttp it
     * names the request's cache entry.
     */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R readTimeOut(long ms) {
        readTimeOut = ms;
        return (R) this;
    }

    public R writeTimeOut(long ms) {
        writeTimeOut = ms;
        return (R) this;
    }

    public R connectTimeout(long ms) {
        connectTimeout = ms;
        return (R) this;
    }

    /** Delivers the answer on the thread that runs the request rather than the main thread. */
    public R syncRequest(boolean sync) {
        isSyncRequest = sync;
        return (R) this;
    }

    public R build() {
        OkHttpClient.Builder builder = EasyHttp.getInstance().newClientBuilder();
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (!headers.headersMap.isEmpty()) {
            final Map<String, String> sent = headers.headersMap;
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : sent.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        okHttpClient = builder.build();
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(resolveBaseUrl()).client(okHttpClient);
        for (Converter.Factory factory : EasyHttp.getInstance().getConverterFactories()) {
            retrofit.addConverterFactory(factory);
        }
        for (CallAdapter.Factory factory : EasyHttp.getInstance().getCallAdapterFactories()) {
            retrofit.addCallAdapterFactory(factory);
        }
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        apiManager = retrofit.build().create(ApiService.class);
        rxCache = new RxCache();
        return (R) this;
    }

    /** The request's base url, else the scheme and host of an absolute url; always ending in "/". */
    private String resolveBaseUrl() {
        String base = baseUrl;
        if ((base == null || base.isEmpty()) && url != null && url.matches("(?i)^https?://.*")) {
            int slash = url.indexOf('/', url.indexOf("//") + 2);
            base = slash < 0 ? url : url.substring(0, slash);
        }
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("no base url for " + url);
        }
        return base.endsWith("/") ? base : base + "/";
    }

    protected abstract Observable<ResponseBody> generateRequest();
}
