/*
 * Carries one download entry to listeners in one of three forms chosen by the constructor: the
 * entry alone, the entry with progress values and a loading flag, or the entry with a wifi-stop
 * marker. Fields a constructor does not set keep their defaults (0, false, null), and there are no
 * setters.
 */
package com.obnerio.download;

import com.obnerio.database.entities.DownloadPptInfo;

public class DownloadPptEvent {
    private long total;
    private long current;

    private boolean isWifiStop=false;//wifi停止下载的任务

    public DownloadPptEvent(DownloadPptInfo downloadPptInfo) {
        this.downloadPptInfo = downloadPptInfo;
    }

    /**
     * Progress form: for example, total 200 and current 50 mean a quarter is done.
     */
    public DownloadPptEvent(DownloadPptInfo downloadPptInfo,long total, long current,boolean isLoading){
        this.downloadPptInfo=downloadPptInfo;
        this.total=total;
        this.current=current;
        this.isLoading=isLoading;
    }

    /**
     * Only this constructor sets the wifi-stop flag.
     */
    public DownloadPptEvent(DownloadPptInfo downloadPptInfo,boolean isWifiStop) {
        this.downloadPptInfo = downloadPptInfo;
        this.isWifiStop=isWifiStop;
    }

    public DownloadPptInfo getDownloadPptInfo() {
        return downloadPptInfo;
    }

    public boolean isWifiStop() {
        return isWifiStop;
    }

    public long getTotal() {
        return total;
    }


    public long getCurrent() {
        return current;
    }


    private boolean isLoading=false;

    public boolean isLoading() {
        return isLoading;
    }

    public String getErrorString() {
        return errorString;
    }

    private String errorString;

    private DownloadPptInfo downloadPptInfo;


}
