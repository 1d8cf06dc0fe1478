/*
 * Book download states, each carrying a fixed code from 0 to 6 that value() returns and
 * valueOf(int) maps back.
 */
package com.rw.learning.zengzhi.download;

public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4), WIFISTOP(5), NOTDOWNLOAD(6);

    private final int value;

    private DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Overloads the generated valueOf(String); any code outside 0 to 6, such as -1 or 7, falls
     * back to STOPPED.
     */
    public static DownloadState valueOf(int value) {
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
            case 5:
                return WIFISTOP;
            case 6:
                return NOTDOWNLOAD;
            default:
                return STOPPED;
        }
    }
}
