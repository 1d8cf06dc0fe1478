/*
 * Callbacks for each stage of a book download; DownloadManager implements it, saving a status for
 * each event, and passes each event on to the view it was given.
 */
package com.rw.learning.zengzhi.download;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 下载显示接口
 */
public interface DownloadViewInterface {
    void onWaiting(DownloadInfo downloadInfo);

    void onStarted(DownloadInfo downloadInfo);

    void onLoading(DownloadInfo downloadInfo, long total, long current);

    void onSuccess(DownloadInfo downloadInfo, File result, String errorString);

    void onError(DownloadInfo downloadInfo, Throwable ex, boolean isOnCallback);

    void onCancelled(DownloadInfo downloadInfo, Callback.CancelledException cex, boolean isWifiPause);
}
