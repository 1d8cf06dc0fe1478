/*
 * Keeps the signed-in user's book download list in memory, starts and cancels book downloads
 * through xUtils HTTP requests, and writes each status change to the database. startDownload finds
 * or creates a record, wires up a DownloadCallback that is handed this manager as its view
 * interface, and queues the request on a one-thread executor, so requests are fetched one after
 * another. The on* methods save a status number for the book, then pass the event to the optional
 * view set with setDownloadViewInterface. A finished download leaves the list and starts an unzip
 * thread, kept per book id in zipMap.
 */
package com.rw.learning.zengzhi.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.main.UnzipFileThread;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.wlx.common.util.ConnectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图书下载下载管理类
 */
public final class DownloadManager implements DownloadViewInterface {

    private static final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * With one pool thread only one request is fetched at a time; later ones wait in the
     * executor's queue.
     */
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    private List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    /**
     * Maps each record to its callback, which is also its Cancelable. startDownload adds entries
     * and nothing here removes them, so restarting a record replaces its callback.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<DownloadInfo, DownloadCallback>(5);
    private DownloadViewInterface downloadViewInterface;
    /**
     * Set on the first getInstance call only; every database call in this class goes through it.
     */
    private static Context context;
    private static volatile DownloadManager instance;
    /**
     * Unzip threads keyed by book id, filled by onSuccess and emptied by removeAllZipThread.
     */
    public Map<String, UnzipFileThread> zipMap = new HashMap<>();

    /**
     * The list is loaded during construction, which is why getInstance assigns context before
     * calling new.
     */
    private DownloadManager() {
        refreshDownloadList();
    }

    /**
     * Reloads the current user's downloads from the database. The old list is emptied, then the
     * field points at the list returned, so positions used by getDownloadInfo(int) can change.
     */
    public void refreshDownloadList() {
        UserBean user = DBAdapter.getInstance(context).getUserInfoData();
        downloadInfoList.clear();
        downloadInfoList = DBAdapter.getInstance(context).getUserDownLoadData(user);
    }

    /**
     * The view is optional; each on* method checks it for null before forwarding.
     */
    public void setDownloadViewInterface(DownloadViewInterface downloadViewInterface) {
        this.downloadViewInterface = downloadViewInterface;
    }

    /**
     * Double-checked locking on the volatile field. The context passed on later calls is ignored,
     * so the first caller decides the context used by every database call.
     */
    public static DownloadManager getInstance(Context mcontext) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    context = mcontext;
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除完整下载
     * @param info
     * @throws DbException
     */
    public void deleteFinishedDownloadInfo(DownloadInfo info) throws DbException {
        DBAdapter.getInstance(context).deleteFinished(info);
    }

    /**
     * 更新下载
     * @param info
     * @throws DbException
     */
    public void updateDownloadInfo(DownloadInfo info) throws DbException {
        DBAdapter.getInstance(context).saveUserDownLoadData(info);
    }

    public int getDownloadListCount(){
        return downloadInfoList.size();
    }

    /**
     * A position in the current list; an out-of-range value throws IndexOutOfBoundsException from
     * List.get.
     */
    public DownloadInfo getDownloadInfo(int index){
        return  downloadInfoList.get(index);
    }

    public synchronized void startDownload(
            final DownloadInfo info) {
        // The path is made absolute so the lookup below matches records created here, which store
        // the absolute form; for example a relative books/1.zip becomes the absolute path saved at
        // creation.
        String fileSavePath = new File(info.getFileSavePath()).getAbsolutePath();
        // An existing record with the same book id and path is reused, so its stored url and flags
        // take precedence over those in info.
        DownloadInfo downloadInfo = getDownloadInfo(info.getBookId(), fileSavePath);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(info.getUrl());
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setBookId(info.getBookId());
            // Only new records are saved here; a reused record is not written again.
            DBAdapter.getInstance(context).saveUserDownLoadData(downloadInfo);
        }

