/*
 * Builds one shared Retrofit APIServer backed by an OkHttp client with a 10 MB disk cache,
 * 45-second timeouts, a body-logging interceptor and a retry interceptor, and offers helpers to
 * run its calls. getInstance creates the singleton lazily, and the constructor wires the client
 * from ExamManager's context into Retrofit with Gson conversion, main-thread callback delivery and
 * an RxJava adapter. The static AddToEnqueue methods enqueue a call, optionally show a loading
 * dialog, and report to a NetRequestListener with the caller's taskId. The dialog and a weak
 * reference to the latest caller's context are static state shared by both enqueue methods,
 * stopLoadingDlg and dismissDlg.
 */
package com.rw.learning.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.utils.LogHelper;
import com.wlx.common.util.Logg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提供基于Retrofit的APIServer对象
 */

public class NetworkService {

    /**
     * Base URL used when the constructor gets a null url; the Retrofit base URL is fixed at
     * construction, so a change here only takes effect before the first getInstance call.
     */
    public static String API_DEV_URL = "http://app.example/";
    private static final String TAG = NetworkService.class.getName();
    /**
     * 重复使用的Observables, 在请求发起前准备
     */
    private LruCache<Class<?>, Observable<?>> apiObservables;

    /**
     * 用到的网络API
     */
    private APIServer networkAPI;

    private static NetworkService mInstance = null;
    /**
     * Shared by both enqueue methods: created on the first request that asks for a dialog, with
     * that caller's context, and reused until dismissDlg or stopLoadingDlg sets it back to null.
     */
    private static @Nullable CustomProgressDialog mLoadingDialog; // 规避退出Dlg窗口泄露的问题;
    /**
     * Overwritten by every enqueue call, so dismissDlg and stopLoadingDlg only ever check against
     * the most recent caller.
     */
    private static WeakReference<Context> mContextRef; // 规避退出Dlg窗口泄露的问题;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from building two clients.
     */
    public static NetworkService getInstance() {
        if (mInstance == null) {
            synchronized (NetworkService.class) {
                if (mInstance == null) {
                    mInstance = new NetworkService();
                }
            }
        }
        return mInstance;
    }

    /**
     * 默认使用RxJava和默认地址
     */
    private NetworkService() {
        // A null url selects API_DEV_URL.
        this(true, null);
    }

