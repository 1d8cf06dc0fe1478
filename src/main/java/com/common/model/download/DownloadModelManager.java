/*
 * Keeps the logged-in user's download items, as loaded from the database, in memory and runs their
 * HTTP downloads through one shared single-thread priority executor. startDownload is the central
 * path. It reuses the list entry that matches the item's download id and save path, and parks it
 * as WIFISTOP when Wi-Fi-only mode blocks it. Otherwise it cancels any running request for the
 * item, submits a new one and records the callback in callbackMap. Stopping, removing, pausing and
 * reprioritising all work by cancelling that stored callback, in some cases after raising a flag
 * that tells the callback why it was cancelled.
 */
package com.common.model.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.model.download.callback.DownloadModelCallback;
import com.common.model.download.event.DownloadModelEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadModelInfo;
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

public class DownloadModelManager {

    /**
     * List order is kept across restarts, because startDownload puts a matching entry back at its
     * own index instead of appending it.
     */
    private List<DownloadModelInfo> downloadInfoList = new ArrayList<>();
    private final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * With a single thread, downloads run one at a time, and the request priority decides which
     * queued request runs next.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true); // 自定义线程池,有效的控制下载线程数量.
    private boolean isWifiDownload = false;//是不是仅在wifi情况下下载
    /**
     * Maps each item to the callback of its latest request, and a restart overwrites that entry.
     * Stop, pause, remove and priority changes look the callback up here to cancel it. Items that
     * startDownload parks as WIFISTOP get no new entry.
     */
    private final ConcurrentHashMap<DownloadModelInfo, DownloadModelCallback> callbackMap = new ConcurrentHashMap<>(5);

    private static volatile DownloadModelManager instance;

    /**
     * The first getInstance call loads the list from the database; with no logged-in user at that
     * moment the list starts empty until refreshDownloadList is called again.
     */
    private DownloadModelManager() {
        refreshDownloadList();
    }

    /**
     * The list is cleared first, so with no logged-in user or no rows it ends up empty. The
     * FINISHED state value is passed to the DAO query as a filter argument next to the user's UID.
     */
    public void refreshDownloadList() {
        downloadInfoList.clear();
        if (UserService.getInstance().getLoginUser() != null) {
            List<DownloadModelInfo> list = DatabaseHelper.getInstance().downloadModelDao()
                    .getDownloadingList(UserService.getInstance().getLoginUser().getUID(), DownloadModelState.FINISHED.value());
            if (list != null && list.size() > 0) {
                downloadInfoList.addAll(list);
            }
        }
    }

    /**
     * Lazily creates the single shared manager on the first call; every call takes the class lock.
     */
    public static DownloadModelManager getInstance() {
        synchronized (DownloadModelManager.class) {
            if (instance == null) {
                synchronized (DownloadModelManager.class) {
                    if (instance == null) {
                        instance = new DownloadModelManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * True when the is_wifi_download preference (default true) is set and getNetworkType() is not
     * TYPE_WIFI. startDownload then parks the item as WIFISTOP instead of downloading.
     */
    public boolean isWifiDownload() {
        return PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean(
                "is_wifi_download", true)
                && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI;
    }

    /**
     * 以默认优先级开始下载, 使用自定义的线程池.
     *
     * @param info
     */
    public synchronized void startDownload(final DownloadModelInfo info) {
        this.startDownload(info, Priority.DEFAULT);
    }

    /**
     * 判断有没有正在下载的任务或者等待的任务
     */
    public boolean hasDownloading() {
        // Returns true as soon as one entry is STARTED or WAITING; ERROR, STOPPED and WIFISTOP
        // entries do not count.
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (DownloadModelInfo info : downloadInfoList) {
                if (info.getState() == DownloadModelState.STARTED.value() ||
                        info.getState() == DownloadModelState.WAITING.value())
                    return true;
            }
        }
        return false;
    }

    public synchronized void startDownload(final DownloadModelInfo info, Priority priority) {
        //下载列表中已有的下载信息
        DownloadModelInfo dbInfo = getDownloadInfo(info.getDownloadId(), info.getFileSavePath());
        // When the list already holds a match, that listed object is the one updated and
        // restarted, not the caller's copy.
        DownloadModelInfo downloadModelInfo = dbInfo != null ? dbInfo : info;
        // In Wi-Fi-only mode while off Wi-Fi, the item is only marked WIFISTOP, posted on
        // EventBus, saved and listed. No request starts and callbackMap is left as it is, so
        // restartAllWifiPause can start the item later.
        if (isWifiDownload()) {
            downloadModelInfo.setState(DownloadModelState.WIFISTOP.value());
            EventBus.getDefault().post(new DownloadModelEvent(downloadModelInfo));
            updateDataBase(downloadModelInfo);

            if (downloadInfoList.contains(downloadModelInfo)) {
                int index = downloadInfoList.indexOf(downloadModelInfo);
                downloadInfoList.remove(index);
                downloadInfoList.add(index, downloadModelInfo);
            } else {
                downloadInfoList.add(downloadModelInfo);
            }
            Toast.makeText(BaseApplication.getApplication(), R.string.wifi_download_promption, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancels any request already running for this item, flagged as a priority change, before
        // the new request is submitted, so two requests for the same item do not run at once.
        changePriority(downloadModelInfo);
        RequestParams params = buildParams(downloadModelInfo, priority);

        DownloadModelCallback downloadCallback = new DownloadModelCallback(downloadModelInfo);
        Callback.Cancelable cancelable = x.http().get(params, downloadCallback);
        // The cancelable exists only after submission, so it is handed to the callback afterwards;
        // callbackMap stores the callback itself, and later cancels go through it.
        downloadCallback.setCancelable(cancelable);
        // Example: with list [A, B, C] and an item matching B, B is removed at index 1 and put
        // back at index 1, so the order stays A, B, C.
        if (downloadInfoList.contains(downloadModelInfo)) {
            int index = downloadInfoList.indexOf(downloadModelInfo);
            downloadInfoList.remove(index);
            downloadInfoList.add(index, downloadModelInfo);
        } else {
            downloadInfoList.add(downloadModelInfo);
        }
        // Replaces any previous callback for this item, so later cancels reach the new request.
        callbackMap.put(downloadModelInfo, downloadCallback);
    }

    public void removeDownload(DownloadModelInfo info) {
        // Cancels with the delete flag raised, then drops the item from the list; its callbackMap
        // entry stays.
        removeAndStopDownload(info);
        downloadInfoList.remove(info);
    }

    /**
     * 停止下载某个文件, 并不会删除文件.
     *
     * @param info
     */
    public void stopDownload(DownloadModelInfo info) {
        // Only cancels; any state change comes from the callback's cancel handling. An item with
        // no stored callback, such as one that was only ever parked as WIFISTOP, is left
        // untouched.
        Callback.Cancelable cancelable = callbackMap.get(info);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * 停止下载某个文件, 并且删除该文件
     *
     * @param info
     */
    public void removeAndStopDownload(DownloadModelInfo info) {
        DownloadModelCallback cancelable = callbackMap.get(info);
        if (cancelable != null) {
            // 先标记删除, 再取消下载.
            cancelable.setDelete(true);
            cancelable.cancel();
        }
    }

    public void stopAllDownload() {
        // Cancels, with no flag, every listed item that has a callback; the list itself is kept.
        for (DownloadModelInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(info);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void allWifiPause() {
        for (DownloadModelInfo info : downloadInfoList) {
            // STOPPED items are skipped. The wifiStop flag is raised only around the cancel call
            // and cleared right after it, so a later cancel of the same callback is not taken as a
            // Wi-Fi stop.
            if (info.getState() != DownloadModelState.STOPPED.value()) {
                DownloadModelCallback cancelable = callbackMap.get(info);
                if (cancelable != null) {
                    cancelable.setWifiStop(true);
                    cancelable.cancel();
                    cancelable.setWifiStop(false);
                }
            }
        }
    }

    public void restartAllWifiPause() {
        // Iterates over a copy because startDownload removes and re-adds entries in
        // downloadInfoList, which would break a loop over that list. If Wi-Fi-only mode still
        // applies off Wi-Fi, each item is simply parked as WIFISTOP again.
        List<DownloadModelInfo> temp = new ArrayList<>();
        temp.addAll(downloadInfoList);
        for (DownloadModelInfo info : temp) {
            if (info.getState() == DownloadModelState.WIFISTOP.value())
                startDownload(info);
        }
        temp.clear();
    }

    public void restartAllDownload() {
        List<DownloadModelInfo> temp = new ArrayList<>();
        // Restarts STARTED, WAITING, ERROR and WIFISTOP items at default priority, and leaves
        // items in any other state alone. The copy is needed for the same reason as in
        // restartAllWifiPause.
        temp.addAll(downloadInfoList);
        for (DownloadModelInfo info : temp) {
            if (info.getState() == DownloadModelState.STARTED.value()
                    || info.getState() == DownloadModelState.WAITING.value()
                    || info.getState() == DownloadModelState.ERROR.value()
                    || info.getState() == DownloadModelState.WIFISTOP.value()) {
                startDownload(info);
            }
        }
        temp.clear();
    }

    /**
     * 根据下载ID的前缀停止下载
     */
    public void stopById(String pid) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            List<DownloadModelInfo> infos = new ArrayList<>();
            for (DownloadModelInfo info : downloadInfoList) {
                String downloadId = info.getDownloadId();
                String[] ids = downloadId.split("~~&");
                // Example: pid p1 matches download id p1~~&a, and also a plain id p1 that has no
                // separator, but not p10~~&a, because only the text before the first ~~& is
                // compared exactly.
                if (ids[0].equals(pid)) {
                    stopDownload(info);
                    infos.add(info);
                }
            }
            // Matches are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            if (infos.size() > 0) {
                downloadInfoList.removeAll(infos);
            }
        }
    }

    public void removeAllDownload() {
        if (downloadInfoList != null) {
            for (DownloadModelInfo info : downloadInfoList) {
                // Cancels each listed item with no flag, then empties the list; callbackMap
                // entries and database rows are left as they are.
                this.stopDownload(info);
            }
            downloadInfoList.clear();
        }
    }

    /**
     * 根据requestId获取当前下载的文件信息
     */
    private DownloadModelInfo getDownloadInfo(String requestId, String url) {
        if (downloadInfoList != null) {
            for (DownloadModelInfo info : downloadInfoList) {
                // Both the download id and the save path must match. TextUtils.equals treats two
                // nulls as equal, so an item with both fields null matches another such item.
                if (TextUtils.equals(requestId, info.getDownloadId()) &&
                        TextUtils.equals(url, info.getFileSavePath())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 优先下载指定项, 正在下载的项改为低优先级后重新提交.
     *
     * @param info
     */
    public void chagePriDownload(final DownloadModelInfo info) {
        // With an empty list, the early start covers only UNDOWNLOAD and STOPPED items. Any other
        // state falls through, finds no STARTED entry in the empty list and is started below, also
        // at DEFAULT priority.
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            // 如果当前下载项为初始状态时，直接下载
            if (info.getState() == DownloadModelState.UNDOWNLOAD.value() || info.getState() == DownloadModelState.STOPPED.value()) {
                startDownload(info);
                return;
            }
        }
        DownloadModelInfo startedInfo = null;
        // Only the first STARTED entry in list order is taken.
        for (DownloadModelInfo downloadingInfo : downloadInfoList) {
            if (downloadingInfo.getState() == DownloadModelState.STARTED.value()) {
                startedInfo = downloadingInfo;
                break;
            }
        }
        if (startedInfo == null) {
            startDownload(info);
            return;
        }
        // The new item is queued at UI_NORMAL first. Then the running item is cancelled and
        // resubmitted at UI_LOW, resuming through setAutoResume.
        startDownload(info, Priority.UI_NORMAL);

        // 将io低优先级提交到io高优级别
        changePriority(startedInfo);
        startDownload(startedInfo, Priority.UI_LOW);
    }

    /**
     * 从io低优先级提交到io高优先级
     */
    public void changePriority(final DownloadModelInfo info) {

        // Submits nothing. It only cancels the item's current callback, with chagePriority raised
        // during the cancel and cleared right after, and does nothing when no callback is stored;
        // the caller submits the new request.
        DownloadModelCallback cancelable = callbackMap.get(info);
        if (cancelable != null) {
            cancelable.setChagePriority(true);
            cancelable.cancel();
            cancelable.setChagePriority(false);
        }
    }

    /**
     * 构建下载请求参数
     *
     * @param info
     * @return
     */
    private RequestParams buildParams(DownloadModelInfo info, Priority priority) {

        RequestParams params = new RequestParams(info.getUrl());
        // Auto resume lets a request resubmitted to the same save path continue from the partly
        // written file, which is what lets the cancel-and-resubmit priority changes pick up where
        // they stopped.
        params.setAutoResume(true);  // 是否在下载是自动断点续传
        params.setAutoRename(false); // 是否根据头信息自动命名文件
        // The connect timeout is 45 * 1000 = 45000 ms, and with zero retries a failure is reported
        // at once rather than retried.
        params.setConnectTimeout(45 * 1000);
        params.setMaxRetryCount(0);
        // 下载需要自己定义文件名称和路径的写法.
        params.setSaveFilePath(info.getFileSavePath());
        // Every request shares the single-thread executor, which is where the priority set below
        // takes effect.
        params.setExecutor(executor);
        params.setCancelFast(true);   // 是否可以被立即停止.
        // 设置请求优先级
        params.setPriority(priority);
        return params;
    }

    public void removeDownloadList(DownloadModelInfo info) {
        // Only drops the item from the in-memory list; no request is cancelled and the database is
        // not touched.
        if (downloadInfoList != null && downloadInfoList.size() > 0 &&
                downloadInfoList.contains(info)) {
            downloadInfoList.remove(info);
        }
    }

    private void updateDataBase(DownloadModelInfo info) {
        // Rows are matched by download id and ticket, not by save path. Copying the row's id onto
        // the item makes update hit that row instead of inserting a duplicate.
        DownloadModelInfo databaseInfo = DatabaseHelper.getInstance().downloadModelDao().downloadInfo
                (info.getDownloadId(), info.getTicket());
        if (databaseInfo == null) {
            DatabaseHelper.getInstance().downloadModelDao().insert(info);
        } else {
            info.setId(databaseInfo.getId());
            DatabaseHelper.getInstance().downloadModelDao().update(info);
        }
    }
}
