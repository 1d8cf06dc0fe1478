/*
 * Carries a snapshot of one download task over EventBus from the download callbacks to
 * subscribers. The three constructors fill different subsets: the info alone, the info with a
 * wifi-stop flag, or the info with total and current sizes and a loading flag. Speed and
 * errorString are set only through setters and otherwise stay null. toString serializes the whole
 * event, the info included, to JSON with Gson through NBSGsonInstrumentation.toJson.
 */
package com.common.video.download.event;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.database.entities.DownloadVideoInfo;

public class DownloadVideoEvent {

    /**
     * 下载对象
     */
    private DownloadVideoInfo downloadVideoInfo;

    /**
     * 是否wifi停止的
     */
    private boolean isWifiStop=false;

    /**
     * 是否加载中
     */
    private boolean isLoading=false;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Used for stop and error events; total and current stay 0 and isLoading stays false.
     */
    public DownloadVideoEvent(DownloadVideoInfo downVideoInfo, boolean isWifiStop) {
        this.downloadVideoInfo = downVideoInfo;
        this.isWifiStop = isWifiStop;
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

    /**
     * 总大小
     */
    private long total;

    /**
     * 当前进度
     */
    private long current;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * 当前速度
     */
    private String speed;

    /**
     * Progress constructor; on the progress path in DownloadCallback, isloading is always true
     * because the event is built only when isDownloading is true.
     */
    public DownloadVideoEvent(DownloadVideoInfo downloadVideoInfo, long total, long currentProgress,boolean isloading) {
        this.downloadVideoInfo = downloadVideoInfo;
        this.total = total;
        this.current = currentProgress;
        this.isLoading=isloading;
    }

    public DownloadVideoEvent(DownloadVideoInfo downVideoEntity) {
        this.downloadVideoInfo = downVideoEntity;
    }

    public DownloadVideoInfo getDownloadInfo() {
        return downloadVideoInfo;
    }

    public void setDownloadInfo(DownloadVideoInfo downVideoEntity) {
        this.downloadVideoInfo = downVideoEntity;
    }

    public boolean isWifiStop() {
        return isWifiStop;
    }

    public void setWifiStop(boolean wifiStop) {
        isWifiStop = wifiStop;
    }

    /**
     * No constructor fills it, so it stays null unless setErrorString is called.
     */
    private String errorString;

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    @Override
    public String toString() {
        // A new Gson is made on each call; its default settings skip null fields, such as speed on
        // events that are not progress events.
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }
}
