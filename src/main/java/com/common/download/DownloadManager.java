/*
 * Queues, starts, pauses and cancels file downloads for the logged-in user through xUtils HTTP
 * requests on a shared one-thread priority executor. An in-memory list of unfinished DownloadInfo
 * records, loaded from the database at creation and by refreshDownloadList, is the queue that the
 * bulk pause, restart and stop methods walk. callbackMap links each record to the DownloadCallback
 * of its latest request; delete, wifi-stop and priority-change flags are set on that callback
 * around each cancel(). Before any request, startDownload checks the Wi-Fi-only preference; if it
 * blocks, the task is marked WIFISTOP, posted on EventBus, saved and left queued without a
 * request.
 */
package com.common.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.download.callback.DownloadCallback;
import com.common.download.event.DownloadEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.database.service.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * XUtils实现下载管理类
 */
public class DownloadManager {

    private boolean isWifiDownload = false;
    /**
     * One thread means only one request runs at a time; the others wait in the executor, ordered
     * by the Priority set in buildParams.
     */
    private final int MAX_DOWNLOAD_THREAD = 1;                  //同时只能下载一个
    private List<DownloadInfo> downloadInfoList = new ArrayList<>();   //正在下载队列
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * startDownload puts a fresh entry for the same key each time, so the map holds the callback
     * of the task's latest request; lookups depend on DownloadInfo equality.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>(5);
    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile DownloadManager instance;

    /**
     * Clears first, so with no logged-in user the list ends up empty; otherwise it is refilled
     * from getDownloadingList using the user's UID and the FINISHED state value.
     */
    public void refreshDownloadList() {
        downloadInfoList.clear();
        if (UserService.getInstance().getLoginUser() != null) {
            List<DownloadInfo> downloadInfos = DatabaseHelper.getInstance().downloadDao()
                    .getDownloadingList(UserService.getInstance().getLoginUser().getUID(), DownloadState.FINISHED.value());
            if (downloadInfos != null && downloadInfos.size() > 0) {
                downloadInfoList.addAll(downloadInfos);
            }
        }
    }

    private DownloadManager() {
        refreshDownloadList();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * 是否因"仅wifi下载"设置而禁止在当前网络下下载
     */
    public boolean isWifiDownload() {
        // The preference defaults to true, so until the user changes it, downloads are blocked
        // whenever the network type is anything but TYPE_WIFI.
        return PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true) && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI;
    }

    /**
     * 开始/继续下载,默认优先级
     */
    public synchronized void startDownload(DownloadInfo downloadInfo) {
        startDownload(downloadInfo, Priority.DEFAULT);
    }

