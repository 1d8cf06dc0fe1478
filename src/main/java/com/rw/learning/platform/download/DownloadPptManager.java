/*
 * Keeps one shared list of file-download entries, loaded from the database, and runs their HTTP
 * downloads through xUtils while letting callers stop, pause, restart or remove them.
 * startDownload matches an entry against the list, saves it, builds the request URL, queues a GET
 * on a one-slot executor and stores the entry's DownloadCallback in callbackMap. The stop, pause
 * and remove methods later look that callback up by entry to cancel it, and the bulk methods
 * choose entries by their numeric state. Both the list and the map find entries through
 * DownloadPptInfo's equals, and the map also through its hashCode. Unzip tasks are held in a
 * separate map, which removeAllZipThread cancels and clears.
 */
package com.rw.learning.platform.download;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.UnZipPptTask;
import com.rw.learning.platform.event.DownloadPptEvent;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.imagecache.AsyncTask;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.Logg;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class DownloadPptManager{

    /**
     * 解压线程
     */
    public Map<String, UnZipPptTask> zipMap = new HashMap<String, UnZipPptTask>();

    private static final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * The pool is sized by MAX_DOWNLOAD_THREAD (1), so requests handed to this executor run one at
     * a time and the rest wait.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    /**
     * The in-memory mirror of the stored download rows; the restart, pause and stop-all methods
     * iterate it, and startDownload appends to it.
     */
    private List<DownloadPptInfo> downloadInfoList =  new ArrayList<DownloadPptInfo>();
    /**
     * Maps an entry to the callback of its most recent request; a later startDownload for an equal
     * entry replaces the earlier callback.
     */
    private final ConcurrentHashMap<DownloadPptInfo, DownloadCallback> callbackMap;

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile DownloadPptManager instance;
    private DownloadPptManager() {
        callbackMap = new ConcurrentHashMap<DownloadPptInfo, DownloadCallback>(5);
        // The list is filled from the database at construction, so the first getInstance call
        // already sees the saved downloads.
        refreshDownloadList();
    }

    /**
     * Empties the current list object and then swaps in the list DBAdapter returns, so callers
     * that kept the old reference see it empty.
     */
    public void refreshDownloadList(){
        downloadInfoList.clear();
        downloadInfoList = DBAdapter.getInstance(BaseApplication.getAppContext()).getUserPptDownLoadData();
    }

    public static DownloadPptManager getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DownloadPptManager.class) {
                if (instance == null)
                    instance = new DownloadPptManager();
            }
        }

        return instance;
    }

    public void removeDownloadList(DownloadPptInfo downloadPptInfo){
        // Removal is by equals; an absent entry or an empty list leaves everything unchanged.
        if (downloadInfoList != null && downloadInfoList.size() > 0 && downloadInfoList.contains(downloadPptInfo)){
            downloadInfoList.remove(downloadPptInfo);
        }
    }

    public int getDownloadListCount(){
        return downloadInfoList.size();
    }

    /**
     * Entries whose state is 7, 1 or 2 are skipped; every other entry goes to the single-entry
     * overload. Both methods share the instance lock.
     */
    public synchronized void startDownload(List<DownloadPptInfo> downloadInfos) {
        if (downloadInfos != null && downloadInfos.size() > 0){
            for (DownloadPptInfo downloadInfo : downloadInfos){
                if (downloadInfo.getState() != 7
                        && downloadInfo.getState() != 1
                        && downloadInfo.getState() != 2){
                    startDownload(downloadInfo);
                }
            }
        }
    }

    public synchronized void startDownload(DownloadPptInfo downloadInfo) {

        // A stored entry that matches by course, ppt id, url (and name for non-PPT types) is
        // reused, so its saved settings drive the request; otherwise the argument becomes the new
        // entry.
        DownloadPptInfo localPptInfo = getDownloadInfo(downloadInfo);
        if (localPptInfo == null) localPptInfo = downloadInfo;

        // The entry is saved before the request is sent, so it is already in the database even if
        // URL building fails below.
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptDownLoadData(localPptInfo);
        DownloadCallback callback = new DownloadCallback(localPptInfo);
        // The URL always comes from the argument, while resume, rename and save path come from
        // localPptInfo, which may be the stored entry.
        String downloadUrl = downloadInfo.getUrl();
        // For "RES" downloads the stored url is Base64 text holding JSON; it is decoded and
        // rebuilt under a fixed resource base address, with the path chosen by type.
        if ("RES".equals(downloadInfo.getDownloadType())){
            StringBuffer urlSbuffer = new StringBuffer("http://resources.example/");
            try {
                if (!TextUtils.isEmpty(downloadInfo.getUrl())){
                    downloadUrl = new String(Base64.decode(downloadInfo.getUrl().getBytes(), Base64.DEFAULT));
                    LogHelper.d("AESCrypt", "AESCrypt:" + downloadUrl);
                    if ("img".equals(downloadInfo.getType()) || "audio".equals(downloadInfo.getType())){
                        JSONObject json = new JSONObject(downloadUrl);
                        urlSbuffer.append("booksource").append(File.separator).append("servicesbook").append(File.separator);
                        // Spaces in the JSON "path" become %20; for example "a b.png" becomes
                        // "a%20b.png" after the eisbn segment.
                        urlSbuffer.append(downloadInfo.getEisbn()).append(File.separator).append(json.getString("path").replace(" ", "%20"));
                    }else if ("video".equals(downloadInfo.getType())){
                        // For video, the login user name and token are added to the JSON, the JSON
                        // is AES-encrypted and URL-encoded, and the result becomes the value of
                        // the json query parameter.
                        JSONObject jsonObject = new JSONObject(downloadUrl);
                        jsonObject.put("username", BaseApplication.getInstance().getLoginUserData().getUserName());
                        jsonObject.put("token", Utils2_1.getToken());
                        downloadUrl = AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(jsonObject.toString());
                        urlSbuffer.append("medical").append(File.separator).append("pmph").append(File.separator);
                        urlSbuffer.append("pptVideo").append("?json=").append(URLEncoder.encode(downloadUrl));
                    }
                    downloadUrl = urlSbuffer.toString();
                }
            } catch (Exception e) {
                // No usable URL: the entry fails here instead of being requested.
                e.printStackTrace();
                // The order matters: the state is set first, then persisted, then posted, so
                // listeners and the database both see ERROR and no request is created.
                localPptInfo.setState(DownloadPPTState.ERROR);
                DBAdapter.getInstance(BaseApplication.getAppContext()).updateUserPptDownloadData(localPptInfo);
                EventBus.getDefault().post(new DownloadPptEvent(localPptInfo));
                return;
            }
        }
        Logg.d("downloadUrl", "downloadUrl:" + downloadUrl);
        // Resume, rename and save path are copied from the entry; setExecutor routes the request
        // onto the one-slot executor above.
        RequestParams params = new RequestParams(downloadUrl);
        params.setAutoResume(localPptInfo.isAutoResume());
        params.setAutoRename(localPptInfo.isAutoRename());
        params.setSaveFilePath(localPptInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // The callback keeps its own Cancelable, so the later cancel() calls on the callback stop
        // this request.
        callback.setCancelable(cancelable);
        callbackMap.put(localPptInfo, callback);

        // If an equal entry is already listed, the first one by equals gets localPptInfo's fields
        // copied onto it; when it is the same object, the copies change nothing. Otherwise the
        // entry is appended.
        if (downloadInfoList.contains(localPptInfo)){
            int index = downloadInfoList.indexOf(localPptInfo);
            downloadInfoList.get(index).setType(localPptInfo.getType());
            downloadInfoList.get(index).setIndex(localPptInfo.getIndex());
            downloadInfoList.get(index).setSrcid(localPptInfo.getSrcid());
            downloadInfoList.get(index).setEisbn(localPptInfo.getEisbn());
            downloadInfoList.get(index).setDownloadType(localPptInfo.getDownloadType());
            downloadInfoList.get(index).setFileSavePath(localPptInfo.getFileSavePath());
            downloadInfoList.get(index).setState(localPptInfo.getState());
            downloadInfoList.get(index).setCourseId(localPptInfo.getCourseId());
            downloadInfoList.get(index).setPptId(localPptInfo.getPptId());
            downloadInfoList.get(index).setExtern(localPptInfo.getExtern());
            downloadInfoList.get(index).setUrl(localPptInfo.getUrl());
            downloadInfoList.get(index).setType(localPptInfo.getType());
            downloadInfoList.get(index).setPassword(localPptInfo.getPassword());
        }else
            downloadInfoList.add(localPptInfo);
    }

    /**
     * The parameter hides the field of the same name, so this loop runs over the caller's list. It
     * only cancels requests and changes no state or list membership.
     */
    public void stopDownload(List<DownloadPptInfo> downloadInfoList) {
        if(downloadInfoList != null && downloadInfoList.size() > 0) {
            for(DownloadPptInfo downloadInfo : downloadInfoList) {
                Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
                if(cancelable != null) {
                    cancelable.cancel();
                }
            }
        }
    }

    /**
     * Cancels the live request of every listed entry; entries without a stored callback are
     * skipped.
     */
    public void stopAllDownload() {
        for(DownloadPptInfo downloadInfo : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if(cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    /**
     * Wifi检查， 非Wifi环境显示提示
     * @return 可以下载返回true，否则返回false并提示
     */
    public boolean wifiCheck(){
        // Downloading is refused with a toast when the "is_wifi_download" preference (default
        // true) is on and ConnectionUtil reports a network type other than 0; otherwise it returns
        // true.
        if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && ConnectionUtil.getNetworkType()!= 0){
            Toast.makeText(BaseApplication.getInstance(), R.string.wifi_download_promption, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 暂停所有未完成的任务
     */
    public void allWifiPause(){
        for(DownloadPptInfo downloadInfo : downloadInfoList) {
            // Every entry whose state is not 3 is cancelled.
            if (downloadInfo.getState() != 3){
                DownloadCallback callback = callbackMap.get(downloadInfo);
                if(callback != null) {
                    // wifiStop is true only while cancel() runs and is reset right after, so later
                    // cancels of the same callback run with it false.
                    callback.setWifiStop(true);
                    callback.cancel();
                    callback.setWifiStop(false);
                }
            }
        }
    }


    /**
     * 重新开始被暂停的任务
     */
    public  void restartAllWifiPause(){
        for(DownloadPptInfo downloadInfo : downloadInfoList) {
            // Only entries in state 4 are restarted. Each one is already in the list, so
            // startDownload updates it in place instead of appending, and the loop's list is not
            // resized mid-iteration.
            if (downloadInfo.getState() == 4){
                startDownload(downloadInfo);
            }
        }
    }

    public void restartAllDownload(){
        for(DownloadPptInfo downloadInfo : downloadInfoList) {
            // States 1, 2 and 5 are restarted; as in restartAllWifiPause, in-place updating keeps
            // the loop's list unchanged in size.
            if (downloadInfo.getState() == 1
                    || downloadInfo.getState() == 2
                    || downloadInfo.getState() == 5){
                startDownload(downloadInfo);
            }
        }
    }

    public void removeDownload(List<DownloadPptInfo> downloadInfoList) {
        if(downloadInfoList != null && downloadInfoList.size() > 0) {
            for(DownloadPptInfo downloadInfo : downloadInfoList) {
                // Both state fields are reset to 0 on the caller's objects before they leave the
                // list.
                downloadInfo.setFileDownloadState(0);
                downloadInfo.setState(0);
                int index = this.downloadInfoList.indexOf(downloadInfo);
                if (index != -1){
                    // The cancel looks up the listed entry found by indexOf rather than the
                    // argument, so an equal but separate object still reaches the right callback.
                    Callback.Cancelable cancelable = callbackMap.get(this.downloadInfoList.get(index));
                    if(cancelable != null) {
                        cancelable.cancel();
                    }
                }
            }
        }

        // Membership is removed only after all the cancels, and only for a non-empty argument.
        if (downloadInfoList != null && downloadInfoList.size() > 0)
            this.downloadInfoList.removeAll(downloadInfoList);
    }

    /**
     * Returns the first listed entry that matches the query, or null. A query with an empty
     * courseId, pptId or url (or name, for non-PPT types) never matches.
     */
    public DownloadPptInfo getDownloadInfo(DownloadPptInfo downloadInfo){
        DownloadPptInfo info = null;
        if (downloadInfoList != null){
            for (DownloadPptInfo dInfo : downloadInfoList){
                // Only the query's downloadType is checked. For example, a "PPT" query with course
                // "c1", ppt "p1" and url "u" matches a stored entry with the same three even when
                // the names differ.
                if ("PPT".equals(downloadInfo.getDownloadType())){
                    if (!TextUtils.isEmpty(downloadInfo.getCourseId()) && downloadInfo.getCourseId().equals(dInfo.getCourseId())
                            && !TextUtils.isEmpty(downloadInfo.getPptId()) && downloadInfo.getPptId().equals(dInfo.getPptId())
                            && !TextUtils.isEmpty(downloadInfo.getUrl()) && downloadInfo.getUrl().equals(dInfo.getUrl())){
                        info = dInfo;
                        break;
                    }
                }else{
                    if (!TextUtils.isEmpty(downloadInfo.getCourseId()) && downloadInfo.getCourseId().equals(dInfo.getCourseId())
                            && !TextUtils.isEmpty(downloadInfo.getPptId()) && downloadInfo.getPptId().equals(dInfo.getPptId())
                            && !TextUtils.isEmpty(downloadInfo.getUrl()) && downloadInfo.getUrl().equals(dInfo.getUrl())
                            && !TextUtils.isEmpty(downloadInfo.getName()) && downloadInfo.getName().equals(dInfo.getName())){
                        info = dInfo;
                        break;
                    }

                }
            }
        }

        return info;
    }


    /**
     * 取消所有未完成的解压任务
     */
    public void removeAllZipThread() {
        // Each entry is handled inside its own try, so one failing cancel does not stop the rest,
        // and the map is cleared afterwards whatever happened.
        if (!zipMap.isEmpty()) {
            Iterator<Map.Entry<String, UnZipPptTask>> iter = zipMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry<String, UnZipPptTask> entry = iter.next();
                    UnZipPptTask zipThread = entry.getValue();

                    if (zipThread != null) {
                        // Tasks that have already finished are left alone; the others are
                        // cancelled with interruption allowed.
                        if (zipThread.getStatus() != AsyncTask.Status.FINISHED) {
                            zipThread.cancel(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            zipMap.clear();
        }

    }

}
