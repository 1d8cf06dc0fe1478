/*
 * Keeps the app-wide list of video downloads and drives each one through an xUtils GET request.
 * downloadInfoList holds the entries the UI sees, and callbackMap maps each started entry to its
 * DownloadCallback, which also serves as the request's Cancelable. startDownload fills both; stop,
 * pause and priority changes cancel through the callback, some after setting a flag on it. Every
 * request runs on one shared single-thread PriorityExecutor, so downloads proceed one at a time by
 * priority. The Wi-Fi-only preference can block a start, marking the entry WIFISTOP so
 * restartAllWifiPause can retry it later.
 */
package com.common.video.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.video.download.callback.DownloadCallback;
import com.common.video.download.event.DownloadVideoEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadVideoInfo;
import com.obnerio.database.service.UserService;

import java.util.ArrayList;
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
 * 视频下载管理类
 */
public class DownloadVideoManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadVideoManager instance;
    private final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * One worker thread for all requests; queued requests wait and are taken by priority.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

    private final ConcurrentHashMap<DownloadVideoInfo, DownloadCallback> callbackMap;
    private boolean isWifiDownload = true;

    private List<DownloadVideoInfo> downloadInfoList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers see and can change the manager's state.
     */
    public List<DownloadVideoInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    public static DownloadVideoManager getInstance() {
        if (instance == null) {
            synchronized (DownloadVideoManager.class) {
                if (instance == null) {
                    instance = new DownloadVideoManager();
                }
            }
        }
        return instance;
    }

    /***初始化下载列表*/
    public void refreshDownloadList() {
        // Clearing first means that with no login user the list ends empty; otherwise it holds the
        // user's rows queried with the FINISHED state value.
        downloadInfoList.clear();
        if (UserService.getInstance().getLoginUser()!=null) {
            List<DownloadVideoInfo> finishedInfoList = DatabaseHelper.getInstance().downloadVideoDao().getDownloadingList(UserService.getInstance().getLoginUser().getUID(), DownloadVideoState.FINISHED.value());
            if (finishedInfoList != null && finishedInfoList.size() > 0) {
                downloadInfoList.addAll(finishedInfoList);
            }
        }
    }

    private DownloadVideoManager() {
        callbackMap = new ConcurrentHashMap<>(5);
        // Runs on the first getInstance call, so the list starts from the database.
        refreshDownloadList();
    }

    public boolean isWifiDownload() {
        boolean b = PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true);
        // True means a download must wait: the Wi-Fi-only preference (default true) is on and the
        // network is not Wi-Fi; with the preference off this is always false.
        return b && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI;
    }

    /***开始下载*/
    public synchronized void startDownload(final DownloadVideoInfo info) {
        startDownload(info, Priority.DEFAULT);
    }

    /**
     * @describe 判断是否还有未下载的视频
     *
     */
    public boolean hasDownloading() {
        boolean isDownloading = false;
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (DownloadVideoInfo videoInfo : downloadInfoList) {
                // Only STARTED or WAITING count; WIFISTOP, ERROR and STOPPED entries are not
                // reported as downloading.
                if (videoInfo.getState()==DownloadVideoState.STARTED.value()||videoInfo.getState()==DownloadVideoState.WAITING.value()) {
                    isDownloading = true;
                    break;
                }
            }
        }
        return isDownloading;
    }

    public synchronized void startDownload(DownloadVideoInfo info, Priority priority) {
        // Swaps in the listed object with the same download ID and save path, so state changes
        // land on the entry the list already holds.
        DownloadVideoInfo infoCache = getDownloadInfo(info.getDownloadId(), info.getFileSavePath());
        if (infoCache != null) {
            info = infoCache;
        }
        if (isWifiDownload()) {
            if (ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) {
                // Blocked by the Wi-Fi-only rule: no request is made, and the entry is marked
                // WIFISTOP, announced, saved and kept in the list for restartAllWifiPause.
                info.setState(DownloadVideoState.WIFISTOP.value());
                DownloadVideoEvent videoEvent = new DownloadVideoEvent(info);
                EventBus.getDefault().post(videoEvent);
                // 更新数据库
                updateDataBase(info);
                // Removing and re-adding at the same index puts this object in the list while
                // keeping the entry's position.
                if (downloadInfoList.contains(info)) {
                    int index = downloadInfoList.indexOf(info);
                    downloadInfoList.remove(index);
                    downloadInfoList.add(index, info);
                } else {
                    downloadInfoList.add(info);
                }
                Toast.makeText(BaseApplication.getApplication(), R.string.wifi_download_promption, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        DownloadCallback callback = new DownloadCallback(info);
        RequestParams params = buildParams(info, priority);
        // The returned Cancelable is stored on the callback so that callback.cancel() can stop
        // this request.
        Callback.Cancelable cancelable = x.http().get(params, callback);
        callback.setCancelable(cancelable);
        if (downloadInfoList.contains(info)) {
            int index = downloadInfoList.indexOf(info);
            downloadInfoList.remove(index);
            downloadInfoList.add(index, info);
        } else {
            downloadInfoList.add(info);
        }
        // put replaces any earlier callback for this entry, so later stops and pauses reach only
        // the newest request.
        callbackMap.put(info, callback);
    }

    public void removeDownload(DownloadVideoInfo info) {
        DownloadCallback callback = callbackMap.get(info);
        if (callback != null) {
            // The removal flag is set before cancel, so it is already set while the cancel is
            // processed.
            callback.setRemove(true);
            callback.cancel();  // 取消下载
        }
        downloadInfoList.remove(info);
    }

    public void stopDownload(DownloadVideoInfo info) {
        // Cancels only; the entry stays in the list and in callbackMap, and this method changes no
        // state itself.
        Callback.Cancelable cancelable = callbackMap.get(info);
        if (cancelable != null) {
            cancelable.cancel();  // 取消下载
        }
    }

    public void removeAllDownload() {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            // Cancels before clearing, because stopAllDownload finds callbacks by walking the
            // list.
            stopAllDownload();
            downloadInfoList.clear();
        }
    }

    public void stopAllDownload() {
        for (DownloadVideoInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(info);
            if (cancelable != null) {
                cancelable.cancel();  // 取消下载
            }
        }

    }

    public void allWifiPause() {
        for (DownloadVideoInfo info : downloadInfoList) {
            // STOPPED entries are skipped, and entries without a callback have no request to
            // cancel.
            if (info.getState() != DownloadVideoState.STOPPED.value()) {
                DownloadCallback callback = callbackMap.get(info);
                if (callback != null) {
                    // The flag is true only around cancel(); resetting it afterwards keeps later
                    // cancels of this callback from being taken as Wi-Fi pauses.
                    callback.setWifiStop(true);
                    callback.cancel();  // 取消下载
                    callback.setWifiStop(false);
                }
            }
        }

    }

    public void changePriority(DownloadVideoInfo info) {
        DownloadCallback callback = callbackMap.get(info);
        if (callback != null) {
            // Same flag-around-cancel pattern as allWifiPause, using the priority-change flag.
            callback.setChagePriority(true);
            callback.cancel();  // 取消下载
            callback.setChagePriority(false);
        }
    }

    public void restartAllWifiPause() {
        // Iterates a copy because startDownload removes and re-adds list elements, which would
        // make an iterator over downloadInfoList throw ConcurrentModificationException.
        List<DownloadVideoInfo> tempList = new ArrayList<>();
        tempList.addAll(downloadInfoList);
        for (DownloadVideoInfo info : tempList) {
            if (info.getState() == DownloadVideoState.WIFISTOP.value()) {
                startDownload(info);
            }
        }
        tempList.clear();
    }

    public void restartAllDownload() {
        List<DownloadVideoInfo> tempList = new ArrayList<>();
        tempList.addAll(downloadInfoList);
        for (DownloadVideoInfo info : tempList) {
            // Restarts STARTED, WAITING, WIFISTOP and ERROR entries; STOPPED and FINISHED ones are
            // left alone.
            if (info.getState() == DownloadVideoState.STARTED.value() || info.getState() == DownloadVideoState.WAITING.value() || info.getState() == DownloadVideoState.WIFISTOP.value() || info.getState() == DownloadVideoState.ERROR.value()) {
                startDownload(info);
            }
        }
        tempList.clear();
    }

    public void restartAllStopDownload() {
        List<DownloadVideoInfo> tempList = new ArrayList<>();
        tempList.addAll(downloadInfoList);
        for (DownloadVideoInfo info : tempList) {
            // Same as restartAllDownload, but STOPPED entries are restarted too.
            if (info.getState() == DownloadVideoState.STARTED.value() || info.getState() == DownloadVideoState.WAITING.value() || info.getState() == DownloadVideoState.WIFISTOP.value() || info.getState() == DownloadVideoState.ERROR.value() || info.getState() == DownloadVideoState.STOPPED.value()) {
                startDownload(info);
            }
        }
        tempList.clear();
    }

    private DownloadVideoInfo getDownloadInfo(String id, String path) {
        if (downloadInfoList != null) {
            for (DownloadVideoInfo info : downloadInfoList) {
                // TextUtils.equals treats two nulls as equal; the first match in list order wins.
                if (TextUtils.equals(id, info.getDownloadId()) && TextUtils.equals(path, info.getFileSavePath())) {
                    return info;
                }
            }
        }
        return null;
    }

    private RequestParams buildParams(DownloadVideoInfo DownloadVideoInfo, Priority priority) {
        RequestParams params = new RequestParams(DownloadVideoInfo.getUrl());
        params.setAutoResume(true);//是否在下载是自动断点续传
        params.setAutoRename(true);//是否根据头信息自动命名文件
        params.setConnectTimeout(45 * 1000);  //连接超时时间,45秒
        // No automatic retries, so a failed request ends at once.
        params.setMaxRetryCount(0);
        params.setSaveFilePath(DownloadVideoInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);   //是否可以被立即停止.
        params.setPriority(priority);
        return params;
    }

    /**
     * Drops the entry from the list only; a running request is not cancelled.
     */
    public void removeDownloadList(DownloadVideoInfo info) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            if (downloadInfoList.contains(info)) {
                downloadInfoList.remove(info);
            }
        }

    }


    public void chagePriDownload (DownloadVideoInfo info) {
        // With an empty list the loop below finds nothing, so every state still reaches
        // startDownload(info) with default priority.
        if (downloadInfoList == null||downloadInfoList.size()==0) {
            if (info.getState() == DownloadVideoState.UNDOWNLOAD.value()||info.getState() == DownloadVideoState.STOPPED.value()) {
                startDownload(info);
                return;
            }
        }
        DownloadVideoInfo tempInfo=null;
        for (DownloadVideoInfo downloadInfo : downloadInfoList) {
            // Only the first STARTED entry in list order is displaced.
            if (downloadInfo.getState() == DownloadVideoState.STARTED.value()) {
                tempInfo=downloadInfo;
                break;
            }
        }
        if (tempInfo==null) {
            startDownload(info);
        }else{
            //正在下载的课件停止下载
            changePriority(info);
            // The requested video restarts at UI_TOP, then the running one is cancelled and
            // requeued at UI_NORMAL, so on the single worker thread the requested video has the
            // higher of the two priorities.
            startDownload(info,Priority.UI_TOP);

            changePriority(tempInfo);
            startDownload(tempInfo,Priority.UI_NORMAL);
        }

    }

    public void stopById(String audioID) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            List<DownloadVideoInfo> tempList = new ArrayList<>();
            for (DownloadVideoInfo info : downloadInfoList) {
                // Matches on the part of the download ID before the first "~~&"; an entry with ID
                // "a~~&b" is stopped by stopById("a").
                if (info.getDownloadId().split("~~&")[0].equals(audioID)) {
                    stopDownload(info);
                    tempList.add(info);
                }
            }
            // Matches are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            if (tempList.size() > 0) {
                downloadInfoList.removeAll(tempList);
            }
        }
    }

    /**
     * 描述 更新下载数据到数据库
     */
    private void updateDataBase(DownloadVideoInfo DownloadVideo) {
        // Looks up the stored row by download ID and ticket, inserting when none exists; otherwise
        // the row's id is copied so update overwrites that row.
        DownloadVideoInfo infoCache = DatabaseHelper.getInstance().downloadVideoDao().downloadInfo(DownloadVideo.getDownloadId(),DownloadVideo.getTicket());
        if (infoCache == null) {
            DatabaseHelper.getInstance().downloadVideoDao().insert(DownloadVideo);
        } else {
            DownloadVideo.setId(infoCache.getId());
            DatabaseHelper.getInstance().downloadVideoDao().update(DownloadVideo);
        }
    }
}
