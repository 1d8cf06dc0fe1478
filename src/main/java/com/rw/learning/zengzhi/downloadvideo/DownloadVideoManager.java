/*
 * Queues video downloads and runs them one at a time. The queue is read from the database on first
 * use, each video has a VideoDownloader and optionally a listener under its key string, and
 * downLoadingBean marks the video being fetched. addDownLoadToQueue appends a video and starts one
 * when idle; startNextWaitingDownload picks the first queued video whose status is neither 1 nor 2
 * and marks it 2. Statuses are plain ints on each VideoBean, changed in memory by updateStatus and
 * in the database only where DBAdapter is called.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.content.Context;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.wlx.common.util.ConnectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频下载管理类
 */
public class DownloadVideoManager {

    /**
     * One downloader per video key, created by startDownload on first use and reused after that.
     */
    private Map<String, VideoDownloader> downloaders;
    private static DownloadVideoManager instance;
    private List<VideoBean> downloadList;
    private Context mContext;
    private VideoBean downLoadingBean;

    private HashMap<String, VideoDownLoadInter> listeners;

    private DownloadVideoManager() {
        downloaders = new HashMap<String, VideoDownloader>();
        downloadList = new ArrayList<VideoBean>();
        listeners = new HashMap<String, VideoDownLoadInter>();
        mContext = BaseApplication.getInstance();
        downloadList.addAll(DBAdapter.getInstance(mContext).getVideoBeanList(null, true));
    }

    private UpdateViewInterface updateViewInterface;

    public void setUpdateViewInterface(UpdateViewInterface updateViewInterface) {
        this.updateViewInterface = updateViewInterface;
    }

    public UpdateViewInterface getUpdateViewInterface() {
        return updateViewInterface;
    }

