/*
 * Builds, once per process, the Retrofit NetAPI on an OkHttp client with 45-second connect, read
 * and write timeouts, Gson conversion of bodies and RxJava call adapters.
 */
package com.tortetec.exam_android.network;

import android.os.Handler;
import android.os.Looper;

import com.tortetec.exam_android.http.Constants;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit NetAPI of the student exam server (http.Constants.URL). Answers are handed to
 * the callbacks on the main thread, as the screens expect.
 */
public class NetworkService {
    private static NetworkService mInstance;
    private final NetAPI api;

    private NetworkService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(Constants.URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(new Executor() {
                    // Retrofit hands each enqueue callback to this executor, which posts it to the
                    // main looper's queue; RxJava calls are not run through it.
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build()
                .create(NetAPI.class);
    }

    /**
     * Synchronized so callers arriving together share one client instead of building two.
     */
    public static synchronized NetworkService getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkService();
        }
        return mInstance;
    }

    public NetAPI getAPI() {
        return api;
    }
}
