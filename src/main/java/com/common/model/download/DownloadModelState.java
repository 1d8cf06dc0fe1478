/*
 * States a download item can take, each stored and compared as its int code, from UNDOWNLOAD (-1)
 * to CHANGEPRIORITY (7).
 */
package com.common.model.download;

/**
 * 下载状态
 */
public enum DownloadModelState {

    UNDOWNLOAD(-1), WAITING(0), STARTED(1), STOPPED(2), ERROR(3), WIFISTOP(4), UNZIP(5), FINISHED(6), CHANGEPRIORITY(7);
    private final int value;

    private DownloadModelState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
