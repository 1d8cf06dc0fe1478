package com.rw.learning.platform.download;

/**
 * 下载状态
 */
public interface DownloadPPTState {
    /**初始化状态未下载*/
    int NOTDOWNLOAD = 0;
    /**开始下载*/
    int STARTED = 1;
    /**等待下载*/
    int WAITING = 2;
    /**停止下载（非Wifi下载）*/
    int STOPPED = 3;
    /**WIFI停止下载*/
    int WIFISTOP = 4;
    /**下载失败*/
    int ERROR = 5;
    /**解压中*/
    int UNZIPPING = 6;
    /**已下载完成*/
    int FINISHED = 7;
    /**已解压完成*/
    int UNZIPPED = 8;
}
