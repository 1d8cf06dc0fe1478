/*
 * Carries one download update from Download3DModelCallback to EventBus subscribers. It holds the
 * bean plus either progress byte counts or a Wi-Fi-stop flag, depending on which constructor is
 * used.
 */
package com.obnerio.download;

import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;

public class Download3DModelEvent {
    private AddCourseVideoBean downloadInfo;

    private boolean isWifiStop = false;

    private long total;
    private long current;
    private boolean isLoading = false;
    private String errorString;

    public Download3DModelEvent(AddCourseVideoBean downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * This constructor is used for progress ticks; in the other constructors these fields stay 0
     * and false.
     */
    public Download3DModelEvent(AddCourseVideoBean downloadInfo, long total, long current, boolean isDownloading) {
        this.downloadInfo = downloadInfo;
        this.total = total;
        this.current = current;
        this.isLoading = isDownloading;
    }

    /**
     * The flag is true for state 4 from onError and for Wi-Fi pauses in onCancelled.
     */
    public Download3DModelEvent(AddCourseVideoBean downloadInfo, boolean isWifiStop) {
        this.downloadInfo = downloadInfo;
        this.isWifiStop = isWifiStop;
    }


    public AddCourseVideoBean getDownloadInfo() {
        return downloadInfo;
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

    public boolean isLoading() {
        return isLoading;
    }

    public String getErrorString() {
        return errorString;
    }
}
