package com.common.download;

/**
 * Download states of a book (BookBean.downstatus, the download table). The numbers are what the
 * database stores; they follow DownloadModelState, which has the same states.
 */
public enum DownloadState {

    UNDOWNLOAD(-1), WAITING(0), STARTED(1), STOPPED(2), ERROR(3), WIFISTOP(4), UNZIP(5), FINISHED(6), CHANGEPRIORITY(7);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
