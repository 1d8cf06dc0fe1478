/*
 * Base for a list row that follows one download: it keeps the row's view and DownloadInfo,
 * receives the freshly saved record through update() before the request starts, and gets each
 * stage of the request through the abstract callbacks.
 */
package com.tortetec.exam_android.download;

import android.view.View;

import org.xutils.common.Callback;

import java.io.File;

/**
 * What a list row does while its download runs; DownloadManager calls these on the main thread.
 */
public abstract class DownloadViewHolder {
    protected DownloadInfo downloadInfo;
    protected View itemView;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.itemView = view;
        this.downloadInfo = downloadInfo;
    }

    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
