/*
 * Keeps one process-wide manager for exam-bank and image-text file downloads, built on xUtils HTTP
 * GET requests that all run through a single-thread executor. The in-memory downloadInfoList is
 * loaded from the database by refreshDownloadList and then changed by the start and remove
 * methods. callbackMap links each started entry to its DownloadCallback, so later stop, pause and
 * remove calls can cancel it. Starting an entry writes it to the download table first, then queues
 * the request, then registers the callback and merges the entry into the list, in that order.
 * zipMap separately holds unzip tasks so removeAllZipThread can cancel them.
 */
package com.obnerio.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 题库和图文文件 任务管理类
 */
public class DownloadExamOrImageTextManager {
    /**
     * Unzip tasks keyed by a string; public and unsynchronized, and this class itself never adds
     * to it, only cancels and clears it in removeAllZipThread.
     */
    public Map<String, UnZipPptTask> zipMap = new HashMap<>();

    private static final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * Pool size 1, so queued downloads run one at a time; the true argument asks xUtils for
     * first-in-first-out order among them.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * Not final: refreshDownloadList swaps in the list the DAO returns, so a reference taken
     * earlier goes stale, and it is emptied first.
     */
    private List<DownloadPptInfo> downloadInfoList = new ArrayList<>();
    /**
     * Keyed by the DownloadPptInfo object itself, so lookups rely on its equals and hashCode;
     * starting an equal entry again replaces the older callback under that key.
     */
    private final ConcurrentHashMap<DownloadPptInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>(5);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadExamOrImageTextManager instance;

    /**
     * 刷新下载列表的内容
     */
    public void refreshDownloadList() {
        // The old list is emptied before the DAO result replaces it, so anyone still holding the
        // old reference sees no entries. getLoginUser() is dereferenced directly, so a logged-in
        // user is required.
        downloadInfoList.clear();
        downloadInfoList = CourseDatabaseHelper.getInstance().downloadPptDao().getUserPptDownloadData(UserService.getInstance().getLoginUser().getUID(), DownloadPPTState.FINISHED);

    }

    private DownloadExamOrImageTextManager() {
        // The first getInstance call therefore reads the database for the current login user.
        refreshDownloadList();
    }

    public static DownloadExamOrImageTextManager getInstance() {
        if (instance == null) {
            synchronized (DownloadExamOrImageTextManager.class) {
                if (instance == null) {
                    instance = new DownloadExamOrImageTextManager();
                }
            }
        }
        return instance;
    }


    //删除下载列表中的内容
    public void removeDownloadList(DownloadPptInfo entity) {
        // Removal goes by equals; an absent entry or an empty list leaves everything unchanged,
        // and no running download is cancelled here.
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            if (downloadInfoList.contains(entity)) {
                downloadInfoList.remove(entity);
            }
        }
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    /**
     * Starts each entry whose state is not FINISHED, STARTED or WAITING; for example, entries in
     * states 7, 3 and 1 start only the STOPPED (3) one. Null or empty input does nothing. The
     * monitor is re-entrant, so the nested synchronized call does not block.
     */
    public synchronized void startDownload(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        for (DownloadPptInfo info : downloadInfoList) {
            if (info.getState() == DownloadPPTState.FINISHED ||
                    info.getState() == DownloadPPTState.STARTED ||
                    info.getState() == DownloadPPTState.WAITING) {

            } else {
                startDownload(info);
            }

        }

    }

    /**
     * Same filter as startDownload(List), but each chosen entry gets a null start time first, so
     * that null is what the database write inside startDownload stores.
     */
    public synchronized void startDownloadResetTime(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        for (DownloadPptInfo info : downloadInfoList) {
            if (info.getState() == DownloadPPTState.FINISHED ||
                    info.getState() == DownloadPPTState.STARTED ||
                    info.getState() == DownloadPPTState.WAITING) {

            } else {
                info.setStartTime(null);
                startDownload(info);
            }

        }
    }

