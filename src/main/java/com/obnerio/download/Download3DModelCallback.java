/*
 * Tracks one 3D-model download made through xUtils. Each request callback writes a numeric state
 * into the AddCourseVideoBean, saves the bean with saveOrUpdateDownload, and posts a
 * Download3DModelEvent on EventBus. afterRequest stores the Content-Length header and, when that
 * header is empty or "0", reads the response body into errorString; onSuccess then uses both
 * values to choose between state 7 followed by an unzip task and the failure state 5. onSuccess,
 * onError and onCancelled all lock on the class object, so they run one at a time across every
 * instance.
 */
package com.obnerio.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.orhanobut.logger.Logger;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

/**
 * The class acts as its own Cancelable, so callers holding this callback can stop the request. The
 * actual stop is forwarded to the handle passed in through setCancelable.
 */
public class Download3DModelCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>,
    Callback.Cancelable, RequestInterceptListener {

    private AddCourseVideoBean downloadInfo;
    private Callback.Cancelable cancelable;
    /**
     * Holds the raw Content-Length header value from afterRequest, despite the field name. It is
     * null until afterRequest runs.
     */
    private String headerContentType;
    private boolean cancelled = false;
    /**
     * onCancelled reads this flag to record state 4 instead of 3.
     */
    private boolean isWifiStop = false;
    /**
     * Set from the response body in afterRequest when Content-Length is empty or "0"; onSuccess
     * clears it whenever the header is present and not "0".
     */
    private String errorString = null;

    public Download3DModelCallback(AddCourseVideoBean downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setWifiStop(boolean isWifiStop) {
        this.isWifiStop = isWifiStop;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onWaiting() {
        downloadInfo.setFileDownloadState(2);
        saveOrUpdateDownload(downloadInfo);
        Download3DModelEvent event = new Download3DModelEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStarted() {
        downloadInfo.setFileDownloadState(1);
        saveOrUpdateDownload(downloadInfo);
        Download3DModelEvent event = new Download3DModelEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Only ticks with isDownloading true are handled. Each one writes to the database and
        // posts an event carrying total and current, for example total 2048 and current 512.
        if (isDownloading) {
            System.out.println("onLoading: total:"+total+", current:"+current);
            Logger.d("onLoading: total:"+total+", current:"+current);
            downloadInfo.setFileDownloadState(1);
            saveOrUpdateDownload(downloadInfo);
            Download3DModelEvent event = new Download3DModelEvent(downloadInfo, total, current, true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onSuccess(File result) {
        synchronized (Download3DModelCallback.class) {
            if (TextUtils.isEmpty(headerContentType)) {
                if (result != null && result.exists()) {
                    result.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                errorString = null;
            }

            // The branch above clears errorString whenever the header is present and not "0", so
            // a "0" header with an error body does not pass.
            if (!TextUtils.isEmpty(headerContentType) && TextUtils.isEmpty(errorString)) {
                downloadInfo.setFileDownloadState(7);
                saveOrUpdateDownload(downloadInfo);
                Download3DModelEvent event = new Download3DModelEvent(downloadInfo);
                EventBus.getDefault().post(event);
                // The finished bean is dropped from the manager's list, so stopAllDownload and
                // allWifiPause no longer reach it.
                Download3DModelManage.getInstance().removeDownloadList(downloadInfo);
                // 解压
                try {
                    UnZip3DModelTask task = new UnZip3DModelTask(downloadInfo, null, true);
                    // The task is registered by sourceid so that
                    // Download3DModelManage.removeAllZipThread can find it. A second success for
                    // the same sourceid replaces the earlier entry.
                    Download3DModelManage.getInstance().zipMap.put(downloadInfo.getSourceid(), task);
                    task.setUnZipPptListener(new UnZip3DModelTask.UnZipPptListener() {
                        @Override
                        public void onStart() {
                            // This writes through insert directly rather than
                            // saveOrUpdateDownload. onSuccess below posts the same event name with
                            // state 8 instead of 6, so receivers can tell the two apart by the
                            // bean's state.
                            downloadInfo.setFileDownloadState(6);
                            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(downloadInfo);
                            // 发送解压成功广播
                            EventBusUtils.sendEvent(new Event<>("3DUnzipSuccess", downloadInfo));
                        }

                        @Override
                        public void onSuccess() {
                            downloadInfo.setFileDownloadState(8);
                            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(downloadInfo);
                            // 发送已下载广播
                            EventBusUtils.sendEvent(new Event<>("3DUnzipSuccess", downloadInfo));
                        }

                        @Override
                        public void onError(String errorMsg) {
                        }
                    });
                    // The guard starts the task on the shared AsyncTask pool only when it is not
                    // already running.
                    if (!task.isRunning() && task.getStatus() != AsyncTask.Status.RUNNING) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                downloadInfo.setFileDownloadState(5);
                saveOrUpdateDownload(downloadInfo);
                Download3DModelEvent event = new Download3DModelEvent(downloadInfo);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (Download3DModelCallback.class) {
            boolean isWifiDownload = PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download",
                true);
            Download3DModelEvent error;
            if (isWifiDownload && ConnectionUtil.isConnected(BaseApplication.getApplication()) && ConnectionUtil
                .getNetworkType() != ConnectionUtil.TYPE_WIFI || !isWifiDownload && !ConnectionUtil.isConnected(
                BaseApplication.getApplication().getApplicationContext())) {
                downloadInfo.setFileDownloadState(4);
                error = new Download3DModelEvent(downloadInfo, true);
            } else {
                downloadInfo.setFileDownloadState(5);
                error = new Download3DModelEvent(downloadInfo, false);
            }
            saveOrUpdateDownload(downloadInfo);
            EventBus.getDefault().post(error);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (Download3DModelCallback.class) {
            if (isWifiStop) {
                downloadInfo.setFileDownloadState(4);
            } else {
                downloadInfo.setFileDownloadState(3);
            }
            saveOrUpdateDownload(downloadInfo);
            Download3DModelEvent event = new Download3DModelEvent(downloadInfo, isWifiStop);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFinished() {
        cancelled = false;
    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        headerContentType = request.getResponseHeader("Content-Length");
        Logger.d("afterRequest headerContentType:" + headerContentType);
        // Without a usable Content-Length the body is read as an error message
        if (TextUtils.isEmpty(headerContentType) || "0".equals(headerContentType)) {
            try {
                InputStream inputStream = request.getInputStream();
                if (inputStream != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = inputStream.read()) != -1) {
                        outputStream.write(ch);
                    }
                    errorString = outputStream.toString();
                    System.out.println("afterRequest errorString：" + errorString);
                    Logger.d("afterRequest errorString：" + errorString);
                }
            } catch (Exception e) {
                System.out.println("afterRequest errorString：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void saveOrUpdateDownload(AddCourseVideoBean addCourseVideoBean) {
        // The row is looked up by sourceid and the logged-in user's UID. When a row is found, its
        // id is copied onto the bean so that update rewrites that row instead of adding a
        // duplicate.
        AddCourseVideoBean existAddCourseVideoBean = CourseDatabaseHelper.getInstance().addCourseVideoDao()
            .getBySourceId(addCourseVideoBean.getSourceid(), UserService.getInstance().getLoginUser().getUID());
        if (existAddCourseVideoBean == null) {
            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(addCourseVideoBean);
        } else {
            addCourseVideoBean.setId(existAddCourseVideoBean.getId());
            CourseDatabaseHelper.getInstance().addCourseVideoDao().update(addCourseVideoBean);
        }
    }
}
