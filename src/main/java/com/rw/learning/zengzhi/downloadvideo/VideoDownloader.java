/*
 * Downloads one video to a local file over HTTP, resuming from a byte offset, and reports
 * progress, speed, pause, failure and completion to a listener or, when no listener is set, to the
 * download manager and database. A caller sets the listener, then calls download, which starts a
 * worker thread unless the task is already downloading or the network check fails. The shared
 * volatile state field is written by the control methods and read by the worker after every
 * buffer, so pause and WIFI pause take effect only between reads. The worker persists progress to
 * the database per buffer and, on completion, renames the file to the bean's final path.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.content.Context;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 *  增值下载视频类
 */
public class VideoDownloader {
    private String urlstr;              // 下载的地址
    private String localfile;           //  保存路径
    /**
     * INIT and DOWNLOADING only gate whether download starts a thread; PAUSE and WIFI_PAUSE also
     * make the worker stop and silence progress and speed callbacks.
     */
    private static final int INIT = 1;  // 定义四种下载的状态:初始化状态，正在下载状态，暂停状态，WIFI下停止下载

    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    private static final int WIFI_PAUSE = 4;
    /**
     * Volatile because control methods run on other threads while the worker polls this value
     * after each buffer write.
     */
    public volatile int state = INIT;
    private VideoDownLoadInter downLoadInter;
    /**
     * Set by download and read by the worker; downLoadStatus takes the codes 2, 3, 4 and 5 in this
     * class. setWifiPause and waiting need it to be non-null.
     */
    public VideoBean downloadInfo;
    /**
     * These three fields feed the speed estimate and are reset only by setDownLoadInter, so speed
     * is averaged since the listener was attached.
     */
    private long startTime;
    private long lastUpdateTime;
    private long theDownloadSize;
    /**
     * Each read copies at most this many bytes, which also sets how often pause is checked and the
     * database is written.
     */
    public static int BUFFER_SIZE = 8192;// 设置缓冲区的大小
    private static final int READ_TIME_OUT = 15000;// 设置读取时间
    private static final int CONN_TIME_OUT = 15000;//连接时间

    public VideoDownloader(String urlstr, String localfile, Context ctx) {
        this.urlstr = urlstr;                 // 设置url
        this.localfile = localfile;           // 设置保存的路径
    }

