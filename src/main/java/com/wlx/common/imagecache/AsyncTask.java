package com.wlx.common.imagecache;

/**
 * The image cache library's AsyncTask: the platform's android.os.AsyncTask (execute, cancel,
 * getStatus and AsyncTask.Status) under the name that the platform code imports.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