    /**
     * Synchronized lazy singleton; the first call also reads the queue from the database.
     */
    public synchronized static DownloadVideoManager getInstance() {
        if (instance == null) {
            instance = new DownloadVideoManager();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy; reloadDownLoadVedio refills this same object, so
     * references held by callers stay valid.
     */
    public List<VideoBean> getDownloadList() {
        return downloadList;
    }

    public void reloadDownLoadVedio() {
        downloadList.clear();
        downloadList.addAll(DBAdapter.getInstance(mContext).getVideoBeanList(null, true));
    }

    /**
     * 注册下载回调
     *
     * @param key
     * @param listener
     */
    public void registerReceivedNotifyListener(String key,
                                               VideoDownLoadInter listener) {
        // An earlier listener for the key is replaced, and an existing downloader switches to the
        // new one at once; a downloader created later picks it up in startDownload.
        synchronized (listeners) {
            if (listeners.containsKey(key)) {
                listeners.remove(key);
            }
            listeners.put(key, listener);
            VideoDownloader downloader = downloaders.get(key);
            if (downloader != null) {
                downloader.setDownLoadInter(listener);
            }
        }
    }

    /**
     * 反注册下载回调
     *
     * @param key
     */
    public void unregisterReceivedNotifyListener(String key) {
        // Drops both the listener and the downloader for the key without pausing the downloader;
        // any exception is swallowed.
        try {
            synchronized (listeners) {
                if (listeners.containsKey(key)) {
                    listeners.remove(key);
                }
                if (downloaders.containsKey(key)) {
                    downloaders.remove(key);
                }
            }
        } catch (Exception e) {

        }
    }

    public boolean wifiCheck() {
        // Same rule as the book manager: false with a toast when the wifi-only preference (default
        // true) is on and the network type is not 0.
        if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && 0 != ConnectionUtil.getNetworkType()) {
            Toast.makeText(BaseApplication.getInstance(), R.string.wifi_download_promption,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 下载
     *
     * @param loadInfo
     */
    public void startDownload(VideoBean loadInfo) {
        // 提交下载任务

        String serviceBookId = loadInfo.serviceBookId;
        String key = loadInfo.getKeyString();
        String localfile = loadInfo.getFilePathTmp();
        // Once built for a key, the downloader is reused, so the url and temporary file given at
        // creation stay in effect.
        VideoDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            loadInfo.setUrlString(loadInfo.path);
            downloader = new VideoDownloader(loadInfo.urlString, localfile, mContext);
            downloaders.put(key, downloader);
        }
        // The listener is attached on every start and may be null when none was registered for the
        // key.
        downloader.setDownLoadInter(listeners.get(key));
        // downLoadingBean changes only when a download really starts; for a video already
        // downloading the call does nothing more.
        if (!downloader.isdownloading()) {
            downLoadingBean = loadInfo;
            downloader.download(loadInfo);
        }
    }

    /**
     * 暂停停止下载
     *
     * @param key
     */
    public void pauseDownload(String key) {
        // No-op when no downloader exists for the key.
        if (downloaders != null && downloaders.containsKey(key)) {
            VideoDownloader downloader = downloaders.get(key);
            downloader.pause();
        }
    }

    /**
     * 设置为等待下载
     *
     * @param key
     */
    public void setWaitingDownload(String key) {
        if (downloaders != null && downloaders.containsKey(key)) {
            VideoDownloader downloader = downloaders.get(key);
            downloader.waiting();
        }
    }

    /**
     * wifi情况下暂停下载
     */
    public void setWifiPause(String key) {
        if (downloaders != null && downloaders.containsKey(key)) {
            VideoDownloader downloader = downloaders.get(key);
            downloader.setWifiPause();
        }
    }

    /**
     * 下载中如果点击到一个等待的更换另一个开始下载
     */
    public void restartClickWatingDownload(VideoBean bean) {
        synchronized (this) {
            // Example: A is downloading and the user taps B with status 3; A's downloader is set
            // waiting and A gets status 3 in memory, B is marked 2 and started, and becomes
            // downLoadingBean.
            if (downLoadingBean != null && 2 != bean.downLoadStatus) {//如果当前有正在下载的且该视频不在下载中
                setWaitingDownload(downLoadingBean.getKeyString());
                updateStatus(downLoadingBean, 3, -1);//下载中的更新为等待
                bean.downLoadStatus = 2;
            }
            startDownload(bean);

        }
    }

    /**
     * 停止全部下载
     */
    public void pauseDownload() {
        // Every queued video gets status 1 in the database, downloading or not, while in-memory
        // statuses stay as they were.
        for (VideoBean bean : downloadList) {
            VideoDownloader downLoader = downloaders.get(bean.getKeyString());
            if (downLoader != null && downLoader.isdownloading()) {
                downLoader.pause();
                downLoadingBean = null;
            }
            DBAdapter.getInstance(mContext).updateVideoStatusData(bean.serviceBookId, bean.path, 1);
        }
    }

    /**
     * 退出时清理
     */
    public void clearDownloaders() {
        // Only the tracked download is paused before downloaders and the queue are emptied;
        // listeners stay registered.
        if (downLoadingBean != null) {
            VideoDownloader downloader = downloaders.get(downLoadingBean.getKeyString());
            if (downloader != null) {
                downloader.pause();
            }
            downLoadingBean = null;
        }
        downloaders.clear();
        downloadList.clear();
    }

    /**
     * 获取待下载视频数量
     *
     * @return
     */
    public int getDownLoadSize() {
        return downloadList.size();
    }

    /**
     * 添加到下载队列准备下载
     *
     * @param bean
     */
    public void addDownLoadToQueue(VideoBean bean, boolean isUpdateView) {
        // The next video is started before this bean is saved to the database, and only when
        // nothing is downloading. notifyReloadVideo receives the path for both its directory and
        // file arguments.
        downloadList.add(bean);
        if (updateViewInterface != null)
            updateViewInterface.notifyReloadVideo(bean.path, bean.path, "downloading", bean.isbn);//通知界面刷新视频
        if (downLoadingBean == null) {
            startNextWaitingDownload();
        }
        DBAdapter.getInstance(mContext).saveVideoData(bean);
        if (isUpdateView && updateViewInterface != null)
            updateViewInterface.notifyVideoCatalog(bean);
    }

    /**
     * 开始下载下一个
     */
    public void startNextWaitingDownload() {
        // Starts at most one video per call: entries with status 2 or 1 are skipped and the first
        // other one is marked 2 and started. Under the wifi-only rule on a network type other than
        // 0 it returns quietly, without the toast wifiCheck shows.
        if (downLoadingBean == null) {
            for (VideoBean vb : downloadList) {
                if (2 == vb.downLoadStatus || 1 == vb.downLoadStatus)
                    continue;
                if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && 0 != ConnectionUtil.getNetworkType()) {
                    return;
                }
                vb.downLoadStatus = 2;
                startDownload(vb);
                return;
            }
        }
    }

    /**
     * 更新下载支状态
     *
     * @param bean
     */
    public void updateStatus(VideoBean bean, int status, int position) {
        if (bean != null) {
            // indexOf uses VideoBean.equals; when it finds nothing, the first entry with the same
            // serviceBookId and path is updated instead. With a null bean the position is used, so
            // updateStatus(null, 3, 0) sets the first entry to 3, and -1 changes nothing. Only
            // memory changes.
            int index = downloadList.indexOf(bean);
            if (index == -1) {
                for (VideoBean videoBean : downloadList) {
                    if (videoBean.serviceBookId.equals(bean.serviceBookId) && videoBean.path.equals(bean.path)) {
                        videoBean.downLoadStatus = status;
                        break;
                    }
                }
            } else {
                downloadList.get(index).downLoadStatus = status;
            }
        } else if (position != -1) {
            downloadList.get(position).downLoadStatus = status;
        }
    }

    /**
     * 删除下载
     *
     * @param videoBean
     * @param position
     */
    public void removeSuccess(VideoBean videoBean, int position) {
        // A non-null bean is removed by equals; otherwise a position other than -1 removes by
        // index.
        if (videoBean != null) {
            downloadList.remove(videoBean);
        } else if (position != -1) {
            downloadList.remove(position);
        }
    }

    /**
     * 获取正在下载的bean
     *
     * @return
     */
    public VideoBean getDownloadingBean() {
        return downLoadingBean;
    }

    /**
     * 清理下载中的状态
     */
    public void clearDownLoadBean() {
        downLoadingBean = null;
    }

    /**
     * 重新下载正在下载和等待下载的视频
     */
    public void restartDownloading() {
        // Nothing restarts under the wifi-only rule on a network type other than 0.
        if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && 0 != ConnectionUtil.getNetworkType()) {
            return;
        }
        boolean hasDownloading = false;//是否有正在下载的视频
        // Only the first video with status 2 or 5 is considered, and it is restarted if it has no
        // downloader or its downloader is idle. When no video has either status, the next waiting
        // one is started instead.
        for (VideoBean vb : downloadList) {
            if (2 == vb.downLoadStatus || 5 == vb.downLoadStatus) {
                hasDownloading = true;
                if (!downloaders.containsKey(vb.getKeyString()) || !downloaders.get(vb.getKeyString()).isdownloading()) {
                    startDownload(vb);
                }
                break;
            }
        }
        if (!hasDownloading)
            startNextWaitingDownload();
    }

    /**
     * 根据书的ID删除视频
     */
    public void removeVideoByBookId(String mBookId) {
        // Matches are collected and removed after the loop, since removing inside the for-each
        // would throw ConcurrentModificationException. Unregistering also drops each matching
        // downloader, and the last call lets the next queued video start once the current one was
        // paused. mBookId must be non-null.
        List<VideoBean> removeList = new ArrayList<>();
        for (VideoBean bean : downloadList) {
            if (mBookId.equals(bean.serviceBookId)) {
                // 取消下载中的任务
                VideoDownloader downLoader = downloaders.get(bean.getKeyString());
                if (downLoader != null && downLoader.isdownloading()) {
                    downLoader.pause();
                    downLoadingBean = null;
                }
                unregisterReceivedNotifyListener(bean.getKeyString());
                removeList.add(bean);
            }
        }
        downloadList.removeAll(removeList);
        startNextWaitingDownload();
    }

    /**
     * View callbacks; this class itself calls only notifyVideoCatalog and notifyReloadVideo.
     */
    public interface UpdateViewInterface {

        void notifyVideoCatalog(VideoBean videoBean);

        void notifyVideoCatalogDelete(VideoBean videoBean);

        void notifyReloadVideo(String dirName, String filePath, String state, String isbn);

        void notifyUpdateAllCheck(boolean isFrash);
    }

}
