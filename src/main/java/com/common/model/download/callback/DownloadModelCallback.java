/*
 * Follows one model download through the xUtils callback interfaces. Each lifecycle callback
 * (waiting, started, loading, success, error, cancelled) does the same things: it sets a
 * DownloadModelState on the shared DownloadModelInfo, saves it with updateDataBase, copies the
 * status into the catalog model table using the two parts of the download id, and posts a
 * DownloadModelEvent on EventBus. afterRequest stores the Content-Length header and, when that
 * header is empty or "0", the response body as errorString. onSuccess uses those two values to
 * choose between starting the unzip step and reporting an error. The delete, priority-change and
 * Wi-Fi flags are set from outside and read by onError and onCancelled.
 */
package com.common.model.download.callback;

import android.text.TextUtils;

import com.common.model.download.DownloadModelManager;
import com.common.model.download.DownloadModelState;
import com.common.model.download.event.DownloadModelEvent;
import com.common.model.download.unzip.UnZipModelManager;
import com.common.model.download.unzip.UnZipModelTask;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadModelInfo;
import com.obnerio.database.service.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

public class DownloadModelCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable, RequestInterceptListener {

    private DownloadModelInfo downloadInfo;
    /**
     * Set by cancel() and cleared in onFinished; isCancelled and isStopped read it.
     */
    private boolean cancelled = false;

    /**
     * The xUtils request handle that cancel() forwards to; while it is null, cancel() only sets
     * the flag.
     */
    private Callback.Cancelable cancelable;

    /**
     * Raw Content-Length header text from afterRequest; when it is empty or "0", the body is
     * treated as an error message.
     */
    private String headerContentType;

    private boolean isWifiStop = false;//是否是wifistop状态

    /**
     * Response body text captured by afterRequest when no usable length came back; a non-empty
     * value turns success or error handling into an error report.
     */
    private String errorString = null;

    public DownloadModelCallback(DownloadModelInfo info) {
        this.downloadInfo = info;
    }

    /**
     * When true, onCancelled records CHANGEPRIORITY instead of STOPPED, but only if Wi-Fi download
     * mode is off.
     */
    private boolean isChagePriority = false;

    public void setChagePriority(boolean chagePriority) {
        this.isChagePriority = chagePriority;
    }

    public void setWifiStop(boolean wifiStop) {
        this.isWifiStop = wifiStop;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * When true, onError and onCancelled skip saving and posting; both reset it to false
     * afterwards, so each delete request applies to one stop only.
     */
    private boolean isDelete = false;

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }


