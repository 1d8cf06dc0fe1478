/*
 * Tracks one file download through the xUtils HTTP callbacks and mirrors every state change into
 * two stores: the download table through updateDataBase and the book table through updateStatus or
 * updateComleteSize, both keyed to the current login user. Each change is also posted as a
 * DownloadEvent on the default EventBus. afterRequest runs before onSuccess and leaves errorString
 * and headerContentType, which decide whether onSuccess finishes, unzips or discards the download.
 * Flags such as isDelete, isWifiStop and isChagePriority are set by the caller before cancelling
 * and shape the state written in onCancelled and onError.
 */
package com.common.download.callback;

import android.text.TextUtils;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.event.DownloadEvent;
import com.common.download.unzip.UnZipManager;
import com.elnelio.common.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.database.service.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

public class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>,Callback.Cancelable,RequestInterceptListener {


    /**
     * Set by cancel, read by isCancelled and cleared again in onFinished.
     */
    private boolean cancelled = false;

    /**
     * Copied into the event that onCancelled posts; it is not used to pick the state.
     */
    private boolean isWifiStop = false;

    private DownloadInfo downloadInfo;

    /**
     * Response body kept by afterRequest when Content-Length is empty or "0"; onSuccess and
     * onError treat a non-empty value as a server error message.
     */
    private String errorString = null;

    /**
     * Handle of the running request; cancel forwards to it when it has been set.
     */
    private Callback.Cancelable cancelable;

    /**
     * Baseline for speed sampling; a lastTime of 0 means no sample has been taken yet.
     */
    public long lastTime = 0L;
    public long lastSize = 0L;
    /**
     * When set and not in wifi-download mode, onCancelled stores CHANGEPRIORITY instead of
     * STOPPED.
     */
    private boolean isChagePriority = false;

    /**
     * While true, progress is ignored and book-table status writes are skipped; onError and
     * onCancelled reset it after building their event.
     */
    private  boolean isDelete = false;
    /**
     * Last computed speed text, sent again with each progress event until a new sample replaces
     * it.
     */
    public String speed = "0 KB/S";
    /**
     * Holds the raw Content-Length header value, not a content type.
     */
    private String headerContentType;



    public DownloadCallback(DownloadInfo downloadInfo){
        this.downloadInfo = downloadInfo;
    }

    public void setChagePriority(boolean chagePriority) { isChagePriority = chagePriority; }

    public void setWifiStop(boolean wifiStop) { isWifiStop = wifiStop; }

