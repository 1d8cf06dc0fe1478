/*
 * Carries one download's state from the download callbacks to EventBus subscribers. It holds a
 * reference to the DownloadInfo, not a copy, together with flags for wifi stop, delete and
 * loading, progress counts, speed text and an optional error message. Which constructor is used
 * tells the kind of update, and toString renders all fields as JSON.
 */
package com.common.download.event;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.database.entities.DownloadInfo;

public class DownloadEvent {
    private DownloadInfo downloadInfo;
    private boolean isWifiStop = false;
    private boolean isDelete = false;
    private boolean  isLoading = false;
    private long total;
    private long current;
    private String speed;
    private String errorString;

    /**
     * Used for plain state changes; the flags stay false and the counts stay zero.
     */
    public DownloadEvent(DownloadInfo downloadInfo){
        this.downloadInfo = downloadInfo;
    }

    /**
     * Used for progress ticks; the speed is set afterwards with setSpeed.
     */
    public DownloadEvent(DownloadInfo downloadInfo,long total,long current,boolean  isLoading){
        this.downloadInfo = downloadInfo;
        this.total =total;
        this.current = current;
        this.isLoading = isLoading;
    }

    /**
     * Used when a download stops or is cancelled, recording whether it stopped for wifi and
     * whether it is being deleted.
     */
    public DownloadEvent(DownloadInfo downloadInfo,boolean isWifiStop,boolean isDelete){
        this.downloadInfo = downloadInfo;
        this.isWifiStop = isWifiStop;
        this.isDelete = isDelete;
    }


    public DownloadInfo getDownloadInfo(){
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isWifiStop() {
        return isWifiStop;
    }

    public void setWifiStop(boolean wifiStop) {
        isWifiStop = wifiStop;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Serializes every field, including the nested DownloadInfo, through Gson by way of the
        // instrumentation helper.
        Gson gson = new Gson();
        return  NBSGsonInstrumentation.toJson(gson, this);
    }
}
