/*
 * Keeps one process-wide manager for PPT downloads with the same list, single-thread executor and
 * unzip map as the exam manager, but callbacks are keyed by the string id_pptId. startDownload
 * stamps the login user's uid on the entry, inserts or updates its database row, and sets the
 * returned or stored id before the key is built; it then queues an xUtils GET and merges the
 * caller's fields into the listed entry. Stop, pause and remove find a task by rebuilding that key
 * from an entry's id and ppt id, so entries passed in must carry the id assigned at start.
 * removeDownload also deletes the rows from the database.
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
 * 下载管理类
 */
public class DownloadPptManage {

    /**
     * Unzip tasks by string key; this class only cancels and clears them in removeAllZipThread.
     */
    public Map<String, UnZipPptTask> zipMap = new HashMap<>();
    private static final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * Pool size 1: one download at a time, first-in-first-out among queued ones.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    private List<DownloadPptInfo> downloadInfoList = new ArrayList<>();
    /**
     * Keyed by "<id>_<pptId>"; for example id 12 and ppt id "p7" give "12_p7". A restart with the
     * same id and ppt id replaces the older callback.
     */
    private final ConcurrentHashMap<String, DownloadCallback> callbackMap = new ConcurrentHashMap<>(5);

    private static volatile DownloadPptManage instance;

    /**
     * The first getInstance call reads the database, so a login user must exist.
     */
    private DownloadPptManage() {
        refreshDownloadList();
    }

    public static DownloadPptManage getInstance() {
        if (instance == null) {
            synchronized (DownloadPptManage.class) {
                if (instance == null) {
                    instance = new DownloadPptManage();
                }
            }
        }
        return instance;
    }

    public void refreshDownloadList() {
        // Clearing first empties any list reference held from before; the DAO result then replaces
        // it.
        downloadInfoList.clear();
        downloadInfoList = CourseDatabaseHelper.getInstance().downloadPptDao().getUserPptDownloadData(UserService.getInstance().getLoginUser().getUID(),DownloadPPTState.FINISHED);
    }

