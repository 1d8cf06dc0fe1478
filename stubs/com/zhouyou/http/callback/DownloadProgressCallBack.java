// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.callback;

/** A download's callback: progress as bytes read of the content length, then the saved file's path. */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }
}