    public void setDelete(boolean delete) { isDelete = delete; }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Writes WAITING to both stores before posting, so listeners that read the database see the
     * new state.
     */
    public void onWaiting() {
        downloadInfo.setState(DownloadState.WAITING.value());
        //更新
        updateDataBase(downloadInfo);
        DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(),DownloadState.WAITING.value(),UserService.getInstance().getLoginUser().getUID());
        DownloadEvent event = new DownloadEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }

    public void onStarted() {
        downloadInfo.setState(DownloadState.STARTED.value());
        updateDataBase(downloadInfo);
        DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(),DownloadState.STARTED.value(),UserService.getInstance().getLoginUser().getUID());
        DownloadEvent event = new DownloadEvent(downloadInfo);
        EventBus.getDefault().post(event);
    }



    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress is dropped while a delete is in progress so no rows are rewritten for a
        // download being removed.
        if (isDownloading && !isDelete) {
            long timeNow = System.currentTimeMillis();
            // The first tick only records a start time and size. The speed text stays at its
            // previous value until more than a second has passed.
            if (0 == lastTime) {
                lastTime = timeNow;
                lastSize = current;
            } else {
                if (timeNow - lastTime > 1000) {
                    // Elapsed milliseconds, over 1000 here. For example, 1500 ms and 3,145,728
                    // new bytes give 2,097,152 per second, shown as "2.00MB/S".
                    long ms = timeNow - lastTime;
                    speed = formetFileSize((current - lastSize) * 1000 / ms) + "/S";
                    lastSize = current;
                    lastTime = timeNow;
                }
            }
            Logger.d("id:" + downloadInfo.getId());
            downloadInfo.setState(DownloadState.STARTED.value());
            downloadInfo.setCompleteSize(current);
            downloadInfo.setTotalSize(total);
            // The book row gets the byte counts first, then the download row is upserted, so both
            // stores hold the same current and total.
            DatabaseHelper.getInstance().bookDao().updateComleteSize(downloadInfo.getDownloadId(), current,total,UserService.getInstance().getLoginUser().getUID());
            updateDataBase(downloadInfo);
            // Progress events carry total, current and the loading flag, plus the current speed
            // text.
            DownloadEvent event = new DownloadEvent(downloadInfo, total, current,true);
            event.setSpeed(speed);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * http 请求结束后的回调
     * @param request
     * @throws Throwable
     */
    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        // Stored for onSuccess, which runs after this hook.
        headerContentType = request.getResponseHeader("Content-Length");
        InputStream is = null;
        try{
            // Only an empty or "0" length response is read, byte by byte, as error text; a null
            // stream returns early and leaves errorString as it was.
            if(TextUtils.isEmpty(headerContentType) || "0".equals(headerContentType)){
                is =  request.getInputStream();
                if(is == null){
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int result = is.read();
                while (result != -1){
                    baos.write(result);
                    result = is.read();
                }
                // Decoded with the platform default charset.
                errorString = baos.toString();
                baos.flush();
                baos.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(is != null){
                is.close();
            }
        }
    }

    /**
     * http 请求开始前的回调
     * @param request
     * @throws Throwable
     */
    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    @Override
    public void onSuccess(File result) {
        // Locking on the class object serializes these callbacks across every download at once.
        synchronized (DownloadCallback.class) {
            // Only a missing Content-Length keeps the body from afterRequest as an error and
            // deletes the written file. Any present header other than "0" clears errorString and
            // the download counts as a success.
            if (TextUtils.isEmpty(headerContentType)) {
                if (result != null && result.exists()) {
                    result.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                errorString = null;
            }
            // With header "0", errorString stays as read: an empty body gives "" and the download
            // succeeds, while a body such as "denied" sends it to the failure branch.
            if (TextUtils.isEmpty(errorString) && !TextUtils.isEmpty(headerContentType)) {
                // Unzip downloads move to UNZIP and are handed to UnZipManager by the download id
                // as text; others become FINISHED. Both are then dropped from the manager's list.
                if (this.downloadInfo.isUnzip()) {
                    this.downloadInfo.setState(DownloadState.UNZIP.value());
                    DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(), DownloadState.UNZIP.value(), UserService.getInstance().getLoginUser().getUID());
                    UnZipManager.getInstance().startUnZip(String.valueOf(downloadInfo.getDownloadId()));
                } else {
                    this.downloadInfo.setState(DownloadState.FINISHED.value());
                    DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(), DownloadState.FINISHED.value(), UserService.getInstance().getLoginUser().getUID());
                }
                DownloadEvent event = new DownloadEvent(this.downloadInfo);
                EventBus.getDefault().post(event);
                DownloadManager.getInstance().removeDownloadList(downloadInfo);
                updateDataBase(downloadInfo);
            } else {
                //下载失败后，删除数据库冗余的数据
                DatabaseHelper.getInstance().downloadDao().deleteBy(downloadInfo.getDownloadId(),downloadInfo.getTicket());
                DatabaseHelper.getInstance().bookDao().deleteBook(downloadInfo.getDownloadId(), downloadInfo.getTicket());
                this.downloadInfo.setState(DownloadState.ERROR.value());
                DownloadEvent event = new DownloadEvent(this.downloadInfo);
                event.setErrorString(errorString);
                EventBus.getDefault().post(event);
            }
        }
    }

    public void onError(Throwable throwable, boolean b) {
        synchronized (DownloadCallback.class) {
            throwable.printStackTrace();
            DownloadEvent event = null;
            try {
                // In wifi-download mode the state is WIFISTOP; otherwise the object gets ERROR
                // while the book table is given STOPPED.
                if(DownloadManager.getInstance().isWifiDownload()) {
                    downloadInfo.setState(DownloadState.WIFISTOP.value());
                    if (!isDelete) {
                        DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(), DownloadState.WIFISTOP.value(), UserService.getInstance().getLoginUser().getUID());
                    }
                    event = new DownloadEvent(downloadInfo, true, isDelete);
                } else{
                    downloadInfo.setState(DownloadState.ERROR.value());
                    if (!isDelete) {
                        DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(), DownloadState.STOPPED.value(),UserService.getInstance().getLoginUser().getUID());
                    }
                    event = new DownloadEvent(downloadInfo, false, isDelete);
                }

                updateDataBase(downloadInfo);

                //服务器返回了错误信息时，删除数据库记录
                if(!StringUtils.isEmpty(errorString)) {
                    event.setErrorString(errorString);
                    DatabaseHelper.getInstance().downloadDao().deleteBy(downloadInfo.getDownloadId(),downloadInfo.getTicket());
                    DatabaseHelper.getInstance().bookDao().deleteBook(downloadInfo.getDownloadId(), downloadInfo.getTicket());
                }

                // Reset so the next callback on this instance writes to the book table again; the
                // event already holds the old value.
                isDelete = false;
                EventBus.getDefault().post(event);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        synchronized (DownloadCallback.class) {
            // Precedence is wifi-download mode, then priority change, then plain stop.
            if(DownloadManager.getInstance().isWifiDownload()) {
                downloadInfo.setState(DownloadState.WIFISTOP.value());
            }else if(isChagePriority){
                downloadInfo.setState(DownloadState.CHANGEPRIORITY.value());
            }else {
                downloadInfo.setState(DownloadState.STOPPED.value());
            }
            Logger.d("onCancell:" + isDelete);
            updateDataBase(downloadInfo);
            if (!isDelete) {
                // Writes whichever of the three states was just chosen.
                DatabaseHelper.getInstance().bookDao().updateStatus(downloadInfo.getDownloadId(),downloadInfo.getState(),UserService.getInstance().getLoginUser().getUID());
            }
            DownloadEvent event = new DownloadEvent(downloadInfo, isWifiStop, isDelete);
            isDelete = false;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Clears the flag so a reused callback no longer reports itself cancelled.
     */
    public void onFinished() {
        cancelled = false;
    }

    /**
     * True once cancelled or once the state value is numerically above STARTED.
     */
    private boolean isStopped() {
        return isCancelled() || downloadInfo.getState() > DownloadState.STARTED.value();
    }

    @Override
    public void cancel() {
        // The local flag is set first, so isCancelled is true even when no request handle is
        // attached.
        cancelled = true;
        if(cancelable!=null){
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }


    /**
     * Scales by powers of 1024 with two decimals: 1536 gives "1.50KB", 500 gives "500.00B", and
     * zero or a negative rate gives "0B".
     */
    private  String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS <= 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 将数据库记录更新，没有则存进数据库
     *
     * @param downloadInfo
     */
    private void updateDataBase(DownloadInfo downloadInfo) {
        // Looks the row up by download id and getTicket(); copying its id onto the object makes
        // update target that existing row.
        DownloadInfo info = DatabaseHelper.getInstance().downloadDao().downloadInfo(downloadInfo.getDownloadId(), downloadInfo.getTicket());
        if (info == null) {
            DatabaseHelper.getInstance().downloadDao().insert(downloadInfo);
        } else {
            downloadInfo.setId(info.getId());
            DatabaseHelper.getInstance().downloadDao().update(downloadInfo);
        }
    }





}
