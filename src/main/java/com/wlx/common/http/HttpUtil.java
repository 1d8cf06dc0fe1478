/*
 * The queue, client, handler and started flag are static and shared by every caller. The first add
 * builds the client, the main-thread handler and the workers, so no setup call is needed first.
 * Each worker loops on take, execute, parse, then posts the callback to the main looper.
 */
package com.wlx.common.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A queue of HTTP requests served by a few worker threads through OkHttp. New tasks go to the head
 * of the queue, so the latest request is served first. A request without parameters is a GET, one
 * with parameters a form POST (UTF-8). The answer text (or what the ParseInfo makes of it on the
 * worker thread) reaches OnResultListener.onResult as TaskEntity.outObject on the main thread; a
 * failed connection or a status other than 2xx reaches onError.
 */
public class HttpUtil {

    /**
     * Up to three requests run at once. Their answers can come back in any order.
     */
    private static final int WORKERS = 3;
    /**
     * The deque is unbounded. Callers push at the head and workers take from the head, so tasks
     * queued while all workers are busy run newest first.
     */
    private static final LinkedBlockingDeque<TaskEntity> QUEUE = new LinkedBlockingDeque<>();
    private static OkHttpClient client;
    private static Handler mainHandler;
    /**
     * The flag is set once under the class lock and never cleared, so the workers start only once
     * per process.
     */
    private static boolean started;

    private HttpUtil() {
    }

    public static void AddTaskToQueueHead(String url, int taskId, ParseInfo parseInfo, TaskEntity.OnResultListener listener) {
        add(url, null, taskId, parseInfo, listener, null);
    }

    public static void AddTaskToQueueHead(String url, List<NameValuePair> params, int taskId, ParseInfo parseInfo,
                                          TaskEntity.OnResultListener listener) {
        add(url, params, taskId, parseInfo, listener, null);
    }

    /**
     * An empty map still gives a non-null list, so the request goes out as a POST with an empty
     * form.
     */
    public static void AddTaskToQueueHead(String url, Map<String, String> params, int taskId, ParseInfo parseInfo,
                                          TaskEntity.OnResultListener listener) {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        add(url, list, taskId, parseInfo, listener, null);
    }

    /** As AddTaskToQueueHead, with entityObject handed back in TaskEntity.entityObject. */
    public static void AddTaskToQueueHeadWithObject(String url, List<NameValuePair> params, int taskId, ParseInfo parseInfo,
                                                    TaskEntity.OnResultListener listener, Object entityObject) {
        add(url, params, taskId, parseInfo, listener, entityObject);
    }

    /**
     * Being synchronized makes the check and set of started atomic. Two first calls racing cannot
     * both start workers.
     */
    private static synchronized void add(String url, List<NameValuePair> params, int taskId, ParseInfo parseInfo,
                                         TaskEntity.OnResultListener listener, Object entityObject) {
        TaskEntity task = new TaskEntity();
        task.url = url;
        task.params = params;
        task.taskId = taskId;
        task.parseInfo = parseInfo;
        task.listener = listener;
        task.entityObject = entityObject;
        if (!started) {
            started = true;
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            mainHandler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < WORKERS; i++) {
                Thread t = new Thread(HttpUtil::work, "HttpUtil-" + i);
                // Daemon workers do not keep the process alive.
                t.setDaemon(true);
                t.start();
            }
        }
        QUEUE.addFirst(task);
    }

    private static void work() {
        while (true) {
            TaskEntity task;
            try {
                // Blocks until a task arrives. An interrupt ends this worker.
                task = QUEUE.takeFirst();
            } catch (InterruptedException e) {
                return;
            }
            boolean ok = false;
            try {
                String body = execute(task);
                // Parsing runs here on the worker thread. A parser exception is caught below and
                // reported exactly like a network failure.
                task.outObject = task.parseInfo != null ? task.parseInfo.parseInBackgroud(body) : body;
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                task.outObject = null;
            }
            final boolean success = ok;
            final TaskEntity done = task;
            // With no listener, the outcome is dropped.
            if (done.listener != null) {
                // Posting to the main looper makes both callbacks run on the main thread, with the
                // TaskEntity itself as the argument.
                mainHandler.post(() -> {
                    if (success) {
                        done.listener.onResult(done);
                    } else {
                        done.listener.onError(done);
                    }
                });
            }
        }
    }

    private static String execute(TaskEntity task) throws IOException {
        Request.Builder builder = new Request.Builder().url(task.url);
        // Any non-null list, even an empty one, makes this a POST. A null value is sent as an
        // empty field.
        if (task.params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair p : task.params) {
                form.add(p.getName(), p.getValue() == null ? "" : p.getValue());
            }
            builder.post(form.build());
        }
        // Try-with-resources closes the response, so its connection is released even when the
        // status check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            // isSuccessful covers 200 to 299. For example, a 404 throws here and ends in onError.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + task.url);
            }
            // A response with no body yields an empty string.
            return response.body() != null ? response.body().string() : "";
        }
    }
}
