package com.obnerio.database.entities;

import android.text.TextUtils;

/**
 * The download state of a book file (table download).
 */
public class DownloadInfo {

    private int id;
    private int downloadId;
    private int state;
    private String url;
    private String fileSavePath;
    private boolean unzip;
    private long totalSize;
    private long completeSize;
    private String ticket;
    /** Resume a broken download from the bytes already saved. Not stored. */
    private boolean autoResume = true;
    /** Rename the file from the response headers. Not stored. */
    private boolean autoRename = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /**
     * One download is one file of one task: the managers' queues match entries by downloadId and
     * fileSavePath, as their lookups do.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo that = (DownloadInfo) o;
        return downloadId == that.downloadId && TextUtils.equals(fileSavePath, that.fileSavePath);
    }

    @Override
    public int hashCode() {
        return downloadId;
    }
}
