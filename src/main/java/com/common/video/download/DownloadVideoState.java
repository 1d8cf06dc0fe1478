/*
 * Download states for videos; code compares and stores the int from value(), not the enum
 * constant.
 */
package com.common.video.download;

public enum DownloadVideoState {

    /*未下载状态*/
    UNDOWNLOAD(-1),
    /*正在等待*/
    WAITING(0),
    /*开始下载*/
    STARTED(1),
    /*下载成功*/
    FINISHED(2),
    /*下载停止*/
    STOPPED(3),
    /*下载失败*/
    ERROR(4),

    /**
     * Set when the Wi-Fi-only preference blocks a start; restartAllWifiPause retries these.
     */
    WIFISTOP(5),

    CHANGEPRIORITY(6);


    private final int value;

    DownloadVideoState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

}