        DownloadCallback callback = new DownloadCallback(downloadInfo);
        callback.setDownloadManager(this);
        callback.setDownloadViewInterface(this);
        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // The cancelable is stored on the callback, and stopDownload later cancels through the
        // callback kept in callbackMap.
        callback.setCancelable(cancelable);
        callbackMap.put(downloadInfo,callback);
        // contains and indexOf use DownloadInfo.equals; a matching entry has its fields
        // overwritten from downloadInfo, otherwise the record is appended at the end.
        if (downloadInfoList.contains(downloadInfo)) {
            int index = downloadInfoList.indexOf(downloadInfo);
            downloadInfoList.get(index).setBookId(downloadInfo.getBookId());
            downloadInfoList.get(index).setFileSavePath(downloadInfo.getFileSavePath());
            downloadInfoList.get(index).setUrl(downloadInfo.getUrl());
            downloadInfoList.get(index).setState(downloadInfo.getState());
            downloadInfoList.get(index).setId(downloadInfo.getId());
        }else{
            downloadInfoList.add(downloadInfo);
        }
    }

    /**
     * Positions shift after refreshDownloadList or any removal, so the index must come from the
     * current list.
     */
    public void stopDownload(int index) {
        DownloadInfo downloadInfo = downloadInfoList.get(index);
        stopDownload(downloadInfo);
    }

    /**
     * 停止下载
     * @param downloadInfo
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        // DownloadCallback is itself a Callback.Cancelable. Nothing happens for a record never
        // started through startDownload, and the record stays both in the list and in callbackMap.
        Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public void stopAllDownload() {
        // Cancels every listed record that has a callback, without changing the list.
        for (DownloadInfo downloadInfo : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public boolean wifiCheck() {
        // Fails with a toast when the is_wifi_download preference (true when unset) is on and the
        // network type is anything but 0; otherwise returns true with no message.
        if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && 0 != ConnectionUtil.getNetworkType()) {
            Toast.makeText(BaseApplication.getInstance(), R.string.wifi_download_promption,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * wifi情况下暂停所有的下载
     */
    public void allWifiPause() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // STOPPED records are skipped. The wifi-stop flag is raised only around cancel() and
            // cleared straight after, so it is not left set for later cancels.
            if (downloadInfo.getState() != DownloadState.STOPPED) {
                DownloadCallback cancelable = callbackMap.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.setWifiStop(true);
                    cancelable.cancel();
                    cancelable.setWifiStop(false);
                }
            }
        }
    }

    /**
     * 重启所有wifi情况下等待下载的状态
     */
    public void restartAllWifiPause() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // Only WIFISTOP records restart, through startDownload, which reuses the record
            // matched by book id and path.
            if (downloadInfo.getState() == DownloadState.WIFISTOP) {
                startDownload(downloadInfo);
            }
        }
    }

    /**
     * 重新启动下载等待中的所有正在执行的操作
     */
    public void restartAllDownload() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // STOPPED, FINISHED, WIFISTOP and NOTDOWNLOAD records are left alone.
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.ERROR) {
                startDownload(downloadInfo);
            }
        }
    }

    /**
     * Cancels, then drops the entry from the in-memory list only; the database row and the
     * callbackMap entry remain, and deleteFinishedDownloadInfo is the call that removes the row.
     */
    public void removeDownload(int index) throws DbException {
        DownloadInfo downloadInfo = downloadInfoList.get(index);
        stopDownload(downloadInfo);
        downloadInfoList.remove(index);
    }


    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        stopDownload(downloadInfo);
        downloadInfoList.remove(downloadInfo);
    }


    /**
     * Linear search for the first record whose book id and save path both equal the arguments, or
     * null. bookId and path must be non-null because equals is called on them.
     */
    public DownloadInfo getDownloadInfo(String bookId, String path) {
        DownloadInfo downloadInfo = null;
        if (downloadInfoList!=null){
            for (DownloadInfo dInfo : downloadInfoList) {
                if (bookId.equals(dInfo.getBookId())&&path.equals(dInfo.getFileSavePath())) {
                    downloadInfo = dInfo;
                    break;
                }
            }
        }
        return downloadInfo;
    }

    @Override
    public void onWaiting(DownloadInfo downloadInfo) {
        // Each event stores a fixed number for the book before forwarding: waiting 5, started 1,
        // success 2, success with error 4, error 0, and cancel 6 for a wifi pause or 0 otherwise.
        DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 5);
        if (downloadViewInterface != null)
            downloadViewInterface.onWaiting(downloadInfo);
    }

    @Override
    public void onStarted(DownloadInfo downloadInfo) {
        DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 1);
        if (downloadViewInterface != null)
            downloadViewInterface.onStarted(downloadInfo);
    }

    @Override
    public void onLoading(DownloadInfo downloadInfo, long total, long current) {
        // Progress is saved on every loading event, with total and current as the callback reports
        // them.
        DBAdapter.getInstance(context).updataBookBeanData(downloadInfo.getBookId(), total, current);
        if (downloadViewInterface != null)
            downloadViewInterface.onLoading(downloadInfo, total, current);
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo, File result, String errorString) {
        // Counts as success only with no error text and a non-null file. The record then leaves
        // the in-memory list; a failed result keeps it listed.
        if (TextUtils.isEmpty(errorString) && result != null) {
            downloadInfoList.remove(downloadInfo);
            DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 2);
            //解压
            UnzipFileThread unZipThread = DownloadManager.getInstance(context).zipMap.get(downloadInfo.getBookId());
            if (unZipThread == null) {
                unZipThread = new UnzipFileThread(downloadInfo.getBookId(), context);
                DownloadManager.getInstance(context).zipMap.put(downloadInfo.getBookId(), unZipThread);
            }
            if (!unZipThread.isThreadRun()) {
                unZipThread.start();
            }
        } else {
            DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 4);
        }
        if (downloadViewInterface != null)
            downloadViewInterface.onSuccess(downloadInfo, result, errorString);
    }

    @Override
    public void onError(DownloadInfo downloadInfo, Throwable ex, boolean isOnCallback) {
        DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 0);
        if (downloadViewInterface != null)
            downloadViewInterface.onError(downloadInfo, ex, isOnCallback);
    }

    @Override
    public void onCancelled(DownloadInfo downloadInfo, Callback.CancelledException cex, boolean isWifiPause) {
        if (isWifiPause) {
            DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 6);
        } else {
            DBAdapter.getInstance(context).updataBookStatusData(downloadInfo.getBookId(), 0);
        }
        if (downloadViewInterface != null)
            downloadViewInterface.onCancelled(downloadInfo, cex, isWifiPause);
    }

    /**
     * Stops each unzip thread that reports running. An exception from one entry is printed and the
     * loop moves on to the next, and the map is emptied afterwards in either case.
     */
    public void removeAllZipThread() {
        if (!zipMap.isEmpty()) {
            Iterator<Map.Entry<String, UnzipFileThread>> iter = zipMap.entrySet().iterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry<String, UnzipFileThread> entry = iter.next();
                    UnzipFileThread zipThread = entry.getValue();
                    if (zipThread != null && zipThread.isThreadRun())
                        zipThread.stopUnZipThread();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            zipMap.clear();
        }
    }
}
