/*
 * Tracks one xUtils file download for a single DownloadPptInfo: each lifecycle callback sets a
 * DownloadPPTState on that info, saves it through DBAdapter and posts a DownloadPptEvent on
 * EventBus. afterRequest reads the response's Content-Length, and sometimes the error body, into
 * two fields that onSuccess then uses to decide between FINISHED and ERROR. A finished PPT or
 * ACTIVITY download is handed to an UnZipPptTask shared through DownloadPptManager.zipMap, while
 * an EXAM download is unzipped inline. onSuccess, onError and onCancelled all lock the same class
 * object, so their work never overlaps across instances.
 */
package com.rw.learning.platform.download;

import android.os.Environment;
import android.text.TextUtils;

import com.tortetec.exam_android.utils.ZipUtils;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.UnZipPptTask;
import com.rw.learning.platform.event.DownloadPptEvent;
import com.rw.learning.platform.event.PptUnzipSuccessEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.wlx.common.imagecache.AsyncTask;
import com.wlx.common.util.ConnectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>,
        Callback.Cancelable, RequestInterceptListener {
    /**
     * Set by cancel() and cleared by onFinished(), so isCancelled() reports only a cancel made
     * during the current request.
     */
    private boolean cancelled = false;
    /**
     * Handle that cancel() forwards to; while it is null, cancel() only sets the flag.
     */
    private Callback.Cancelable cancelable;
    /**
     * Chooses WIFISTOP over STOPPED in onCancelled, so it has to be set before the request is
     * cancelled.
     */
    private boolean isWifiStop = false;
    private DownloadPptInfo downloadInfo;
    /** 请求返回的文件长度 */
    private String headerContentType;
    /** 下载失败后，服务器返回的错误信息 */
    private String errorString = null;

    public DownloadCallback(DownloadPptInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setWifiStop(boolean isWifiStop) {
        this.isWifiStop = isWifiStop;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 等待下载的时候状态
     */
    @Override
    public void onWaiting() {
        // The state is saved to the database before the event is posted, the same order the other
        // callbacks use.
        downloadInfo.setState(DownloadPPTState.WAITING);
        updateDownloadInfo(downloadInfo);

        DownloadPptEvent event = new DownloadPptEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadPPTState.STARTED);
        updateDownloadInfo(downloadInfo);

        DownloadPptEvent event = new DownloadPptEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }

    /**
     * 下载进度
     * 
     * @param isDownloading 是否为下载进度，只有下载进度才更新状态
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        LogHelper.d("DownloadCallback", "isDownloading:" + isDownloading + ", total:" + total + ", current:" + current);
        // Progress with isDownloading false is ignored; download progress posts an event carrying
        // both counts, e.g. total 2048 and current 512.
        if (isDownloading) {
            downloadInfo.setState(DownloadPPTState.STARTED);
            updateDownloadInfo(downloadInfo);

            DownloadPptEvent event = new DownloadPptEvent(downloadInfo, total, current, true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 下载成功
     */
    @Override
    public void onSuccess(File result) {
        // The lock is the class object, so terminal callbacks of every download run one at a time,
        // and the inline EXAM unzip below holds up the others.
        synchronized (DownloadCallback.class) {
            // headerContentType holds the Content-Length header set in afterRequest. When it is
            // empty, the downloaded file is deleted. Only a value other than empty or "0" clears
            // errorString, and the success test below needs both.
            if (TextUtils.isEmpty(headerContentType)) {
                if (result != null && result.exists()) {
                    result.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                errorString = null;
            }
            // Worked cases: Content-Length "1024" clears errorString and reaches FINISHED; an
            // image resource arrives with "img" and "" from afterRequest and also finishes; an
            // empty header deletes the file and falls to ERROR.
            if (TextUtils.isEmpty(errorString) && !TextUtils.isEmpty(headerContentType)) {
                downloadInfo.setState(DownloadPPTState.FINISHED);
                updateDownloadInfo(downloadInfo);

                DownloadPptEvent event = new DownloadPptEvent(downloadInfo);
                // The downloaded count is updated before the finish event is posted and before the
                // info leaves the manager's list.
                DBAdapter.getInstance(BaseApplication.getAppContext()).updateDownloadedCount(downloadInfo.getCourseId(),
                        downloadInfo.getPptId());
                // 通知PptDownloadManager 通知UI
                EventBus.getDefault().post(event);
                DownloadPptManager.getInstance().removeDownloadList(downloadInfo);
                // 通知课程界面下载完成
                if (DownloadPptInfo.TYPE_PPT.equals(downloadInfo.getDownloadType())
                        || DownloadPptInfo.TYPE_ACTIVITY.equals(downloadInfo.getDownloadType())) {
                    try {
                        // Tasks are keyed by pptId, so a later success for the same pptId reuses
                        // the stored task and only replaces its listener.
                        UnZipPptTask unZipPptTask = DownloadPptManager.getInstance().zipMap.get(downloadInfo.getPptId());
                        if (unZipPptTask == null) {
                            unZipPptTask = new UnZipPptTask(downloadInfo.getCourseId(), downloadInfo.getPptId(),
                                    downloadInfo.getPassword(), downloadInfo.getDownloadType(), true);
                            DownloadPptManager.getInstance().zipMap.put(downloadInfo.getPptId(), unZipPptTask);
                        }
                        unZipPptTask.setUnZipPptListener(new UnZipPptTask.UnZipPptListener() {

                            @Override
                            public void onStart() {
                                CoursewareBean coursewareBean = new CoursewareBean();
                                coursewareBean.setCourseid(downloadInfo.getCourseId());// 课程id
                                coursewareBean.setCourseitemid(downloadInfo.getPptId());// 课件id
                                coursewareBean.setPptState(DownloadPPTState.UNZIPPING);
                                PptUnzipSuccessEvent pptUnzipSuccessEvent = new PptUnzipSuccessEvent(coursewareBean);
                                EventBus.getDefault().post(pptUnzipSuccessEvent);
                            }

                            @Override
                            public void onSuccess() {
                                CoursewareBean coursewareBean = new CoursewareBean();
                                coursewareBean.setCourseid(downloadInfo.getCourseId());// 课程id
                                coursewareBean.setCourseitemid(downloadInfo.getPptId());// 课件id
                                coursewareBean.setPptState(DownloadPPTState.UNZIPPED);
                                PptUnzipSuccessEvent pptUnzipSuccessEvent = new PptUnzipSuccessEvent(coursewareBean);
                                EventBus.getDefault().post(pptUnzipSuccessEvent);
                            }

                            @Override
                            public void onError(String errMsg) {

                            }
                        });
                        // The task is started only when neither its own isRunning flag nor its
                        // AsyncTask status reports it running.
                        if (!unZipPptTask.isRunning() && unZipPptTask.getStatus() != AsyncTask.Status.RUNNING) {
                            unZipPptTask.execute();
                        }
                    } catch (Exception ex) {
                        // Any exception here is only printed; the download stays FINISHED in the
                        // database.
                        ex.printStackTrace();
                    }
                } else if (DownloadPptInfo.TYPE_EXAM.equals(downloadInfo.getDownloadType())) {
                    try {
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setCourseid(downloadInfo.getCourseId());// 课程id
                        coursewareBean.setCourseitemid(downloadInfo.getPptId());// 课件id
                        coursewareBean.setPptState(DownloadPPTState.UNZIPPING);
                        PptUnzipSuccessEvent pptUnzipSuccessEvent = new PptUnzipSuccessEvent(coursewareBean);
                        EventBus.getDefault().post(pptUnzipSuccessEvent);
                        DBAdapter.getInstance(BaseApplication.getAppContext()).updateCoursePptUnZipState(
                                downloadInfo.getCourseId(), downloadInfo.getPptId(), DownloadPPTState.UNZIPPING);
                        // EXAM archives are unzipped on the calling thread into the external
                        // Downloads directory under a folder named by the user ID, between the
                        // UNZIPPING and UNZIPPED writes.
                        File portfolioDir = BaseApplication.getAppContext()
                                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        String uid = BaseApplication.getInstance().getLoginUserData().getUserID();
                        String basePath = portfolioDir.getPath() + File.separator + uid;
                        // If the unzip throws, the UNZIPPED event and database update that follow
                        // are skipped.
                        ZipUtils.unzipTest(result, basePath, downloadInfo.getPassword());

                        CoursewareBean coursewareBean2 = new CoursewareBean();
                        coursewareBean2.setCourseid(downloadInfo.getCourseId());// 课程id
                        coursewareBean2.setCourseitemid(downloadInfo.getPptId());// 课件id
                        coursewareBean2.setPptState(DownloadPPTState.UNZIPPED);
                        PptUnzipSuccessEvent pptUnzipSuccessEvent2 = new PptUnzipSuccessEvent(coursewareBean2);
                        EventBus.getDefault().post(pptUnzipSuccessEvent2);
                        DBAdapter.getInstance(BaseApplication.getAppContext()).updateCoursePptUnZipState(
                                downloadInfo.getCourseId(), downloadInfo.getPptId(), DownloadPPTState.UNZIPPED);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else { // 下载失败
                // Reached when errorString holds text or the length header was empty.
                downloadInfo.setState(DownloadPPTState.ERROR);
                updateDownloadInfo(downloadInfo);

                DownloadPptEvent event = new DownloadPptEvent(downloadInfo);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 下载失败
     * 
     * @param ex
     * @param isOnCallback 异常是否来自回调方法
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            // The "is_wifi_download" preference is read with a default of true.
            boolean isWifiDown = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean(
                    "is_wifi_download", true);
            DownloadPptEvent event = null;
            // WIFISTOP is chosen when that preference is on and the network type is anything but
            // 0, or when it is off and no connection exists; otherwise the state is ERROR. The
            // event's flag matches that choice.
            if ((isWifiDown && ConnectionUtil.getNetworkType() != 0)
                    || (!isWifiDown && !ConnectionUtil
                            .isConnected(BaseApplication.getInstance().getApplicationContext()))) {
                downloadInfo.setState(DownloadPPTState.WIFISTOP);
                updateDownloadInfo(downloadInfo);
                event = new DownloadPptEvent(downloadInfo, true);
            } else {
                downloadInfo.setState(DownloadPPTState.ERROR);
                updateDownloadInfo(downloadInfo);
                event = new DownloadPptEvent(downloadInfo, false);
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadCallback.class) {
            if (isWifiStop) {
                downloadInfo.setState(DownloadPPTState.WIFISTOP);
            } else {
                downloadInfo.setState(DownloadPPTState.STOPPED);
            }
            // Both cancel states are saved, and the event carries isWifiStop so listeners can tell
            // them apart.
            updateDownloadInfo(downloadInfo);
            DownloadPptEvent event = new DownloadPptEvent(downloadInfo, isWifiStop);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFinished() {
        // Runs after every outcome, so the flag never outlives the request.
        cancelled = false;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Forwards the cancel to the request handle when setCancelable was called.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 在完成请求之后执行
     */
    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        request.getResponseHeaders();
        // Content-Length is kept as the raw header string; onSuccess compares it against empty and
        // "0".
        headerContentType = request.getResponseHeader("Content-Length");
        LogHelper.d("afterRequest", "downloadType:" + downloadInfo.getDownloadType() + ", type:"
                + downloadInfo.getType());
        // Image resources skip the length check: the field is overwritten with "img" and
        // errorString with "", which onSuccess treats as a finished download.
        if (DownloadPptInfo.TYPE_RES.equals(downloadInfo.getDownloadType())
                && DownloadPptInfo.RES_TYPE_IMG.equals(downloadInfo.getType())) {
            LogHelper.d("afterRequest", "img + download");
            headerContentType = DownloadPptInfo.RES_TYPE_IMG;
            errorString = "";
        } else if (TextUtils.isEmpty(headerContentType) || "0".equals(headerContentType)) { // 下载失败
            // The error body is read one byte at a time into errorString; with no stream,
            // errorString keeps its previous value.
            InputStream errorStream = request.getInputStream();
            if (errorStream != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int i;
                while ((i = errorStream.read()) != -1) {
                    output.write(i);
                }
                errorString = output.toString();
                LogHelper.d("afterRequest", "errorString：" + errorString);
                return;
            }
        }
    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        request.getResponseHeaders();
    }

    private void updateDownloadInfo(DownloadPptInfo downloadInfo) {
        // Writes the whole info object through DBAdapter; every state change in this class goes
        // through here.
        DBAdapter.getInstance(BaseApplication.getAppContext()).updateUserPptDownloadData(downloadInfo);
    }

}