    private NetworkService(boolean useRxJava, String url) {

        // 自定义的 OkHttpClient
        OkHttpClient okHttpClient = buildClient(ExamManager.getContext());

        // 使用上面的 okHttpClient 和 Rxjava
        apiObservables = new LruCache<>(10);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url == null ? API_DEV_URL : url)
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the listeners on the main thread, as on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpClient);
        // Without the RxJava adapter, APIServer methods could only return Call, not Observable.
        if (useRxJava) {
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }

        Retrofit mRetrofit = builder.build();
        // Retrofit returns a proxy implementing APIServer; the Retrofit object itself is not kept.
        networkAPI = mRetrofit.create(APIServer.class);
    }

    /**
     * 获取网络API
     *
     * @return APIServer实例
     */
    public APIServer getAPI() {
        return networkAPI;
    }

    /**
     * 释放缓存的Observable
     */
    public void clearCache() {
        // After this, getPreparedObservable with useCache builds a fresh Observable instead of
        // replaying a cached one.
        apiObservables.evictAll();
    }

    /**
     * 使用Builder模式创建OkHttpClient
     *
     * @param context ApplicationContext
     * @return OkHttpClient
     */
    @NonNull
    private OkHttpClient buildClient(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File httpCacheDirectory = new File(context.getExternalCacheDir(), "responses");
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024); // 缓存目录和缓存最大容量
        Interceptor LoggingInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long t1 = System.nanoTime();
                LogUtil.d(String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));
                Response response = chain.proceed(request);
                long t2 = System.nanoTime();
                LogUtil.d(String.format(Locale.CHINA, "Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                /*取得response的内容*/
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Loads the whole body into the source's buffer; reading a clone at the decode
                // step leaves that buffer intact, so whoever reads the body later still gets all
                // of it.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer(); //获取源

                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // The charset declared in Content-Type wins; UTF-8 is used when none is
                    // declared.
                    charset = contentType.charset(Charset.forName("UTF-8"));
                }
                String bodyString = buffer.clone().readString(charset);

                LogUtil.e("请求路径：" + request.url() + "\n接口返回数据:" + bodyString);

                return response;
            }
        };

        // Interceptors run in the order added, so logging wraps Retry: its timing covers every
        // attempt and it logs only the final response.
        builder.addInterceptor(LoggingInterceptor);
        // With 2, a request is sent at most 3 times when answers keep coming back unsuccessful.
        builder.addInterceptor(new Retry(2)); // 请求失败重连
        builder.cache(cache);
        builder.connectTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);
        // OkHttp's own retry for connection failures; Retry separately handles responses with
        // non-2xx codes.
        builder.retryOnConnectionFailure(true);

        return builder.build();

    }

    /**
     * 准备运行[POST][GET]等任务
     *
     * @param unPreparedObservable 未准备好的
     * @param clazz                操作的类
     * @return Observable
     */
    public Observable<?> getPreparedObservable(Observable<?> unPreparedObservable,
                                               Class<?> clazz,
                                               boolean cacheObservable,
                                               boolean useCache) {
        Observable<?> preparedObservable = null;
        // With useCache, a stored Observable for clazz is returned and unPreparedObservable is
        // ignored.
        if (useCache) preparedObservable = apiObservables.get(clazz);
        if (preparedObservable == null) {
            preparedObservable = unPreparedObservable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            if (cacheObservable) {
                // cache() replays the first result to later subscribers, so a stored entry never
                // re-sends its request; one entry per class, and beyond 10 classes the least
                // recently used is evicted.
                preparedObservable = preparedObservable.cache();
                apiObservables.put(clazz, preparedObservable);
            }
        }

        return preparedObservable;
    }

    /**
     * Joins lines with no separator, e.g. "a\nb" gives "ab"; returns null if the asset can't be
     * opened or read.
     */
    public String getFromAssets(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";

            while ((line = bufReader.readLine()) != null)
                Result += line;

            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 内部类:请求失败重连的拦截器
     */
    public static class Retry implements Interceptor {
        public int maxRetry;//最大重试次数

        public Retry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
            Request request = chain.request();
            Response response = chain.proceed(request);
            // isSuccessful means a 200–299 code. With maxRetry 2 and every answer 500, the loop
            // runs twice and the third response is returned. An IOException from proceed is not
            // caught, so it ends the loop.
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                Logg.d("retry", "retryNum:" + retryNum);
                response.close(); // okhttp makes no new request while the last answer is open
                response = chain.proceed(request);
            }
            return response;
        }
    }

    // 快速调用某Rest接口，使用该方法
    public static <T extends BaseResult> void AddToEnqueue(@NonNull Call<T> baseCall,
                                           @NonNull Context context,
                                           boolean isShowDlg,
                                           @NonNull NetRequestListener listener,
                                           int taskId) {
        mContextRef = new WeakReference<>(context);
        // The dialog is built with the first showing caller's context; later calls reuse it even
        // from another screen.
        if (isShowDlg && mLoadingDialog == null) {
            mLoadingDialog = CustomProgressDialog.createDialog(context);
            mLoadingDialog.setCancelable(false);
        }

        if(isShowDlg){
            mLoadingDialog.show();
        }

        // Callbacks run on the main thread through the Retrofit callback executor. On success the
        // listener runs before the dialog is dismissed; on failure the dialog goes first and the
        // listener gets code -1.
        baseCall.enqueue(new BaseCallback<T>() {
            @Override
            public void onSuc(@NonNull retrofit2.Response<T> response) {
                listener.onRequestSuc(response.code(), taskId, response);
                dismissDlg();
            }

            @Override
            public void onFail(String message) {
                LogHelper.d(TAG, "toEnqueue, onResponse Fail:" + message);
                dismissDlg();
                listener.onRequestFail(-1, taskId, message);
            }

            @Override
            public void onAutoLogin() {

            }
        });
    }

    /**
     * 快速调用某Rest接口，使用该方法
     *
     * @param baseCall
     * @param context  传 this(Activity) 当前的Activity或将BaseCallback中的BaseCallbackCustom 换成 BaseCallback
     */
    public static <T> void AddToEnqueueCustom(@NonNull Call<T> baseCall,
                                              @NonNull Context context,
                                              boolean isShowDlg,
                                              @NonNull NetRequestListener listener,
                                              int taskId) {
        mContextRef = new WeakReference<>(context);
        if (isShowDlg && mLoadingDialog == null) {
            mLoadingDialog = CustomProgressDialog.createDialog(context);
            mLoadingDialog.setCancelable(false);
        }

        // When isShowDlg is true, context must be an Activity or the cast throws; a finishing
        // Activity gets no dialog shown.
        if (isShowDlg && !((Activity) context).isFinishing()) {
            mLoadingDialog.show();
        }

        baseCall.enqueue(new BaseCallbackCustom<T>() {
            @Override
            public void onSuc(@NonNull retrofit2.Response<T> response) {
                listener.onRequestSuc(response.code(), taskId, response);
                dismissDlg();
            }

            @Override
            public void onFail(String message) {
                LogHelper.d(TAG, "toEnqueue, onResponse Fail:" + message);
                dismissDlg();
                listener.onRequestFail(-1, taskId, message);
            }

            @Override
            public void onAutoLogin() {

            }
        });
    }

    /**
     * Only the context that made the latest enqueue call can dismiss the dialog; any other context
     * is ignored. Clearing the field makes the next request build a new dialog.
     */
    public static void stopLoadingDlg(Context context) {
        if (mContextRef == null) return;

        if (context == mContextRef.get()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    private static void dismissDlg() {

        try {
            // 安全验证, 规避Activity退出对话框凋溃,
            boolean bl = mLoadingDialog != null
                    && mContextRef != null
                    && mContextRef.get() != null
                    && mContextRef.get() instanceof Activity
                    && !((Activity) mContextRef.get()).isFinishing();

            if (bl) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
