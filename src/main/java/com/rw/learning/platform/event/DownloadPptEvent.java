/*
 * Carries one DownloadPptInfo entry, optionally with progress numbers or a wifi-stop flag;
 * DownloadPptManager posts it through EventBus with only the entry when a URL cannot be built.
 */
package com.rw.learning.platform.event;

import com.rw.learning.platform.download.DownloadPptInfo;

/**
 *下载ppt的EventBus事件
 */
public class DownloadPptEvent {

    private DownloadPptInfo downloadPptInfo;

    private long total;

    private long current;

    private boolean isLoading;

    private String errorString;

    private boolean isWifiStop = false;


    /**
     * Only the entry is set here, so total and current stay 0 and both isLoading and isWifiStop
     * stay false.
     */
    public DownloadPptEvent(DownloadPptInfo downloadPptInfo){
        this.downloadPptInfo = downloadPptInfo;
    }

    /**
     * Progress form: total and current are byte counts as given, and isLoading marks an active
     * transfer.
     */
    public DownloadPptEvent(DownloadPptInfo downloadPptInfo, long total, long current, boolean isLoading){
        this.downloadPptInfo = downloadPptInfo;
        this.total = total;
        this.current = current;
        this.isLoading = isLoading;
    }

    /**
     * Stop form: total and current stay 0, and isWifiStop takes the value passed in.
     */
    public DownloadPptEvent(DownloadPptInfo downloadPptInfo, boolean isWifiStop){
        this.downloadPptInfo = downloadPptInfo;
        this.isWifiStop  = isWifiStop;
    }
    public DownloadPptInfo getDownloadPptInfo(){
        return downloadPptInfo;
    }

    public boolean isWifiStop(){
        return isWifiStop;
    }




    public long getTotal(){return total;}

    public long getCurrent(){return current;}

    public boolean isLoading(){
        return isLoading;
    }

    public String getErrorString(){
        return errorString;
    }
}