    /**
     * 开始/继续下载
     */
    public synchronized void startDownload(DownloadInfo downloadInfo, Priority priority) {
        // A null task is ignored silently.
        if (downloadInfo == null) {
            return;
        }

        //使用下载队列中已有的下载信息
        DownloadInfo downloadInf = getDownloadInfo(downloadInfo.getDownloadId(), downloadInfo.getFileSavePath());
        // Reusing the queued object keeps the list entry and the callbackMap key the same
        // instance; matching needs both downloadId and save path, and TextUtils.equals treats two
        // null paths as equal.
        if (downloadInf != null) {
            downloadInfo = downloadInf;
        }

        //非wifi状态
        if (isWifiDownload()) {
            //修改下载状态
            downloadInfo.setState(DownloadState.WIFISTOP.value());
            //通知下载状态变化
            DownloadEvent event = new DownloadEvent(downloadInfo);
            // Example: preference on and mobile network, so the event is posted, the row saved and
            // no request made; restartAllWifiPause later restarts tasks left in this state.
            EventBus.getDefault().post(event);
            //更新到本地数据库
            updateDataBase(downloadInfo);
            //添加到本次下载队列
            if (downloadInfoList.contains(downloadInfo)) {
                // Replacing at the same index keeps the task's queue position while swapping in
                // this instance.
                int index = downloadInfoList.indexOf(downloadInfo);
                downloadInfoList.remove(index);
                downloadInfoList.add(index, downloadInfo);
            } else {
                downloadInfoList.add(downloadInfo);
            }
            //提示非wifi下禁止下载
            Toast.makeText(BaseApplication.getApplication(), R.string.wifi_download_promption, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancels any earlier request for this task so it never runs twice after a restart.
        changePriority(downloadInfo);
        DownloadCallback downloadCallback = new DownloadCallback(downloadInfo);
        RequestParams requestParams = buildParams(downloadInfo, priority);
        // The returned Cancelable is stored on the callback so that later cancel() calls through
        // callbackMap stop this exact request.
        Callback.Cancelable cancelable = x.http().get(requestParams, downloadCallback);
        //设置下载对象
        downloadCallback.setCancelable(cancelable);
        //加入下载队列
        if (downloadInfoList.contains(downloadInfo)) {
            int index = downloadInfoList.indexOf(downloadInfo);
            downloadInfoList.remove(index);
            downloadInfoList.add(index, downloadInfo);
        } else {
            downloadInfoList.add(downloadInfo);
        }

        //添加下载引用
        callbackMap.put(downloadInfo, downloadCallback);
    }

    /**
     * 删除下载
     */
    public void removeDownload(DownloadInfo downloadInfo) {
        // Matches on downloadId alone, so every queued entry with that id is cancelled whatever
        // its save path; removal waits until after the loop to avoid modifying the list while
        // iterating.
        List<DownloadInfo> delDownloadInfo = null;
        if (downloadInfo != null && downloadInfoList.size() > 0) {
            delDownloadInfo = new ArrayList<>();
            for (DownloadInfo info : downloadInfoList) {
                if (info.getDownloadId() == downloadInfo.getDownloadId()) {
                    delDownloadInfo.add(info);
                    removeAndStopDownload(info);
                }
            }
        }

        if (delDownloadInfo != null && delDownloadInfo.size() > 0) {
            downloadInfoList.removeAll(delDownloadInfo);
        }
    }


    /**
     * 停止下载
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        // Cancels with no flag set and leaves the task in the list and map.
        Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * 删除并停止下载
     */
    public void removeAndStopDownload(DownloadInfo baseDownloadInfo) {
        // The delete flag stays set after cancel(), unlike the wifi-stop and priority flags, which
        // are reset at once.
        DownloadCallback downloadCallback = callbackMap.get(baseDownloadInfo);
        if (downloadCallback != null) {
            downloadCallback.setDelete(true);
            downloadCallback.cancel();
        }
    }

    /**
     * 停止所有下载
     */
    public void stopAllDownload() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    /**
     * 因非wifi暂停所有下载
     */
    public void allWifiPause() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // Skips tasks already STOPPED; the wifi-stop flag is true only for the duration of
            // this cancel().
            if (downloadInfo.getState() != DownloadState.STOPPED.value()) {
                DownloadCallback downloadCallback = callbackMap.get(downloadInfo);
                if (downloadCallback != null) {
                    downloadCallback.setWifiStop(true);
                    downloadCallback.cancel();
                    downloadCallback.setWifiStop(false);
                }
            }
        }
    }

    /**
     * 重启因非wifi暂停的下载
     */
    public void restartAllWifiPause() {
        // Iterates a copy because startDownload adds to or rewrites downloadInfoList, which would
        // break a loop over the live list.
        List<DownloadInfo> mDownLoadBookEntities = new ArrayList<>();
        mDownLoadBookEntities.addAll(downloadInfoList);
        for (DownloadInfo downloadInfo : mDownLoadBookEntities) {
            if (downloadInfo.getState() == DownloadState.WIFISTOP.value()) {
                startDownload(downloadInfo);
            }
        }
        mDownLoadBookEntities.clear();
    }

