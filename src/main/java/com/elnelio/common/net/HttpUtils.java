/*
 * Singleton front for EasyHttp. The first getInstance call runs EasyHttp.init with the
 * application, and initBaseUrl then sets the global base URL, timeouts, retries, cookie store,
 * converters and cache defaults. The CallBack overloads funnel into the private request method,
 * which picks a request class from an integer code, applies a base URL only when one is given, and
 * returns the Disposable from execute. The CallClazzProxy methods instead build a request directly
 * and return its Observable, adding per-request timeouts, headers or a sync flag as each needs.
 */
package com.elnelio.common.net;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.net.request.GetRequest;
import com.elnelio.common.net.request.PostRequest;
import com.elnelio.common.utils.StringUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.model.HttpHeaders;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    /**
     * These method codes are read only by the switch in request. The two custom codes build
     * requests through EasyHttp.get/post, while the plain codes use the com.elnelio GetRequest and
     * PostRequest classes.
     */
    private final static int REQUEST_GET = 0;
    private final static int REQUEST_POST = 1;
    private final static int REQUEST_CUSTOM_API_GET = 2;
    private final static int REQUEST_CUSTOM_API_POST = 3;
    /**
     * Created lazily inside the synchronized getInstance, so the constructor's EasyHttp.init runs
     * at most once while this class stays loaded.
     */
    private static HttpUtils httpUtils;

    private HttpUtils() {
        EasyHttp.init(BaseApplication.getApplication());//默认初始化，只能用于单BaseUrl的情况
    }

    /**
     * 单例模式
     *
     * @return HttpUtils
     */
    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Being an instance method, this can only run after the constructor's EasyHttp.init. Timeouts
     * are in milliseconds (30 * 1000 = 30000 ms, i.e. 30 s), failed calls retry three times with
     * no delay, and the disk cache is capped at 300 * 1024 * 1024 = 314572800 bytes. Requests
     * built without a base URL fall back to the one set here.
     */
    public void initBaseUrl(String BASEURL) {
        EasyHttp.getInstance()
                //可以全局统一设置BaseUrl
                //默认动态BaseUrl里面方法优先。如果动态是null,就会使用全局的
                .setBaseUrl(BASEURL)
                .debug("HttpUtils", false)
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(30 * 1000)
                .setConnectTimeout(30 * 1000)
                .setCookieStore(new CookieManger(BaseApplication.getApplication()))//cookie持久化存储，如果cookie不过期，则一直有效
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(0)
                .setCacheMode(CacheMode.NO_CACHE)//默认不使用缓存
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())//添加RxJava2CallAdapterFactory ，返回类型可以为Observable<String>
                .addConverterFactory(GsonConverterFactory.create())
                .setCacheTime(-1L)//缓存时间Cache data valid time，-1永久有效
                .setCacheDiskConverter(new GsonDiskConverter()) //默认缓存使用Gson序列化存储
                .setCacheMaxSize(300 * 1024 * 1024L)//缓存大小设置Max size of cache occupied disk space
                .setCacheVersion(1);//缓存版本Cache version
    }

    /**
     * Unlike the other overloads this returns nothing, so the Disposable from request is
     * discarded. It sends an empty new RequestParam and a null base URL.
     */
    public void getRequest(String stringAPi, CallBack mCallBack) {
        getRequest(stringAPi, null, new RequestParam(), mCallBack);
    }

    public void getRequest(String stringAPIS, String baseUrl, CallBack mCallBack) {
        getRequest(stringAPIS, baseUrl, new RequestParam(), mCallBack);
    }

    public Disposable getRequest(String stringAPi, RequestParam requestParams, CallBack mCallBack) {
        return getRequest(stringAPi, null, requestParams, mCallBack);
    }

    /**
     * All plain GET overloads end here, passing NO_CACHE and an empty cache key to request.
     */
    public Disposable getRequest(String url, String baseUrl, RequestParam requestParams, CallBack mCallBack) {
        return request(REQUEST_GET, baseUrl, url, requestParams,
                CacheMode.NO_CACHE, "", mCallBack);
    }

    /**
     * Routes through REQUEST_CUSTOM_API_GET, which builds the call with EasyHttp.get instead of
     * the com.elnelio GetRequest.
     */
    public Disposable customGetRequest(String stringApi, RequestParam mRequestParams, CallBack mCallBack) {
        return customGetRequst(stringApi, null, mRequestParams, mCallBack);
    }

    public Disposable customGetRequst(String stringApi, String baseUrl, RequestParam mRequestParams, CallBack mCallBack) {
        return request(REQUEST_CUSTOM_API_GET, baseUrl, stringApi, mRequestParams,
                CacheMode.NO_CACHE, "", mCallBack);
    }

    /**
     * Delegates through the three-argument overload to the four-argument one, which passes a null
     * base URL, NO_CACHE and an empty key on to request.
     */
    public Disposable postRequest(String stringAPIS, CallBack mCallBack) {
        return postRequest(stringAPIS, new RequestParam(), mCallBack);
    }

    public Disposable postRequest(String stringAPIS, String baseUrl, CallBack mCallBack) {
        return postRequest(stringAPIS, baseUrl, new RequestParam(), mCallBack);
    }

    public Disposable postRequest(String stringAPIS, RequestParam mRequestParams, CallBack mCallBack) {
        return postRequest(stringAPIS, null, mRequestParams, mCallBack);
    }

    /**
     * 指定baseurl
     *
     * @param stringAPIS
     * @param baseUrl
     * @param mRequestsParam
     * @param mCallBack
     * @return
     */
    public Disposable postRequest(String stringAPIS, String baseUrl, RequestParam mRequestsParam, CallBack mCallBack) {
        return request(REQUEST_POST, baseUrl, stringAPIS, mRequestsParam,
                CacheMode.NO_CACHE, "", mCallBack);
    }

    public Disposable customPostRequest(String stringAPi, RequestParam requestParams, CallBack mCallBack) {
        return customPostRequst(stringAPi, null, requestParams, mCallBack);
    }

    /**
     * This is the only CallBack method that forwards a caller-chosen cache mode and cache key. All
     * the others fix NO_CACHE and an empty key.
     */
    public Disposable customPostRequst(String stringApi, String baseUrl, RequestParam mRequestParams, CacheMode cacheMode, String key, CallBack mCallBack) {
        return request(REQUEST_CUSTOM_API_POST, baseUrl, stringApi, mRequestParams,
                cacheMode, key, mCallBack);
    }

    public Disposable customPostRequst(String stringApi, String baseUrl, RequestParam mRequestParams, CallBack mCallBack) {
        return request(REQUEST_CUSTOM_API_POST, baseUrl, stringApi, mRequestParams,
                CacheMode.NO_CACHE, "", mCallBack);
    }

    /**
     * Unlike request, this hands baseUrl to baseUrl() without an emptiness check and sets no cache
     * mode or headers. The emitted type T comes from the CallClazzProxy's type arguments.
     */
    public <T> Observable<T> customGetRequest(String stringApi, String baseUrl, RequestParam mRequestParams, CallClazzProxy<? extends T, T> mCallClazzProxy) {
        GetRequest request = new GetRequest(stringApi);
        request = request.baseUrl(baseUrl);
        request = (GetRequest) request.params(mRequestParams);
        return request.execute(mCallClazzProxy);
    }

    public <T> Observable<T> customPostRequest(String stringApi, String baseUrl, RequestParam mRequestParams, CallClazzProxy<? extends T, T> mCallClazzProxy) {
        PostRequest mPostRequest = new PostRequest(stringApi);
        mPostRequest = mPostRequest.baseUrl(baseUrl);
        mPostRequest = (PostRequest) mPostRequest.params(mRequestParams);
        // Headers exist only if addHeader was called on the RequestParam, because getHttpHeaders
        // stays null until then. With no RequestParam a null is passed instead, and the cast to
        // HttpHeaders selects which headers overload receives it.
        if (mRequestParams != null) {
            mPostRequest = (PostRequest) mPostRequest.headers(mRequestParams.getHttpHeaders());
        } else {
            mPostRequest = (PostRequest) mPostRequest.headers((HttpHeaders) null);
        }

        return mPostRequest.execute(mCallClazzProxy);
    }

    public Disposable postRequestByTimeOut(String stringApi, String baseUrl, RequestParam mRequestParams, int timeout, CallBack mCallBack) {
        PostRequest request = new PostRequest(stringApi);
        // timeout is in seconds, so 10 becomes 10000 ms for the read, write and connect timeouts.
        // No cache mode, cache key or headers are set on this request.
        request = request.readTimeOut(timeout * 1000);
        request = request.writeTimeOut(timeout * 1000);
        request = request.connectTimeout(timeout * 1000);
        request = request.baseUrl(baseUrl);
        request = (PostRequest) request.params(mRequestParams);
        return request.execute(mCallBack);

    }


    /**
     * 同步请求
     *
     * @param stringApi
     * @param baseUrl
     * @param mRequestParams
     * @param mCallClazzProxy
     * @param <T>
     * @return
     */
    public <T> Observable<T> customSyncPostRequest(String stringApi, String baseUrl, RequestParam mRequestParams, CallClazzProxy<? extends T, T> mCallClazzProxy) {
        // Sets syncRequest(true) but no per-request timeouts. Headers held by the RequestParam are
        // not applied here.
        PostRequest mPostRequest = new PostRequest(stringApi);
        mPostRequest = mPostRequest.baseUrl(baseUrl);
        mPostRequest = (PostRequest) mPostRequest.params(mRequestParams);
        mPostRequest = mPostRequest.syncRequest(true);

        return mPostRequest.execute(mCallClazzProxy);

    }

    /**
     * 指定超时时间（秒）的post请求
     *
     * @param action
     * @param baseUrl
     * @param mRequestParams
     * @param mCallClazzProxy
     * @param timeout
     * @param <T>
     * @return
     */
    public <T> Observable<T> customPostRequestWidthTimeout(String action, String baseUrl, RequestParam mRequestParams, CallClazzProxy<? extends T, T> mCallClazzProxy, int timeout) {
        // Builds the request the same way as postRequestByTimeOut but returns the proxy's
        // Observable instead of a Disposable. The timeout in seconds comes last in the parameter
        // list.
        PostRequest mPostRequest = new PostRequest(action);

        //如果进行同步请求的话，时间最好不要超过五秒
        mPostRequest = mPostRequest.readTimeOut(timeout * 1000);
        mPostRequest = mPostRequest.writeTimeOut(timeout * 1000);
        mPostRequest = mPostRequest.connectTimeout(timeout * 1000);
        mPostRequest = mPostRequest.baseUrl(baseUrl);
        mPostRequest = (PostRequest) mPostRequest.params(mRequestParams);
        return mPostRequest.execute(mCallClazzProxy);
    }

    /**
     * 加载网络数据
     */
    private Disposable request(int method,
                               String baseUrl, String url, RequestParam mRequestsParam, CacheMode cacheMode, String cacheKey, CallBack
                                       mCallBack) {
        // Every case returns from both of its branches. When StringUtils.isEmpty(baseUrl) holds
        // (the wrappers pass null when no base URL is given), baseUrl() is skipped and the global
        // URL from initBaseUrl applies. The casts are needed because the last builder call before
        // execute returns a more general request type.
        switch (method) {
            case REQUEST_GET:
                if (StringUtils.isEmpty(baseUrl)) {
                    // Each branch prefixes the cache key, so the default empty key becomes
                    // "bookshelf_" and a caller key "list" becomes "bookshelf_list".
                    return ((GetRequest) new GetRequest(url)
                            .params(mRequestsParam).cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey))
                            .execute(mCallBack);
                } else {
                    return ((GetRequest) new GetRequest(url)
                            .baseUrl(baseUrl).cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey)
                            .params(mRequestsParam))
                            .execute(mCallBack);
                }
            case REQUEST_POST:
                if (StringUtils.isEmpty(baseUrl)) {
                    return ((PostRequest) new PostRequest(url)
                            .cacheMode(cacheMode).cacheKey("bookshelf_" + cacheKey)
                            .params(mRequestsParam))
                            .execute(mCallBack);
                } else {
                    return ((PostRequest) new PostRequest(url).baseUrl(baseUrl)
                            .cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey)
                            .params(mRequestsParam))
                            .execute(mCallBack);
                }
            // EasyHttp.get yields EasyHttp's own GetRequest rather than the com.elnelio GetRequest
            // used by REQUEST_GET.
            case REQUEST_CUSTOM_API_GET:
                if (StringUtils.isEmpty(baseUrl)) {
                    return ((com.zhouyou.http.request.GetRequest) EasyHttp.get(url)
                            .params(mRequestsParam)
                            .cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey))
                            .execute(mCallBack);
                } else {
                    return ((com.zhouyou.http.request.GetRequest) EasyHttp.get(url).baseUrl(baseUrl)
                            .cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey)
                            .params(mRequestsParam))
                            .execute(mCallBack);
                }
            // This branch builds EasyHttp's own PostRequest, not the com.elnelio PostRequest
            // used for REQUEST_POST.
            case REQUEST_CUSTOM_API_POST:
                if (StringUtils.isEmpty(baseUrl)) {
                    return ((com.zhouyou.http.request.PostRequest) EasyHttp.post(url)
                            .params(mRequestsParam)
                            .cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey))
                            .execute(mCallBack);
                } else {
                    return ((com.zhouyou.http.request.PostRequest) EasyHttp.post(url).baseUrl(baseUrl)
                            .cacheMode(cacheMode)
                            .cacheKey("bookshelf_" + cacheKey)
                            .params(mRequestsParam))
                            .execute(mCallBack);
                }
        }
        // Reached only for a code outside the four constants, and every caller in this class
        // passes one of them.
        return null;
    }
}
