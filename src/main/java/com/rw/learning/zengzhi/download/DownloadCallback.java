/*
 * Follows one DownloadInfo through an xUtils file download: on each waiting, start, progress,
 * result, error or cancel event it sets a DownloadState, stores it through
 * downloadManager.updateDownloadInfo, and then tells an optional DownloadViewInterface. As a
 * request interceptor it reads the Content-Length header after the response arrives and, when that
 * header is missing or "0", reads the body into errorString; onSuccess uses both to choose between
 * deleting the finished record and marking it ERROR. setDownloadManager must be called before any
 * event, because every handler uses downloadManager without a null check. The result, error and
 * cancel handlers lock the class object, so across all instances they run one at a time.
 */
package com.rw.learning.zengzhi.download;

import android.text.TextUtils;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.wlx.common.util.ConnectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

/**
 * Implementing Cancelable lets callers stop a download through this object: cancel raises a local
 * flag and passes the call on to the request handle given to setCancelable.
 */
class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable, RequestInterceptListener {

    /**
     * Every handler reads and writes this record before checking it for null, so the constructor
     * must receive a non-null DownloadInfo.
     */
    private DownloadInfo downloadInfo;

    private DownloadManager downloadManager;

    /**
     * Optional; when it is null, handlers still write the state to the database and skip only the
     * UI call.
     */
    private DownloadViewInterface downloadViewInterface;

    private Callback.Cancelable cancelable;


    public DownloadCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * 设置downloadManager
     */
    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;

    }

    /**
     * 设置ui回调
     */
    public void setDownloadViewInterface(DownloadViewInterface downloadViewInterface) {
        this.downloadViewInterface = downloadViewInterface;
    }

    /**
     * Read only in onCancelled, so it must be set before the cancel for it to choose WIFISTOP over
     * STOPPED.
     */
    private boolean isWifiStop = false;

    /**
     * 设置wifi状态
     */
    public void setWifiStop(boolean isWifiStop) {
        this.isWifiStop = isWifiStop;
    }


    /**
     * 设置cancelable
     */
    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onWaiting() {
        try {
            // The state is stored before the view is told, so a view that reloads the record
            // already sees WAITING.
            downloadInfo.setState(DownloadState.WAITING);
            downloadManager.updateDownloadInfo(downloadInfo);
            if (downloadViewInterface != null && downloadInfo != null) {
                downloadViewInterface.onWaiting(downloadInfo);
            }
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onStarted() {
        try {
            downloadInfo.setState(DownloadState.STARTED);
            downloadManager.updateDownloadInfo(downloadInfo);

            if (downloadViewInterface != null && downloadInfo != null) {
                downloadViewInterface.onStarted(downloadInfo);
            }
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress reports with isDownloading false are ignored; each true report rewrites the
        // record as STARTED and forwards total and current bytes.
        if (isDownloading) {
            try {
                downloadInfo.setState(DownloadState.STARTED);
                downloadManager.updateDownloadInfo(downloadInfo);
                if (downloadViewInterface != null && downloadInfo != null) {
                    downloadViewInterface.onLoading(downloadInfo, total, current);
                }
            } catch (DbException ex) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }

    }

    @Override
    public void onSuccess(File result) {
        // Locking DownloadCallback.class, not this, makes the result, error and cancel handlers of
        // all callbacks exclusive with each other.
        synchronized (DownloadCallback.class) {
            try {
                // Without Content-Length, the received file is deleted and the listener gets a
                // null result. Any present header, including "0", clears errorString and counts as
                // success. So ERROR is set here whenever the header is missing.
                if (TextUtils.isEmpty(headerContentType)) {
                    if (result != null && result.exists()) {
                        //删除错误的数据
                        result.delete();
                        result = null;
                    }
                    // Keeps the body text read in afterRequest as the message and falls back to
                    // the fixed text only when no body was read or it was empty.
                    if (TextUtils.isEmpty(errorString)) {
                        errorString = "Content-Length missing";
                    }
                } else {
                    errorString = null;
                }
                // On success the download record is removed through deleteFinishedDownloadInfo
                // rather than updated; on error it stays stored with state ERROR.
                if (TextUtils.isEmpty(errorString)) {
                    downloadManager.deleteFinishedDownloadInfo(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.ERROR);
                    downloadManager.updateDownloadInfo(downloadInfo);
                }
                if (downloadViewInterface != null && downloadInfo != null) {
                    downloadViewInterface.onSuccess(downloadInfo, result, errorString);
                }
            } catch (DbException ex) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            try {
                //网络不满足下载条件时按暂停处理，否则按下载错误处理
                boolean isWifiDownload = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true);
                // && binds tighter than ||: pause when the preference is on and the network type
                // is not 0, or when it is off and there is no connection; any other failure counts
                // as ERROR.
                if (isWifiDownload && ConnectionUtil.getNetworkType() != 0 || !isWifiDownload && !ConnectionUtil.isConnected(BaseApplication.getInstance().getApplicationContext())) {
                    downloadInfo.setState(DownloadState.WIFISTOP);
                    downloadManager.updateDownloadInfo(downloadInfo);
                    if (downloadViewInterface != null && downloadInfo != null) {
                        // A network pause reaches the view through onCancelled with a null
                        // exception and the wifi flag true, the same form a wifi cancel uses, not
                        // through onError.
                        downloadViewInterface.onCancelled(downloadInfo, null, true);
                    }
                } else {
                    downloadInfo.setState(DownloadState.ERROR);
                    downloadManager.updateDownloadInfo(downloadInfo);
                    if (downloadViewInterface != null && downloadInfo != null) {
                        downloadViewInterface.onError(downloadInfo, ex, isOnCallback);
                    }
                }
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadCallback.class) {
            try {
                if (isWifiStop) {
                    downloadInfo.setState(DownloadState.WIFISTOP);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                }
                downloadManager.updateDownloadInfo(downloadInfo);
                if (downloadViewInterface != null && downloadInfo != null) {
                    downloadViewInterface.onCancelled(downloadInfo, cex, isWifiStop);
                }
            } catch (DbException ex) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onFinished() {
        // Clears the cancel flag once each request ends, so isCancelled reports false afterwards.
        cancelled = false;
    }

    private boolean isStopped() {
        DownloadState state = downloadInfo.getState();
        // Also counts as stopped any state whose value() is greater than STARTED's, so this relies
        // on the numbering in DownloadState.
        return this.isCancelled() || state.value() > DownloadState.STARTED.value();
    }

    private boolean cancelled = false;

    @Override
    public void cancel() {
        // The flag is raised first, so isCancelled reports true even when no request handle was
        // set.
        cancelled = true;
        if (cancelable != null) cancelable.cancel();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private String headerContentType;

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    private String errorString = null;

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        // Stores the raw header text; it stays null or empty when the server sends no
        // Content-Length.
        headerContentType = request.getResponseHeader("Content-Length");
        // 响应长度为空或为0时，读取响应内容作为错误信息
        if (!TextUtils.isEmpty(headerContentType) && !"0".equals(headerContentType)) return;
        // Reached only when Content-Length is missing or "0"; the whole body is then buffered in
        // memory.
        InputStream is = request.getInputStream();

        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i;
            // Reads one byte per call until read returns -1 at end of stream; toString then
            // decodes the bytes with the platform default charset.
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            errorString = baos.toString();
        }

    }
}
