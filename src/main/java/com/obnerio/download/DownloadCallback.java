/*
 * Tracks one file download through the xUtils request callbacks and records each step for the
 * course screens. Every lifecycle callback sets a numeric state on the shared DownloadPptInfo,
 * stores it with saveOrUpdateDownload, mirrors it into the courseware table unless the type is
 * "RES", and posts a DownloadPptEvent. afterRequest runs on the response first and leaves the
 * length header and any short body text in fields that onSuccess later reads to choose state 7 or
 * 5. After a successful download, onSuccess sends an xAPI "Downloaded" statement and starts
 * unzipping for PPT, ACTIVITY, MODEL and EXAM. cancel only reaches the live request once
 * setCancelable has been given its handle.
 */
package com.obnerio.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam_android.utils.ZipUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

public class DownloadCallback implements Callback.CommonCallback<File>,
        Callback.ProgressCallback<File>, Callback.Cancelable, RequestInterceptListener {

    /**
     * Set by cancel and reported by isCancelled; onFinished clears it again when the request ends.
     */
    private boolean cancelled = false;
    /**
     * Despite its name, this holds the raw Content-Length response header, or "img" for image
     * resources; onSuccess treats null or empty as a failed download.
     */
    private String headerContentType;
    /**
     * Read by onCancelled to choose state 4 instead of 3, so setWifiStop has to be called before
     * the request is cancelled.
     */
    private boolean isWifiStop = false;
    /**
     * Response body text, read only when the length header is missing or "0"; a non-empty value
     * makes onSuccess record state 5 rather than 7.
     */
    private String errorString = null;

    /**
     * The one record every callback mutates and saves; the same object is passed into each posted
     * event, so listeners see its latest state.
     */
    private DownloadPptInfo downloadInfo;

    /**
     * Handle of the running request; until it is set, cancel only flips the local flag.
     */
    private Callback.Cancelable cancelable;

    public DownloadCallback(DownloadPptInfo downloadInfo) {
        super();
        this.downloadInfo = downloadInfo;
    }

    public void setWifiStop(boolean wifiStop) {
        isWifiStop = wifiStop;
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
        // State 2 is the value onWaiting records; the download row is saved before the courseware
        // row is touched.
        downloadInfo.setState(2);

        saveOrUpdateDownload(downloadInfo);

        // RES downloads are never written to the courseware table; their state lives only in the
        // download table.
        if (!StringUtils.equals(downloadInfo.getDownloadType(), "RES")) {
            CourseDatabaseHelper.getInstance().coursewareDao().
                    updateCourseDownloadStatus(downloadInfo.getCourseId(),
                            downloadInfo.getPptId(),
                            2,
                            UserService.getInstance().getLoginUser().getUID());
        }

        // The event carries no progress numbers, only the record in its new state.
        DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo);
        EventBus.getDefault().post(downloadPptEvent);
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(1);

        // The start time is filled only once, so a restarted download keeps its first start time,
        // which onSuccess later sends as the xAPI start.
        if (downloadInfo.getStartTime() == null || "".equals(downloadInfo.getStartTime())) {
            downloadInfo.setStartTime(DateUtils.getSystemDate());
        }

        // Here the courseware row is updated before the download row is saved, the reverse of
        // onWaiting.
        if (!StringUtils.equals(downloadInfo.getDownloadType(), "RES")) {
            CourseDatabaseHelper.getInstance().coursewareDao().
                    updateCourseDownloadStatus(downloadInfo.getCourseId(),
                            downloadInfo.getPptId(),
                            1,
                            UserService.getInstance().getLoginUser().getUID());
        }

        saveOrUpdateDownload(downloadInfo);

        DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo);
        EventBus.getDefault().post(downloadPptEvent);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress calls with isDownloading false are ignored entirely.
        if (isDownloading) {
            System.out.println("onLoading: total:" + total + ", current:" + current);
            Logger.d("onLoading: total:" + total + ", current:" + current);

            // Total and current are not stored on the record; only the state is saved, on every
            // progress tick, and the byte counts travel in the event alone.
            downloadInfo.setState(1);

            //每次进度有变化，就保存到数据库
            saveOrUpdateDownload(downloadInfo);

            // For example, total 2048 and current 512 are posted as is; listeners work out the
            // percentage themselves.
            DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo, total, current, true);
            EventBus.getDefault().post(downloadPptEvent);
        }
    }

    /**
     * Outcome table, traced with the fields afterRequest left: header "1024" clears errorString
     * and gives state 7; header "0" with body text "error" keeps it and gives state 5; no header
     * deletes the file and gives state 5; "img" always gives state 7.
     */
    @Override
    public void onSuccess(File file) {
        // The lock is on the class, so the end-of-download handlers of all downloads run one at a
        // time. The EXAM unzip below runs on a pool thread, outside it.
        synchronized (DownloadCallback.class) {

            //没有 Content-Length 时视为下载失败，删除文件
            if (TextUtils.isEmpty(headerContentType)) {
                // The partly written file is removed only in the no-header case; the state 5
                // branch below does not delete it.
                if (file != null && file.exists()) {
                    file.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                // When a header other than "0" is present, any earlier body text is dropped, so the
                // check below turns on headerContentType alone.
                errorString = null;
            }

            if (!TextUtils.isEmpty(headerContentType) && TextUtils.isEmpty(errorString)) {
                // State 7 is saved and posted before any unzip work starts, so listeners learn of
                // the finished download first.
                downloadInfo.setState(7);

                saveOrUpdateDownload(downloadInfo);

                if (!StringUtils.equals(downloadInfo.getDownloadType(), "RES")) {
                    CourseDatabaseHelper.getInstance().coursewareDao().
                            updateCourseDownloadStatus(downloadInfo.getCourseId(),
                                    downloadInfo.getPptId(),
                                    7,
                                    UserService.getInstance().getLoginUser().getUID());
                }

                DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo);
                EventBus.getDefault().post(downloadPptEvent);

                // The record leaves the manager's active list only on this success path; the error
                // and cancel handlers do not remove it.
                DownloadPptManage.getInstance().removeDownloadList(downloadInfo);

                // PPT and RES files are pieces of one courseware, so the xAPI statement is sent
                // only once the courseware's downloaded count equals its total count, e.g. 3 of 3,
                // never at 2 of 3.
                if ("PPT".equals(downloadInfo.getDownloadType()) || "RES".equals(downloadInfo.getDownloadType())) {
                    CoursewareInfo coursewareInfo = CourseDatabaseHelper.getInstance().coursewareDao().
                            getCourseware(downloadInfo.getPptId(),
                                    UserService.getInstance().getLoginUser().getUID());

                    //下载完成的判断条件，大小相等
                    if (null != coursewareInfo && coursewareInfo.getDownloaded() == coursewareInfo.getTotalCount()) {
                        // The statement uses the stored record with index 0 rather than the
                        // current one, so its start time is that record's start time.
                        DownloadPptInfo info = CourseDatabaseHelper.getInstance().downloadPptDao().
                                getUserDownloadInfoById(downloadInfo.getCourseId(),
                                        downloadInfo.getPptId(),
                                        UserService.getInstance().getLoginUser().getUID(),
                                        0);
                        // Teacher-mode records send no statement.
                        if (null != info && !info.isTeacherMode()) {
                            String verb = "下载";
                            String object = "Downloaded";
                            String activityName = "ppt";
                            // Parts are joined with slashes, e.g. course "c1", class "k2", item
                            // "p3" give "c1/k2/p3".
                            String activityId = String.format("%s/%s/%s", info.getCourseId(), info.getClassId(), info.getPptId());
                            XApiUtil.postXapi(object, verb, activityName, activityId,
                                    info.getCourseItemName(),
                                    info.getCourseName(),
                                    info.getClassId(),
                                    info.getCourseId(),
                                    info.getCourseName(),
                                    info.getClassName(),
                                    info.getClassMemberCount(),
                                    info.getTeacherName(),
                                    info.getGroupId(),
                                    info.getGroupName(),
                                    info.getPptId(),
                                    info.getCourseItemName(),
                                    null,
                                    info.getStartTime(),
                                    DateUtils.getSystemDate());

                        }
                    }
                } else if (!downloadInfo.isTeacherMode()) {
                    // Every other non-teacher type sends the statement at once, with no
                    // completeness check.
                    String verb = "下载";
                    String object = "Downloaded";
                    // Types other than the four below send an empty activity name.
                    String activityName = "";
                    if ("ACTIVITY".equals(downloadInfo.getDownloadType())) {
                        activityName = "image-text";
                    } else if ("EXAM".equals(downloadInfo.getDownloadType())) {
                        activityName = "exam";
                    } else if ("VIDEO".equals(downloadInfo.getDownloadType())) {
                        activityName = "video";
                    } else if ("MODEL".equals(downloadInfo.getDownloadType())) {
                        activityName = "3dNewModel";
                    }
                    // Same course/class/item id format as the PPT branch, but built from the
                    // current record.
                    String activityId = String.format("%s/%s/%s", downloadInfo.getCourseId(), downloadInfo.getClassId(), downloadInfo.getPptId());
                    XApiUtil.postXapi(object, verb, activityName, activityId,
                            downloadInfo.getCourseItemName(),
                            downloadInfo.getCourseName(),
                            downloadInfo.getClassId(),
                            downloadInfo.getCourseId(),
                            downloadInfo.getCourseName(),
                            downloadInfo.getClassName(),
                            downloadInfo.getClassMemberCount(),
                            downloadInfo.getTeacherName(),
                            downloadInfo.getGroupId(),
                            downloadInfo.getGroupName(),
                            downloadInfo.getPptId(),
                            downloadInfo.getCourseItemName(),
                            null,
                            downloadInfo.getStartTime(),
                            DateUtils.getSystemDate());
                }

                //下载完成就开始解压缩（PPT、活动、模型、考试）
                try {

                    // RES and VIDEO downloads are not unzipped; these three share one unzip task,
                    // and EXAM is handled separately below.
                    if ("PPT".equals(downloadInfo.getDownloadType()) ||
                            "ACTIVITY".equals(downloadInfo.getDownloadType()) ||
                            "MODEL".equals(downloadInfo.getDownloadType())) {

                        String sourceid = null;
                        // Only MODEL passes a source id, read from its courseware row; the other
                        // two types pass null.
                        if ("MODEL".equals(downloadInfo.getDownloadType())) {
                            CoursewareInfo info1 = CourseDatabaseHelper.getInstance().coursewareDao().
                                    getCourseware(downloadInfo.getPptId(),
                                            UserService.getInstance().getLoginUser().getUID());
                            sourceid = info1.getSourceid();
                        }

                        UnZipPptTask unZipPptTask = new UnZipPptTask(downloadInfo.getCourseId(), downloadInfo.getPptId(), downloadInfo.getPassword(), downloadInfo.getDownloadType(), true, sourceid);
                        // The task is registered under the item id before it starts, so the
                        // manager can find it while it runs.
                        DownloadPptManage.getInstance().zipMap.put(downloadInfo.getPptId(), unZipPptTask);

                        unZipPptTask.setUnZipPptListener(new UnZipPptTask.UnZipPptListener() {
                            // Start and finish both send the same "pptUnzipSuccess" event name;
                            // listeners tell them apart by the state, 6 or 8.
                            @Override
                            public void onStart() {
                                CoursewareBean bean3 = new CoursewareBean();
                                bean3.setCourseid(downloadInfo.getCourseId());
                                bean3.setCourseitemid(downloadInfo.getPptId());
                                bean3.setPptState(6);

                                CourseDatabaseHelper.getInstance().coursewareDao().
                                        updateCourseUnzipStatus(downloadInfo.getCourseId(), downloadInfo.getPptId(), 6, UserService.getInstance().getLoginUser().getUID());
                                EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", bean3));

                            }

                            @Override
                            public void onSuccess() {
                                CoursewareBean bean3 = new CoursewareBean();
                                bean3.setCourseid(downloadInfo.getCourseId());
                                bean3.setCourseitemid(downloadInfo.getPptId());
                                bean3.setPptState(8);

                                CourseDatabaseHelper.getInstance().coursewareDao().
                                        updateCourseUnzipStatus(downloadInfo.getCourseId(), downloadInfo.getPptId(), 8, UserService.getInstance().getLoginUser().getUID());

                                EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", bean3));
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                        // Both the task's own running flag and the AsyncTask status are checked,
                        // so a task already running is not started a second time.
                        if (!unZipPptTask.isRunning() && unZipPptTask.getStatus() != AsyncTask.Status.RUNNING) {
                            unZipPptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } else if ("EXAM".equals(downloadInfo.getDownloadType())) {
                        // State 6 is posted before it is written to the table, the reverse of the
                        // listener order above.
                        CoursewareBean coursewareBean3 = new CoursewareBean();
                        coursewareBean3.setCourseid(downloadInfo.getCourseId());
                        coursewareBean3.setCourseitemid(downloadInfo.getPptId());
                        coursewareBean3.setPptState(6);
                        EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", coursewareBean3));
                        CourseDatabaseHelper.getInstance().coursewareDao().
                                updateCourseUnzipStatus(downloadInfo.getCourseId(), downloadInfo.getPptId(), 6, UserService.getInstance().getLoginUser().getUID());

                        // Unzips on a pool thread, as the other types' unzip task does, so the UI
                        // thread (where the library calls onSuccess) does not wait for it; state 8
                        // is then written and told on the UI thread.
                        // The target is the app's external Downloads directory plus the user ID.
                        // If it throws, state 8 is never written and the catch only prints the
                        // trace.
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                try {
                                    ZipUtils.unzipTest(file, BaseApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + UserService.getInstance().getLoginUser().getUserID(), downloadInfo.getPassword());
                                    return true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return false;
                                }
                            }

                            @Override
                            protected void onPostExecute(Boolean unzipped) {
                                // Only a successful unzip is followed by state 8; a failure leaves
                                // the item at state 6.
                                if (unzipped) {
                                    coursewareBean3.setPptState(8);
                                    EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", coursewareBean3));
                                    CourseDatabaseHelper.getInstance().coursewareDao()
                                            .updateCourseUnzipStatus(downloadInfo.getCourseId(), downloadInfo.getPptId(), 8, UserService.getInstance().getLoginUser().getUID());
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception ex) {
                    // This catch covers only the setup steps run here; failures inside the
                    // background tasks are handled by those tasks.
                    ex.printStackTrace();
                }
            } else {
                // The failure path posts state 5 but does not update the courseware table, unlike
                // onError.
                downloadInfo.setState(5);

                saveOrUpdateDownload(downloadInfo);

                DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo);
                EventBus.getDefault().post(downloadPptEvent);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            DownloadPptEvent downloadPptEvent;
            // The Wi-Fi-only preference defaults to true when it has never been set.
            boolean isWifi = PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true);

            // State 4 applies in two cases: the Wi-Fi-only setting is on and the device is
            // connected with a network type other than TYPE_WIFI, or the setting is off and there is no
            // connection. Every other error becomes 5, and the event's flag mirrors the choice.
            if ((isWifi && ConnectionUtil.isConnected(BaseApplication.getApplication()) && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) ||
                    (!isWifi && !ConnectionUtil.isConnected(BaseApplication.getApplication().getApplicationContext()))) {
                downloadInfo.setState(4);

                downloadPptEvent = new DownloadPptEvent(downloadInfo, true);
            } else {
                downloadInfo.setState(5);

                downloadPptEvent = new DownloadPptEvent(downloadInfo, false);
            }

            // The state picked above, 4 or 5, is then written to both tables and carried in the
            // event.
            saveOrUpdateDownload(downloadInfo);

            if (!StringUtils.equals(downloadInfo.getDownloadType(), "RES")) {
                CourseDatabaseHelper.getInstance().coursewareDao().
                        updateCourseDownloadStatus(downloadInfo.getCourseId(),
                                downloadInfo.getPptId(),
                                downloadInfo.getState(),
                                UserService.getInstance().getLoginUser().getUID());
            }

            EventBus.getDefault().post(downloadPptEvent);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadCallback.class) {
            // A stop requested through setWifiStop is recorded as 4, like a network error in
            // onError; any other cancel is recorded as 3.
            if (isWifiStop) {
                downloadInfo.setState(4);
            } else {
                downloadInfo.setState(3);
            }

            saveOrUpdateDownload(downloadInfo);

            if (!StringUtils.equals(downloadInfo.getDownloadType(), "RES")) {
                CourseDatabaseHelper.getInstance().coursewareDao().
                        updateCourseDownloadStatus(downloadInfo.getCourseId(),
                                downloadInfo.getPptId(),
                                downloadInfo.getState(),
                                UserService.getInstance().getLoginUser().getUID());
            }

            // The event's flag repeats isWifiStop, so listeners can tell the two kinds of cancel
            // apart.
            DownloadPptEvent downloadPptEvent = new DownloadPptEvent(downloadInfo, isWifiStop);
            EventBus.getDefault().post(downloadPptEvent);
        }
    }

    @Override
    public void onFinished() {
        // Runs after whichever end callback fired, so a later request on this callback starts with
        // isCancelled false.
        cancelled = false;
    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    /**
     * 请求之后放在乱码错误的判断
     */
    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        // The header is stored before any early return, so every path below starts from the real
        // Content-Length value.
        headerContentType = request.getResponseHeader("Content-Length");
        Logger.d("afterRequest downloadType:" + downloadInfo.getDownloadType() + ", type:" + downloadInfo.getType());
        Logger.d("afterRequest headerContentType:" + headerContentType);

        //图片资源不校验 Content-Length
        if ("RES".equals(downloadInfo.getDownloadType()) && "img".equals(downloadInfo.getType())) {
            Logger.d("afterRequest", "img + download");
            headerContentType = "img";
            errorString = "";
            return;
        }

        // A real non-zero length needs no body check; errorString keeps whatever value it already
        // had.
        if (!TextUtils.isEmpty(headerContentType) && !"0".equals(headerContentType)) {
            return;
        }
        // Read failures are only printed, so errorString keeps its earlier value and onSuccess
        // decides from the header alone.
        try {
            InputStream inputStream = request.getInputStream();
            if (inputStream != null) {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int i = -1;
                // The whole body is read one byte at a time into memory and turned into text with
                // the platform's default charset.
                while ((i = inputStream.read()) != -1) {
                    outStream.write(i);
                }
                errorString = outStream.toString();
                System.out.println("afterRequest errorString：" + errorString);
                Logger.d("afterRequest errorString：" + errorString);
            }
        } catch (Exception e) {
            System.out.println("afterRequest errorString：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Finds the stored row by course id, item id, user id and index; with no match the record is
     * inserted, otherwise it takes the stored row's id, e.g. 12, and the update overwrites row 12
     * in full.
     */
    private void saveOrUpdateDownload(DownloadPptInfo downloadInfo) {
        DownloadPptInfo downloadPptInfo = CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById(downloadInfo.getCourseId(), downloadInfo.getPptId(), downloadInfo.getUid(), downloadInfo.getIndex());
        if (null == downloadPptInfo) {
            CourseDatabaseHelper.getInstance().downloadPptDao().insert(downloadInfo);
        } else {
            downloadInfo.setId(downloadPptInfo.getId());
            CourseDatabaseHelper.getInstance().downloadPptDao().update(downloadInfo);
        }
    }
}