    //删除下载列表中的内容
    public void removeDownloadList(DownloadPptInfo entity) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            if (downloadInfoList.contains(entity)) {
                downloadInfoList.remove(entity);
            }
        }
    }


    /**
     * Skips FINISHED, STARTED and WAITING entries and starts all others; null or empty input does
     * nothing.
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
     * As above, but each chosen entry's start time is set to null first, so the saved row carries
     * no start time.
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
        // info is the list's matching entry when one exists, else the argument; the request and
        // the database row use the argument, while the callback and its key use info.
        DownloadPptInfo info = getDownloadInfo(pptInfo);
        if (info == null) {
            info = pptInfo;
        }
        //数据库缓存
        pptInfo.setUid(UserService.getInstance().getLoginUser().getUID());

        DownloadPptInfo temp = CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById(pptInfo.getCourseId(),pptInfo.getPptId(),pptInfo.getUid(),pptInfo.getIndex());
        // insert returns the new row id, which is stored on the argument; otherwise the stored
        // row's id is taken so update() targets that row. Either way the argument's id is set
        // before the callback key is built.
        if(temp==null)
            pptInfo.setId(CourseDatabaseHelper.getInstance().downloadPptDao().insert(pptInfo));
        else {
            pptInfo.setId(temp.getId());
            CourseDatabaseHelper.getInstance().downloadPptDao().update(pptInfo);
        }

        //start download
        DownloadCallback callback = new DownloadCallback(info);
        String url = pptInfo.getUrl();
        RequestParams params = new RequestParams(url);
        params.setAutoResume(pptInfo.isAutoResume());
        params.setAutoRename(pptInfo.isAutoRename());
        //指定文件保存的路径
        params.setSaveFilePath(pptInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        // Queued on the single-thread executor; the callback keeps the handle so it can cancel.
        Callback.Cancelable cancelable = x.http().get(params, callback);
        callback.setCancelable(cancelable);
        // The key uses info's id, which equals the id just set only when info is the argument
        // itself.
        callbackMap.put(String.format("%s_%s", String.valueOf(info.getId()), info.getPptId()), callback);
        // An equal listed entry receives the caller's fields, state included; otherwise info is
        // appended.
        if (downloadInfoList.contains(info)) {
            int position = downloadInfoList.indexOf(info);
            downloadInfoList.get(position).setType(pptInfo.getType());
            downloadInfoList.get(position).setIndex(pptInfo.getIndex());
            downloadInfoList.get(position).setSrcid(pptInfo.getSrcid());
            downloadInfoList.get(position).setEisbn(pptInfo.getEisbn());
            downloadInfoList.get(position).setDownloadType(pptInfo.getDownloadType());
            downloadInfoList.get(position).setFileSavePath(pptInfo.getFileSavePath());
            downloadInfoList.get(position).setState(pptInfo.getState());
            downloadInfoList.get(position).setCourseId(pptInfo.getCourseId());
            downloadInfoList.get(position).setPptId(pptInfo.getPptId());
            downloadInfoList.get(position).setExtern(pptInfo.getExtern());
            downloadInfoList.get(position).setUrl(pptInfo.getUrl());
            downloadInfoList.get(position).setType(pptInfo.getType());
            downloadInfoList.get(position).setPassword(pptInfo.getPassword());
        } else {
            downloadInfoList.add(info);
        }
    }

    /**
     * Cancels by the rebuilt key; an entry whose id or ppt id differs from those used at start
     * reaches nothing. The list is not changed.
     */
    public void stopDownload(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        for (DownloadPptInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf(info.getId()), info.getPptId()));
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void stopAllDownload() {
        // Only entries still in downloadInfoList are reached.
        for (DownloadPptInfo info : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf(info.getId()), info.getPptId()));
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
        boolean isWifiCheck = PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true);
        boolean isSuitableToDownload = true;
        // The preference defaults to true; while it is on, only TYPE_WIFI allows downloading.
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
            // STOPPED entries are skipped; the others that have a callback are cancelled.
            if (info.getState() != DownloadPPTState.STOPPED) {
                DownloadCallback callback = callbackMap.get(String.format("%s_%s", String.valueOf(info.getId()), info.getPptId()));
                if (callback != null) {
                    // wifi-stop is raised only for the cancel() call and lowered right after.
                    callback.setWifiStop(true);
                    callback.cancel();
                    callback.setWifiStop(false);
                }
            }
        }
    }

    /**
     * 清除所有下载任务
     */
    public void removeAllDownload(){
        // Cancels every listed task, then empties the list; database rows and zipMap are
        // untouched.
        if(downloadInfoList!=null){
            stopAllDownload();
            downloadInfoList.clear();
        }
    }

    /**
     * 开始恢复所有wifi状态下下载的任务
     */
    public void restartAllWifiPause() {
        for (DownloadPptInfo info : downloadInfoList) {
            // Only WIFISTOP entries restart.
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
            // Restarts STARTED, WAITING and ERROR entries; STOPPED and WIFISTOP ones stay.
            if (info.getState()==DownloadPPTState.STARTED||info.getState()==DownloadPPTState.WAITING||info.getState()== DownloadPPTState.ERROR){
                startDownload(info);
            }
        }
    }

    public void removeDownload(List<DownloadPptInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }
        // Entries are reset to state 0 and leave the in-memory list; a callback registered under
        // its key is cancelled.
        for (DownloadPptInfo info : downloadInfoList) {
            info.setFileDownloadState(0);
            info.setState(0);
            Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf(info.getId()), info.getPptId()));
            if (cancelable != null) {
                cancelable.cancel();
            }
            // remove uses equals and does nothing for an entry that is not in the list.
            this.downloadInfoList.remove(info);
        }
        // Every passed entry is then deleted from the database in one delete call, whether it was
        // listed or not.
        if(downloadInfoList!=null&&!downloadInfoList.isEmpty()){

            DownloadPptInfo[] downloadPptInfos=new DownloadPptInfo[downloadInfoList.size()];
            downloadInfoList.toArray(downloadPptInfos);

           CourseDatabaseHelper.getInstance().downloadPptDao().delete(downloadPptInfos);
        }
    }

    /**
     * 获取下载列表里面对应的任务信息
     */
    public DownloadPptInfo getDownloadInfo(DownloadPptInfo downloadInfo) {
        // Returns the first entry whose course id, ppt id and url equal the query's, and also its
        // name unless the query's type is "PPT"; a null or empty query field never matches, giving
        // null.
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

    public void removeAllZipThread() {
        if (zipMap.isEmpty())
            return;
        // One try wraps the whole loop: an exception stops the walk and skips zipMap.clear(), so
        // the entries not yet reached stay in the map.
        try {
            Iterator<Map.Entry<String, UnZipPptTask>> it = zipMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, UnZipPptTask> entry = it.next();
                UnZipPptTask task = entry.getValue();
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);//取消掉
                }
            }
            zipMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