    public synchronized void startDownload(DownloadPptInfo pptInfo) {
        // Prefers the matching entry already in the list (see getDownloadInfo) as the task object;
        // otherwise the argument itself becomes it.
        DownloadPptInfo info = getDownloadInfo(pptInfo);
        if (info == null) {
            info = pptInfo;
        }
        // 数据库缓存.
        DownloadPptInfo temp = CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById(pptInfo.getCourseId(), pptInfo.getPptId(), pptInfo.getUid(), pptInfo.getIndex());
        // Upsert keyed by course id, ppt id, the argument's own uid and index: a new row is
        // inserted, or the argument takes the stored row's id so update() overwrites that row.
        if (temp == null)
            CourseDatabaseHelper.getInstance().downloadPptDao().insert(pptInfo);
        else {
            pptInfo.setId(temp.getId());
            CourseDatabaseHelper.getInstance().downloadPptDao().update(pptInfo);
        }

        //start download
        DownloadCallback callback = new DownloadCallback(info);
        // The URL comes from the argument, while the save path and the resume and rename flags
        // come from info; when info is an older list entry these can differ.
        String url = pptInfo.getUrl();
        RequestParams params = new RequestParams(url);
        params.setAutoResume(info.isAutoResume());
        params.setAutoRename(info.isAutoRename());
        //指定文件保存的路径
        params.setSaveFilePath(info.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        // get() queues the request on the single-thread executor and returns its handle; the
        // callback keeps the handle so it can cancel, and it is registered under info only after
        // the request exists.
        Callback.Cancelable cancelable = x.http().get(params, callback);
        callback.setCancelable(cancelable);
        callbackMap.put(info, callback);
        // If the list holds an equal entry, the listed fields, state included, are copied onto it;
        // otherwise info is appended so later stop and pause loops reach it.
        if (downloadInfoList.contains(info)) {
            int position = downloadInfoList.indexOf(info);
            downloadInfoList.get(position).setType(info.getType());
            downloadInfoList.get(position).setIndex(info.getIndex());
            downloadInfoList.get(position).setSrcid(info.getSrcid());
            downloadInfoList.get(position).setEisbn(info.getEisbn());
            downloadInfoList.get(position).setDownloadType(info.getDownloadType());
            downloadInfoList.get(position).setFileSavePath(info.getFileSavePath());
            downloadInfoList.get(position).setState(info.getState());
            downloadInfoList.get(position).setCourseId(info.getCourseId());
            downloadInfoList.get(position).setPptId(info.getPptId());
            downloadInfoList.get(position).setExtern(info.getExtern());
            downloadInfoList.get(position).setUrl(info.getUrl());
            downloadInfoList.get(position).setType(info.getType());
            downloadInfoList.get(position).setPassword(info.getPassword());
        } else {
            downloadInfoList.add(info);
        }
    }

    /**
     * Cancels the callbacks registered for the given entries; entries never started are skipped.
     * The in-memory list is not changed.
     */
    public void stopDownload(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        for (DownloadPptInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(info);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void stopAllDownload() {
        // Only tasks whose entry is still in downloadInfoList are reached.
        for (DownloadPptInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(info);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    /**
     * 判断是否可下载
     * return  true 可下载  false 不可下载
     */
    public boolean wifiCheck() {
        // The preference defaults to true. While it is on, downloading is allowed only when
        // getNetworkType() returns TYPE_WIFI; while it is off, this always returns true.
        boolean isWifiCheck = PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true);
        boolean isSuitableToDownload = true;
        if (isWifiCheck) {
            isSuitableToDownload = ConnectionUtil.getNetworkType() == ConnectionUtil.TYPE_WIFI;
        }
        return isSuitableToDownload;
    }

    /**
     * 以wifi停止的方式暂停所有未停止的下载任务
     */
    public void allWifiPause() {
        for (DownloadPptInfo info : downloadInfoList) {
            // STOPPED entries are left alone; every other entry that has a callback is cancelled.
            if (info.getState() != DownloadPPTState.STOPPED) {
                DownloadCallback callback = callbackMap.get(info);
                if (callback != null) {
                    // The wifi-stop flag is true only while cancel() runs and is reset right
                    // after, so later cancels through the same callback carry false.
                    callback.setWifiStop(true);
                    callback.cancel();
                    callback.setWifiStop(false);
                }
            }
        }
    }
    /**
     * 开始恢复所有wifi状态下下载的任务
     */
    public void restartAllWifiPause() {
        for (DownloadPptInfo info : downloadInfoList) {
            // Only WIFISTOP entries restart, each through startDownload with its own database
            // write and new request.
            if (info.getState() == DownloadPPTState.WIFISTOP) {
                startDownload(info);
            }
        }
    }

    /**
     * 开始恢复所有下载的任务
     */
    public void restartAllDownload(){
        for (DownloadPptInfo info:downloadInfoList){
            // Restarts STARTED, WAITING and ERROR entries, which startDownload(List) would skip
            // for the first two; STOPPED and WIFISTOP entries stay as they are.
            if (info.getState()==DownloadPPTState.STARTED||info.getState()==DownloadPPTState.WAITING||info.getState()== DownloadPPTState.ERROR){
                startDownload(info);
            }
        }
    }

    public void removeDownload(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        for (DownloadPptInfo info : downloadInfoList) {
            // Each entry is reset to state 0 (NOTDOWNLOAD) before any cancel, and the callback is
            // looked up through this list's equal entry, so an entry not in the list is reset but
            // nothing is cancelled for it.
            info.setFileDownloadState(0);
            info.setState(0);
            int position = this.downloadInfoList.indexOf(info);
            if (position != -1) {
                Callback.Cancelable cancelable = callbackMap.get(this.downloadInfoList.get(position));
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        }
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            // Only the in-memory list changes here; no database row is deleted.
            this.downloadInfoList.removeAll(downloadInfoList);
        }
    }

    /**
     * Linear search by field values, not equals. With type "PPT" the query's course id, ppt id and
     * url must be non-empty and equal to an entry's; any other type, null included, also requires
     * the name. For example, an entry c1/p1/u1 named A matches a PPT query c1/p1/u1 named B, but
     * not a non-PPT one. Returns the first match, or null; an empty query field never matches.
     */
    public DownloadPptInfo getDownloadInfo(DownloadPptInfo downloadInfo) {
        DownloadPptInfo info = null;
        if (this.downloadInfoList != null) {
            for (DownloadPptInfo ppt : this.downloadInfoList) {
                if ("PPT".equals(downloadInfo.getDownloadType())) {
                    if (!TextUtils.isEmpty(downloadInfo.getCourseId()) && downloadInfo.getCourseId().equals(ppt.getCourseId())
                            && !TextUtils.isEmpty(downloadInfo.getPptId()) && downloadInfo.getPptId().equals(ppt.getPptId())
                            && !TextUtils.isEmpty(downloadInfo.getUrl()) && downloadInfo.getUrl().equals(ppt.getUrl())) {
                        info = ppt;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(downloadInfo.getCourseId()) && downloadInfo.getCourseId().equals(ppt.getCourseId())
                            && !TextUtils.isEmpty(downloadInfo.getPptId()) && downloadInfo.getPptId().equals(ppt.getPptId())
                            && !TextUtils.isEmpty(downloadInfo.getUrl()) && downloadInfo.getUrl().equals(ppt.getUrl())
                            && !TextUtils.isEmpty(downloadInfo.getName()) && downloadInfo.getName().equals(ppt.getName())) {
                        info = ppt;
                        break;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Cancels every unzip task not yet FINISHED, interrupting running ones through cancel(true),
     * then empties zipMap. The try sits inside the loop, so a failing entry is logged and the rest
     * are still handled.
     */
    public void removeAllZipThread() {
        if (zipMap.isEmpty())
            return;
        Iterator<Map.Entry<String, UnZipPptTask>> it = zipMap.entrySet().iterator();
        while (it.hasNext()) {
            try {
                Map.Entry<String, UnZipPptTask> entry = it.next();
                UnZipPptTask task = entry.getValue();
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);//取消掉
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        zipMap.clear();
    }
}