    /**
     * Call this before download so the speed clock starts at the same time as the transfer.
     */
    public void setDownLoadInter(VideoDownLoadInter inter) {
        this.downLoadInter = inter;
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
        theDownloadSize = 0;
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    public boolean isWifiPause() {
        return state == WIFI_PAUSE;
    }

    /**
     * The state change stops a running worker at its next buffer; status 5 is the bean's WIFI
     * pause code.
     */
    public void setWifiPause() {
        state = WIFI_PAUSE;
        downloadInfo.downLoadStatus = 5;
    }

    /**
     * 重新开始
     */
    public void restartDownload() {
        if (downloadInfo != null) {
            // The bean's path is copied into its URL string before retrying.
            downloadInfo.setUrlString(downloadInfo.path);
            download(downloadInfo);
        }
    }

    /**
     *  下载方法
     * @param loadInfo
     */
    public void download(VideoBean loadInfo) {
        if (loadInfo != null) {
            downloadInfo = loadInfo;                       // 下载的信息
            if (!DownloadVideoManager.getInstance().wifiCheck()) {//非wifi下
                // setWifiPause on the next line replaces this 3 with 5 right away.
                downloadInfo.downLoadStatus = 3;           // 等待状态
                setWifiPause();
            } else if (state != DOWNLOADING) {             // 开始下载
                state = DOWNLOADING;
                new DownLoadThread(loadInfo.completeSize, loadInfo.urlString,
                        loadInfo.isbn, loadInfo.serviceBookId, loadInfo.path).start();
            }
        }
    }

    public void pause() {                   // 暂停下载
        // Only the flag changes; the worker returns after finishing its current write and database
        // update.
        state = PAUSE;
    }

    public void waiting() {
        state = PAUSE;
        downloadInfo.downLoadStatus = 3;
    }

    public void reset() {                                  // 重置状态
        // Moving back to INIT lets a later download call start a new thread.
        state = INIT;
    }

    /**
     * Copies the bean's values at start, so changes to the bean after start do not change the
     * request.
     */
    public class DownLoadThread extends Thread {
        private long compeleteSize;                        // 已完成的下载的文件
        private File file;
        private String urlstr;
        private String eisbn;
        private String mBookId;
        private String videoPath;

        public DownLoadThread(long compeleteSize, String urlstr, String eisbn, String bookId,
                              String videoPath) {               // 构造函数
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;
            this.eisbn = eisbn;
            this.mBookId = bookId;
            this.videoPath = videoPath;
        }

        @Override
        public void run() {
            HttpURLConnection urlconn = null;
            RandomAccessFile threadfile = null;

            InputStream inStream = null;
            // A separate full request (range from 0) gives the whole file length; zero means the
            // length was missing, unparsable or the request failed.
            long totalsize = getContentLength(urlstr);          // 设置总的下载文件大小

            if (totalsize <= 0) {                               // 当下载文件大小等于或者小于0 时  下载失败
                if (downLoadInter != null)
                    downLoadInter.onFail(totalsize, compeleteSize, urlstr);
                return;
            }
            try {
                urlconn = initUrlConnect(urlstr, compeleteSize);
                file = new File(localfile);
                // The parent folder is the text up to and including the last slash, e.g.
                // "/a/b/v.mp4" gives "/a/b/".
                File fileload = new File(localfile.substring(0, localfile.lastIndexOf("/") + 1));

                if (!fileload.exists()) {
                        fileload.mkdirs();
                }
                if (!file.exists())
                    file.createNewFile();
                threadfile = new RandomAccessFile(localfile, "rw");
                // Writing starts at the bytes already saved, matching the Range header sent in
                // initUrlConnect.
                threadfile.seek(compeleteSize);
                inStream = urlconn.getInputStream();
                // When paused before the stream opens, no start callback fires and the status
                // becomes 2.
                if (downLoadInter != null && state != PAUSE && state != WIFI_PAUSE) {
                    downLoadInter.beforeDownLoad(totalsize, compeleteSize, urlstr);
                } else {
                    downloadInfo.downLoadStatus = 2;
                }
                byte[] buf = new byte[BUFFER_SIZE];
                int osize = 0;
                while ((osize = inStream.read(buf)) != -1) {
                    threadfile.write(buf, 0, osize);
                    compeleteSize += osize;
                    theDownloadSize += osize;
                    downloadInfo.completeSize = compeleteSize;
                    if (downLoadInter != null && state != PAUSE && state != WIFI_PAUSE) {
                        downLoadInter.onProgress(totalsize, compeleteSize, urlstr);
                    }
                    // lastUpdateTime starts at startTime, so this first runs after more than one
                    // second. Both divisions are on longs before the float cast, e.g. 300000 bytes
                    // over 4500 ms gives 292 / 4 = 73 KB/s.
                    if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                        float kbytes = (float) (theDownloadSize / 1024);
                        float seconds = (float) ((System.currentTimeMillis() - startTime) / 1000);
                        // 每秒钟下载多少k字节，seconds单位为秒
                        int speed = (int) (kbytes / seconds);
                        if (downLoadInter != null && state != PAUSE && state != WIFI_PAUSE) {
                            downLoadInter.onNetworkSpeed(String.valueOf(speed));
                        }
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    // Progress is saved after every buffer so a later resume can read the offset
                    // from the database.
                    DBAdapter.getInstance(BaseApplication.getInstance().getApplicationContext()).updateVideoBeanData(mBookId, videoPath, totalsize, compeleteSize);
                    // Returning here keeps the partial file and completeSize for a later resume;
                    // the finally block still closes the streams.
                    if (state == PAUSE || state == WIFI_PAUSE) {
                        if (downLoadInter != null)
                            downLoadInter.pauseDownLoad(downloadInfo.downLoadStatus);
                        return;
                    }
                }
                if (downLoadInter != null) {                              // 下载接口不为空的情况下。
                    // Success needs the written bytes to equal the full length exactly; a short
                    // stream goes to onFail.
                    if (compeleteSize == totalsize) {               // 当前任务结束，等待的任务列表开始立刻
                        file.renameTo(new File(downloadInfo.getFilePath()));
                        DownloadVideoManager.getInstance().removeSuccess(downloadInfo, -1);
                        downLoadInter.afterDownLoad(downloadInfo, urlstr);
                        if (DownloadVideoManager.getInstance().getUpdateViewInterface() != null) {
                            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyReloadVideo(downloadInfo.path, downloadInfo.path, "finished", downloadInfo.isbn);

                        }
                    } else {
                        downLoadInter.onFail(totalsize, compeleteSize, urlstr);
                    }
                } else {
                    // Without a listener the manager itself finishes the task: status 4 in the
                    // bean and database, file rename, removal, and start of the next waiting
                    // download.
                    DownloadVideoManager.getInstance().unregisterReceivedNotifyListener(downloadInfo.getKeyString());
                    if (compeleteSize == totalsize && DownloadVideoManager.getInstance().getUpdateViewInterface() != null) {
                        downloadInfo.downLoadStatus = 4;//如果已经完成，且UI存在更改状态，否则保持原状应该到页面重新进入的时候有DB重新获取
                        DBAdapter.getInstance(BaseApplication.getInstance().getApplicationContext()).updateVideoStatusData(downloadInfo.serviceBookId, downloadInfo.path, 4);
                        file.renameTo(new File(downloadInfo.getFilePath()));
                        DownloadVideoManager.getInstance().removeSuccess(downloadInfo, -1);
                        DownloadVideoManager.getInstance().clearDownLoadBean();
                        DownloadVideoManager.getInstance().startNextWaitingDownload();
                        DownloadVideoManager.getInstance().getUpdateViewInterface()
                                .notifyVideoCatalog(downloadInfo);
                        DownloadVideoManager.getInstance().getUpdateViewInterface()
                                .notifyReloadVideo(downloadInfo.path, downloadInfo
                                        .path, "finished", downloadInfo.isbn);
                    } else if (compeleteSize == totalsize) {
                        downloadInfo.downLoadStatus = 4;
                        DBAdapter.getInstance(BaseApplication.getInstance().getApplicationContext()).updateVideoStatusData(downloadInfo.serviceBookId, downloadInfo.path, 4);
                        file.renameTo(new File(downloadInfo.getFilePath()));
                        DownloadVideoManager.getInstance().removeSuccess(downloadInfo, -1);
                        DownloadVideoManager.getInstance().clearDownLoadBean();
                        DownloadVideoManager.getInstance().startNextWaitingDownload();
                    } else {
                        // A stream that ends early is treated as a WIFI pause, not a failure.
                        state = WIFI_PAUSE;
                        downloadInfo.downLoadStatus = 5;
                    }
                }
            } catch (Exception e) {
                // An exception after every byte arrived still counts as a finished download.
                if (compeleteSize == totalsize) {
                    if (totalsize > 0) {                                         // 下载功能
                        file.renameTo(new File(downloadInfo.getFilePath()));
                        if (downLoadInter != null)
                            downLoadInter.afterDownLoad(downloadInfo, urlstr);
                    } else {
                        if (downLoadInter != null)
                            downLoadInter.onFail(totalsize, totalsize, downloadInfo);
                    }
                } else {
                    // Any other error, including timeouts, marks the task as WIFI paused (status
                    // 5) so it can resume from completeSize.
                    state = WIFI_PAUSE;
                    downloadInfo.downLoadStatus = 5;
                    if (downLoadInter != null)
                        downLoadInter.pauseDownLoad(5);
                }
                e.printStackTrace();
            } finally {
                if (downLoadInter != null && compeleteSize < totalsize) {
                }
                // Each resource is closed only if it was opened, so an early exception leaves no
                // null to close.
                try {
                    if (inStream != null)
                        inStream.close();
                    if (threadfile != null)
                        threadfile.close();
                    if (urlconn != null)
                        urlconn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The passed URL is replaced: the request URL is built from the user name, EISBN, video
         * path and device info, AES-encrypted and URL-encoded into a json query parameter.
         */
        private HttpURLConnection initUrlConnect(String urlstrhttp, long compeleteSize) throws Exception {
            HttpURLConnection urlConn = null;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("UserName", DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData().getUserName());
            jsonObj.put("EISBN", eisbn);
            jsonObj.put("videoPath", videoPath);
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            String json = "json=" + URLEncoder.encode(AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(jsonObj.toString()));
            urlstrhttp = "http://videoapp.example/books/zzfw_VideoDownload2.zaction?" + json;   // 下载接口地址+json
            URL url = new URL(urlstrhttp);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setReadTimeout(READ_TIME_OUT);                      // 设置连接超时等参数信息
            urlConn.setConnectTimeout(CONN_TIME_OUT);
            urlConn.setRequestMethod("GET");
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);
            urlConn.setAllowUserInteraction(true);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.setRequestProperty("Content-Encoding", "UTF-8");// utf-8编码
            urlConn.addRequestProperty("Content-type", "text/plain");//text/html表示HTML文档，而text/plain则表示纯文本。
            // Asks for bytes from the offset to the end, e.g. offset 1048576 sends
            // "bytes=1048576-".
            urlConn.setRequestProperty("Range", "bytes=" + compeleteSize + "-");// 设置获取实体数据的范围
            return urlConn;
        }

        //获得文件长度的方法.
        public long getContentLength(String urlf) {
            long contentSize = 0;
            HttpURLConnection conn = null;
            try {
                conn = initUrlConnect(urlf, 0);
                // If the header is missing, parseLong throws and the catch returns 0, which run
                // reports as a failure.
                contentSize = Long.parseLong(conn.getHeaderField("Content-Length"));
                conn.getContentLength();
            } catch (Exception e) {
                e.printStackTrace();
                contentSize = 0;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return contentSize;
        }
    }

}
