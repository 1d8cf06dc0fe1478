/*
 * Carries one download's state to EventBus subscribers: the DownloadModelInfo plus whatever the
 * chosen constructor fills in, which is progress totals, the Wi-Fi-stop and delete flags, or
 * nothing extra. Error text and speed are added later through setters. Fields a constructor does
 * not set keep Java defaults (0, false, null).
 */
package com.common.model.download.event;

import com.google.gson.Gson;
import com.obnerio.database.entities.DownloadModelInfo;

public class DownloadModelEvent {

    /**
     * Stores the reference passed in; the callback passes its own shared object, so later state
     * changes on that object show through this field.
     */
    private DownloadModelInfo downloadInfo;

    private boolean isWifiStop = false;//是否是wifistop状态

    private boolean isDelete = false;//是否是删除状态

    private long total;
    private long current;
    private boolean isLoading = false;

    private String errorString;

    /**
     * Text such as the callback's "0 KB/S" form; it is set only on progress events.
     */
    private String speed;


    public DownloadModelEvent(DownloadModelInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Used for progress updates; the callback passes isLoading true together with total and
     * current bytes.
     */
    public DownloadModelEvent(DownloadModelInfo downloadInfo, long total, long current, boolean isLoading) {
        this.downloadInfo = downloadInfo;
        this.total = total;
        this.current = current;
        this.isLoading = isLoading;
    }

    /**
     * Used for stop and error events, carrying the Wi-Fi-stop and delete flags.
     */
    public DownloadModelEvent(DownloadModelInfo downloadInfo, boolean isWifiStop, boolean isDelete) {
        this.downloadInfo = downloadInfo;
        this.isWifiStop = isWifiStop;
        this.isDelete = isDelete;
    }

    public DownloadModelInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadModelInfo downloadInfo) {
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
        // Serializes every field, including the nested download info, to JSON with Gson.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