    /**
     * 重启全部下载
     */
    public void restartAllDownload() {
        List<DownloadInfo> mDownLoadBookEntities = new ArrayList<>();
        mDownLoadBookEntities.addAll(downloadInfoList);
        for (DownloadInfo downloadInfo : mDownLoadBookEntities) {
            // Restarts STARTED, WAITING, ERROR and WIFISTOP tasks; STOPPED and other states are
            // left alone.
            if (downloadInfo.getState() == DownloadState.STARTED.value() || downloadInfo.getState() == DownloadState.WAITING.value() || downloadInfo.getState() == DownloadState.ERROR.value() || downloadInfo.getState() == DownloadState.WIFISTOP.value()) {
                startDownload(downloadInfo);
            }
        }
        mDownLoadBookEntities.clear();
    }

    /**
     * 清空下载队列
     */
    public void removeAllDownload() {
        // Stops each request, then empties the queue; callbackMap keeps its entries.
        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                stopDownload(downloadInfo);
            }
            downloadInfoList.clear();
        }

    }

    /**
     * Returns the first match, or null if none.
     */
    private DownloadInfo getDownloadInfo(int downloadId, String filePath) {
        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (downloadId == downloadInfo.getDownloadId() && TextUtils.equals(filePath, downloadInfo.getFileSavePath())) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * 改变下载任务的优先级
     */
    public void chagePriDownload(DownloadInfo priDownloadInfo) {
        DownloadInfo downingInfo = null;
        // With an empty queue a task in any other state falls through, finds no running task and
        // is started by the branch below, so it starts either way.
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            if (priDownloadInfo.getState() == DownloadState.UNDOWNLOAD.value() || priDownloadInfo.getState() == DownloadState.STOPPED.value()) {
                startDownload(priDownloadInfo);
                return;
            }
        }
        // Only the first STARTED task is treated as the running one.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (downloadInfo.getState() == DownloadState.STARTED.value()) {
                downingInfo = downloadInfo;
                break;
            }
        }
        if (downingInfo == null) {
            startDownload(priDownloadInfo);
        } else {
            // The new task is submitted at UI_NORMAL, then the running task is cancelled with the
            // priority-change flag and resubmitted at UI_LOW, so both wait in the single-thread
            // executor under their new priorities.
            startDownload(priDownloadInfo, Priority.UI_NORMAL);
            changePriority(downingInfo);
            startDownload(downingInfo, Priority.UI_LOW);
        }
    }

    /**
     * 改变优先级
     */
    public void changePriority(DownloadInfo downloadInfo) {
        // The flag is true only while cancel() runs, so it marks just this cancellation.
        DownloadCallback downloadCallback = callbackMap.get(downloadInfo);
        if (downloadCallback != null) {
            downloadCallback.setChagePriority(true);
            downloadCallback.cancel();
            downloadCallback.setChagePriority(false);
        }
    }

    /**
     * 构建http请求
     */
    private RequestParams buildParams(DownloadInfo downloadInfo, Priority priority) {
        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        // 45000 ms is a 45-second connect timeout; with zero retries a failed request is not
        // repeated by the library.
        params.setConnectTimeout(45000);
        params.setMaxRetryCount(0);
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        // Every request uses the shared one-thread executor.
        params.setExecutor(executor);
        params.setCancelFast(true);
        params.setPriority(priority);

        return params;
    }

    public void removeDownloadList(DownloadInfo downloadInfo) {

        // Only drops the task from the queue; its request and callbackMap entry are left as they
        // are.
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            if (downloadInfoList.contains(downloadInfo)) {
                downloadInfoList.remove(downloadInfo);
            }
        }
    }

    /**
     * 更新到本地数据库
     */
    private void updateDataBase(DownloadInfo downloadInfo) {
        // The row is found by downloadId and ticket, not save path; copying the stored id lets
        // update() hit that row instead of adding a second one.
        DownloadInfo inf = DatabaseHelper.getInstance().downloadDao().downloadInfo(downloadInfo.getDownloadId(), downloadInfo.getTicket());
        if (inf == null) {
            DatabaseHelper.getInstance().downloadDao().insert(downloadInfo);
        } else {
            downloadInfo.setId(inf.getId());
            DatabaseHelper.getInstance().downloadDao().update(downloadInfo);
        }
    }
}
