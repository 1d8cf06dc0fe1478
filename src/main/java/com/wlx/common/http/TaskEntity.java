package com.wlx.common.http;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * One request of HttpUtil's queue and, once answered, its outcome: listeners get the entity back
 * and tell their requests apart by taskId.
 */
public class TaskEntity {

    /** The caller's id for the request. */
    public int taskId;
    /** The answer: the body text, or what the ParseInfo made of it; null on error. */
    public Object outObject;
    /** An object the caller hands along with the request and gets back unchanged. */
    public Object entityObject;

    String url;
    /** Form fields; null for a GET. */
    List<NameValuePair> params;
    ParseInfo parseInfo;
    OnResultListener listener;

    /** Both run on the main thread with the TaskEntity as argument. */
    public interface OnResultListener {
        void onResult(Object result);

        void onError(Object result);
    }
}
