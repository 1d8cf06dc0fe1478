package com.tortetec.exam.teacher.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortetec.exam.teacher.Const;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit NetAPI of the teacher exam server (Const.URL): the usual instance, one for
 * the server date and uploads, and one with long timeouts for papers that the server assembles.
 * Answers are handed to the callbacks on the main thread.
 */
public class NetworkService {
    /** The base of the calls that ExerciseFg makes on a client of its own (module config). */
    public static final String API_DEV_URL = Const.URL;
    private static NetworkService mInstance;
    private static NetworkService mDateInstance;
    private static NetworkService mLongTimeInstance;
    private final NetAPI api;

    private final OkHttpClient client;

    private NetworkService(long timeoutSeconds) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        api = new Retrofit.Builder()
                .baseUrl(Const.URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(NetAPI.class);
    }

    public static synchronized NetworkService getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkService(30);
        }
        return mInstance;
    }

    public static synchronized NetworkService getDateInstance() {
        if (mDateInstance == null) {
            mDateInstance = new NetworkService(30);
        }
        return mDateInstance;
    }

    public static synchronized NetworkService getmLongTimeInstance() {
        if (mLongTimeInstance == null) {
            mLongTimeInstance = new NetworkService(120);
        }
        return mLongTimeInstance;
    }

    /** The client of this instance, for callers that build a Retrofit of their own. */
    public OkHttpClient buildClient(Context context) {
        return client;
    }

    public NetAPI getAPI() {
        return api;
    }
}