    @Override
    public void onWaiting() {
        downloadInfo.setState(DownloadModelState.WAITING.value());
        updateDataBase(downloadInfo);
        // The download id joins two ids with "~~&"; the first two parts select the catalog row
        // together with the logged-in user's UID. The id must contain the separator, or
        // splitIds[1] throws ArrayIndexOutOfBoundsException.
        String[] splitIds = downloadInfo.getDownloadId().split("~~&");
        DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),DownloadModelState.WAITING.value());
        DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo);
        EventBus.getDefault().post(downloadEvent);
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadModelState.STARTED.value());
        updateDataBase(downloadInfo);
        String[] splitIds = downloadInfo.getDownloadId().split("~~&");
        DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),DownloadModelState.STARTED.value());
        DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo);
        EventBus.getDefault().post(downloadEvent);
    }

    /**
     * Last speed sample: lastTime 0 means no sample yet; speed keeps its last computed text
     * between samples.
     */
    public long lastTime = 0;
    public long lastSize = 0;
    public String speed = "0 KB/S";

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        // Calls with isDownloading false are ignored entirely.
        if(isDownloading){
            long currentTime = System.currentTimeMillis();
            if (lastTime != 0) {
                //下载时间大于1S才进行计算
                if (currentTime - lastTime > 1000) {
                    // Elapsed time is taken in milliseconds and the check above keeps it over
                    // 1000, so the divisor is never zero: 1500 ms and 300000 new bytes give 200000
                    // bytes per second.
                    long ms = currentTime - lastTime;
                    long speed_f = (current - lastSize) * 1000 / ms;
                    speed = FileUtils.changSizeDisplayWithKb(speed_f,true)+"/S";
                    lastSize = current;
                    lastTime = currentTime;
                }

            } else {
                // The first progress call only stores a baseline, so speed stays "0 KB/S" until a
                // second call comes more than a second later.
                lastTime = currentTime;
                lastSize = current;
            }

            Logger.d("id:" + downloadInfo.getId());
            downloadInfo.setState(DownloadModelState.STARTED.value());
            downloadInfo.setCompleteSize(current);
            downloadInfo.setTotalSize(total);
            String[] splitIds = downloadInfo.getDownloadId().split("~~&");
            // Every progress call writes both the catalog row (total, current) and the model row,
            // then posts an event flagged as loading with the current speed text.
            DatabaseHelper.getInstance().catalogModelDao().updateById(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),total,current);
            updateDataBase(downloadInfo);

            DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo, total, current, true);
            downloadEvent.setSpeed(this.speed);
            EventBus.getDefault().post(downloadEvent);


        }
    }

    @Override
    public void onSuccess(File result) {
        // Locks on the class, so onSuccess, onError and onCancelled of all instances run one at a
        // time.
        synchronized (DownloadModelCallback.class) {
            // Empty header: the downloaded file is deleted and errorString stays as captured.
            // Header "0": errorString is kept. Any other length clears errorString, so the unzip
            // branch below runs; for example, header "52000" leads to UNZIP.
            if (TextUtils.isEmpty(headerContentType)) {
                if (result != null && result.exists()) {
                    result.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                errorString = null;
            }
            if (TextUtils.isEmpty(errorString) && !TextUtils.isEmpty(headerContentType)) {
                downloadInfo.setState(DownloadModelState.UNZIP.value());
                String[] splitIds = downloadInfo.getDownloadId().split("~~&");
                DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),DownloadModelState.UNZIP.value());

                //解压模型操作
                UnZipModelManager.getInstance().startUnZip(downloadInfo, new UnZipModelTask.UnZipModelListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        // Only after unzipping succeeds is the download marked FINISHED in both
                        // tables and "modelZipSuccess" sent with the download id; the unzip error
                        // callback changes nothing.
                        UnZipModelManager.getInstance().zipMap.remove(downloadInfo.getDownloadId());
                        DatabaseHelper.getInstance().downloadModelDao().updateStatus(downloadInfo.getDownloadId(), DownloadModelState.FINISHED.value(), UserService.getInstance().getLoginUser().getUID());
                        String[] splitIds = downloadInfo.getDownloadId().split("~~&");
                        DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),DownloadModelState.FINISHED.value());
                        EventBusUtils.sendEvent(new Event<>("modelZipSuccess", downloadInfo.getDownloadId()));

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

                // This event carries the UNZIP state; the entry then leaves the manager's download
                // list and is saved with UNZIP.
                DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo);
                EventBus.getDefault().post(downloadEvent);
                DownloadModelManager.getInstance().removeDownloadList(downloadInfo);
                updateDataBase(downloadInfo);
            } else {
                // On failure the model row is deleted instead of saved, and the ERROR event
                // carries the server text captured in afterRequest.
                DatabaseHelper.getInstance().downloadModelDao().deleteBy(downloadInfo.getDownloadId(), downloadInfo.getTicket());
                downloadInfo.setState(DownloadModelState.ERROR.value());
                DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo);
                downloadEvent.setErrorString(errorString);
                EventBus.getDefault().post(downloadEvent);
            }

        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadModelCallback.class) {
            ex.printStackTrace();
            DownloadModelEvent event = null;
            try {
                // In Wi-Fi download mode the state becomes WIFISTOP and the event is flagged as a
                // Wi-Fi stop, whatever the delete flag is.
                if (DownloadModelManager.getInstance().isWifiDownload()) {
                    downloadInfo.setState(DownloadModelState.WIFISTOP.value());
                    String[] splitIds = downloadInfo.getDownloadId().split("~~&");
                    // This branch updates the status in the catalog model table, as the other
                    // callbacks do.
                    DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(), downloadInfo.getState());
                    event = new DownloadModelEvent(downloadInfo, true,isDelete);
                } else {
                    // A pending delete removes the model row and builds no event; the isDelete
                    // check below then skips posting.
                    if (isDelete) {
                        DatabaseHelper.getInstance().downloadModelDao().deleteBy(downloadInfo.getDownloadId(), downloadInfo.getTicket());
                    } else {
                        downloadInfo.setState(DownloadModelState.ERROR.value());
                        String[] splitIds = downloadInfo.getDownloadId().split("~~&");
                        DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(), downloadInfo.getState());
                        event = new DownloadModelEvent(downloadInfo, false,isDelete);
                    }
                }

                // When isDelete is false, one of the branches above has built event, so the calls
                // on it below have an object to work on.
                if (!isDelete) {
                    updateDataBase(downloadInfo);
                    // A captured server message is attached to the event, and the row that
                    // updateDataBase just saved is deleted again, so the record does not persist.
                    if (!StringUtils.isEmpty(errorString)) {
                        event.setErrorString(errorString);
                        DatabaseHelper.getInstance().downloadModelDao().deleteBy(downloadInfo.getDownloadId(), downloadInfo.getTicket());
                    }
                    EventBus.getDefault().post(event);
                }
                isDelete = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadModelCallback.class) {
            // The state is chosen in this order: Wi-Fi mode gives WIFISTOP, then a priority change
            // gives CHANGEPRIORITY, and anything else gives STOPPED.
            if (DownloadModelManager.getInstance().isWifiDownload()) {
                downloadInfo.setState(DownloadModelState.WIFISTOP.value());
            } else {
                if(isChagePriority){
                    downloadInfo.setState(DownloadModelState.CHANGEPRIORITY.value());
                }else{
                    downloadInfo.setState(DownloadModelState.STOPPED.value());
                }
            }
            if (!isDelete) {
                updateDataBase(downloadInfo);
                String[] splitIds = downloadInfo.getDownloadId().split("~~&");
                DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(splitIds[0], splitIds[1], UserService.getInstance().getLoginUser().getUID(),downloadInfo.getState());
                // The Wi-Fi flag here comes from setWifiStop, not from the manager check above.
                DownloadModelEvent downloadEvent = new DownloadModelEvent(downloadInfo, isWifiStop, isDelete);
                EventBus.getDefault().post(downloadEvent);
            }
            isDelete = false;
        }
    }

    @Override
    public void onFinished() {
        // Clears the cancel flag once xUtils finishes the request, so isCancelled reads false
        // afterwards.
        cancelled = false;
    }

    /**
     * 是否停止（取消或暂停）
     */
    private boolean isStopped() {
        // Counts as stopped any state whose numeric value is greater than STARTED's, so it depends
        // on how DownloadModelState orders its values.
        int state = downloadInfo.getState();
        return isCancelled() || state > DownloadModelState.STARTED.value();
    }

    @Override
    public void cancel() {
        // The flag is set before forwarding, so isCancelled reports true even when no handle has
        // been set.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void beforeRequest(UriRequest uriRequest) throws Throwable {

    }

    @Override
    public void afterRequest(UriRequest uriRequest) throws Throwable {
        // May be null or empty when the server sends no length; the check below treats that the
        // same as "0".
        headerContentType = uriRequest.getResponseHeader("Content-Length");
        InputStream inputStream = null;
        try {
            // 无内容长度时，响应体为服务端返回的错误信息
            if (TextUtils.isEmpty(headerContentType) || "0".equals(headerContentType)) {
                inputStream = uriRequest.getInputStream();
                if (inputStream != null) {
                    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                    int len = -1;
                    // Reads one byte at a time to end of stream; toString() decodes with the
                    // platform default charset.
                    while ((len = inputStream.read()) != -1) {
                        outSteam.write(len);
                    }
                    errorString = outSteam.toString();
                    outSteam.flush();
                    outSteam.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                // A failure in close() here propagates out of afterRequest, which declares throws
                // Throwable.
                inputStream.close();
            }
        }

    }

    /**
     * Picks the unit by thresholds 1024, 1048576 and 1073741824 and keeps two decimals; for
     * example, 1536 becomes "1.50KB" and 1048576 becomes "1.00MB". Zero or negative input gives
     * "0B".
     */
    private String formetFileSize(long fileS) {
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

    private void updateDataBase(DownloadModelInfo downloadModelInfo) {
        // Looks up the stored row by download id and getTicket(): a missing row is inserted,
        // otherwise the stored primary id is copied onto the object so the update hits that row.
        DownloadModelInfo downloadModelInfo1 = DatabaseHelper.getInstance().downloadModelDao().downloadInfo(downloadModelInfo.getDownloadId(), downloadModelInfo.getTicket());
        if (downloadModelInfo1 == null) {
            DatabaseHelper.getInstance().downloadModelDao().insert(downloadModelInfo);
        } else {
            downloadModelInfo.setId(downloadModelInfo1.getId());
            DatabaseHelper.getInstance().downloadModelDao().update(downloadModelInfo);
        }
    }
}
