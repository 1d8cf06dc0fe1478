/*
 * Runs 3D-model downloads through a lazily created singleton. startDownload saves the bean to the
 * database, starts an xUtils GET on a one-thread executor, and files the new
 * Download3DModelCallback in callbackMap under the key "id_sourceid". The stop and remove methods
 * rebuild that key from each bean to reach its callback and cancel it. downloadInfoList holds the
 * beans this manager tracks; it is seeded from the database at construction and trimmed by the
 * callback after a successful download, while zipMap collects the unzip tasks that callback
 * starts.
 */
package com.obnerio.download;

import android.os.AsyncTask;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Download3DModelManage {

    /**
     * With one thread, downloads run one after another and later requests wait in the queue.
     */
    private static final int MAX_DOWNLOAD_THREAD = 1;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile Download3DModelManage instance = null;
    /**
     * This is a plain HashMap keyed by sourceid and filled from Download3DModelCallback.onSuccess.
     */
    public Map<String, UnZip3DModelTask> zipMap = new HashMap<>();
    private final Executor executor;
    /**
     * Membership checks on this list rely on AddCourseVideoBean's equals. refreshDownloadList
     * swaps in a new list object rather than refilling this one.
     */
    private List<AddCourseVideoBean> downloadInfoList = new ArrayList<AddCourseVideoBean>();
    /**
     * The key is the id and the sourceid joined by an underscore; for example, id 12 and sourceid
     * "a7" give "12_a7".
     */
    private final ConcurrentHashMap<String, Download3DModelCallback> callbackMap =
        new ConcurrentHashMap<String, Download3DModelCallback>(5);

    private Download3DModelManage() {
        this.executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
        // Because of this call, the first getInstance call queries the database for the logged-in
        // user.
        refreshDownloadList();
    }
    public static Download3DModelManage getInstance()
    {
        if(instance == null)
        {
            synchronized (Download3DModelManage.class)
            {
                if(instance == null){
                    instance = new Download3DModelManage();
                }
            }
        }
        return instance;
    }
    public void refreshDownloadList() {
        downloadInfoList.clear();
        // The list becomes the DAO's result for the logged-in user's rows in state 7.
        downloadInfoList = CourseDatabaseHelper.getInstance().addCourseVideoDao().getByDownloadState(UserService
            .getInstance().getLoginUser().getUID(), 7);
    }

    public void removeDownloadList(AddCourseVideoBean downloadInfo) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            if (downloadInfoList.contains(downloadInfo)) {
                downloadInfoList.remove(downloadInfo);
            }
        }
    }

    /**
     * The method is synchronized so that two starts cannot interleave their lookup, insert and
     * registration.
     */
    public synchronized void startDownload(AddCourseVideoBean addCourseVideoBean,String downloadUrl) {
        addCourseVideoBean.setUid(UserService.getInstance().getLoginUser().getUID());
        AddCourseVideoBean existAddCourseVideoBean = CourseDatabaseHelper.getInstance().addCourseVideoDao()
            .getBySourceId(addCourseVideoBean.getSourceid(), UserService.getInstance().getLoginUser().getUID());
        if (existAddCourseVideoBean == null) {
            // The row id from insert is stored before the callback key is built below, so
            // stopDownload and removeDownload can rebuild the same key from this bean.
            long id = CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(addCourseVideoBean);
            addCourseVideoBean.setId(id);
        } else {
            addCourseVideoBean.setId(existAddCourseVideoBean.getId());
            CourseDatabaseHelper.getInstance().addCourseVideoDao().update(addCourseVideoBean);
        }

        Download3DModelCallback modelCallback = new Download3DModelCallback(addCourseVideoBean);
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(addCourseVideoBean.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, modelCallback);
        // The handle exists only after get returns; a cancel on the callback before this line only
        // sets its flag.
        modelCallback.setCancelable(cancelable);
        callbackMap.put(String.format("%s_%s", String.valueOf(addCourseVideoBean.getId()), addCourseVideoBean
            .getSourceid()), modelCallback);

        // An equal bean keeps its position in the list but is replaced by this instance, whose id
        // and uid were just set.
        if (downloadInfoList.contains(addCourseVideoBean)) {
            int index = downloadInfoList.indexOf(addCourseVideoBean);
            downloadInfoList.set(index, addCourseVideoBean);
        } else {
            downloadInfoList.add(addCourseVideoBean);
        }
    }

    public void stopDownload(List<AddCourseVideoBean> courseVideoList) {
        // Each bean needs the same id and sourceid that were used at start; a bean with no
        // registered callback is skipped.
        if (courseVideoList != null && courseVideoList.size() > 0) {
            for (AddCourseVideoBean addCourseVideoBean : courseVideoList) {
                Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf
                    (addCourseVideoBean.getId()), addCourseVideoBean
                    .getSourceid()));
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        }
    }

    public void stopAllDownload() {
        for (AddCourseVideoBean addCourseVideoBean : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf(addCourseVideoBean
                .getId()), addCourseVideoBean.getSourceid()));
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public boolean wifiCheck() {
        // Returns true when the Wi-Fi-only setting (default true) is off or the current network is
        // Wi-Fi. For example, with the setting on over mobile data it returns false.
        return !PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download",
            true) || ConnectionUtil.getNetworkType() == ConnectionUtil.TYPE_WIFI;
    }

    public void allWifiPause() {
        for (AddCourseVideoBean addCourseVideoBean : downloadInfoList) {
            // Beans already in state 3 are left alone. For the others, the Wi-Fi flag is raised
            // only around the cancel call and cleared right after it.
            if (addCourseVideoBean.getFileDownloadState() != 3) {
                Download3DModelCallback callback = callbackMap.get(String.format("%s_%s", String.valueOf
                    (addCourseVideoBean.getId()), addCourseVideoBean
                    .getSourceid()));
                if (callback != null) {
                    callback.setWifiStop(true);
                    callback.cancel();
                    callback.setWifiStop(false);
                }
            }
        }
    }

    public void removeAllDownload() {
        // Cancels every tracked download, then empties the list. callbackMap, zipMap and the
        // database rows are left as they are.
        if (downloadInfoList != null) {
            stopAllDownload();
            downloadInfoList.clear();
        }
    }

    public void restartAllWifiPause() {
        for (AddCourseVideoBean downloadInfo : downloadInfoList) {
            int courseDownloadState = downloadInfo.getFileDownloadState();
        }
    }

    public void restartAllDownload() {
        for (AddCourseVideoBean downloadInfo : downloadInfoList) {
            if (downloadInfo.getFileDownloadState() == 1 || downloadInfo.getFileDownloadState()
                == 2) {

            } else {
                int courseDownloadState = downloadInfo.getFileDownloadState();
            }
        }
    }

    public void removeDownload(List<AddCourseVideoBean> courseVideoList) {
        // Every given bean gets state 0 and is deleted from the database. It is cancelled and
        // dropped from downloadInfoList only when a callback is registered under its key.
        if (courseVideoList != null && courseVideoList.size() > 0) {
            for (AddCourseVideoBean addCourseVideoBean : courseVideoList) {
                addCourseVideoBean.setFileDownloadState(0);
                Callback.Cancelable cancelable = callbackMap.get(String.format("%s_%s", String.valueOf
                    (addCourseVideoBean.getId()), addCourseVideoBean
                    .getSourceid()));
                if (cancelable != null) {
                    cancelable.cancel();
                    downloadInfoList.remove(addCourseVideoBean);
                }
            }
            AddCourseVideoBean[] addCourseVideoBeans = new AddCourseVideoBean[courseVideoList.size()];
            AddCourseVideoBean[] addCourseVideoBeans1 = courseVideoList.toArray(addCourseVideoBeans);
            CourseDatabaseHelper.getInstance().addCourseVideoDao().delete(addCourseVideoBeans1);
        }
    }

    public void removeAllZipThread() {
        // Tasks that have not finished are cancelled with interruption, and the map is then
        // emptied. An exception during the loop is printed and skips the clear.
        if (zipMap.isEmpty()) {
            return;
        }
        try {
            for (Map.Entry entry : zipMap.entrySet()) {
                UnZipPptTask task = (UnZipPptTask) entry.getValue();
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);
                }
            }
            zipMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
