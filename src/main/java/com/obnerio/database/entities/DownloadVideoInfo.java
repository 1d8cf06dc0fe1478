/*
 * Holds the download state of one book video as a mutable bean. Its shape matches
 * DownloadModelInfo: a String downloadId, a save path, a state, total and completed byte counts,
 * and a ticket. Matching is by downloadId plus fileSavePath alone. That lets progress and state be
 * updated in place without changing whether an entry equals its queued copy.
 */
package com.obnerio.database.entities;

import android.text.TextUtils;

/**
 * The download state of a book video (table video_download).
 */
public class DownloadVideoInfo {

    private int id;
    /**
     * May be null; equals and hashCode both allow for that, with null hashing to 0.
     */
    private String downloadId;
    private int state;
    private String url;
    private String fileSavePath;
    private long totalSize;
    private long completeSize;
    private String ticket;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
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

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    /**
     * Progress is this value against totalSize. Neither setter checks that completeSize stays at
     * or below totalSize.
     */
    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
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
        if (!(o instanceof DownloadVideoInfo)) {
            return false;
        }
        DownloadVideoInfo that = (DownloadVideoInfo) o;
        // Both halves use TextUtils.equals, which is null-aware, so a null id or path compares
        // equal only to another null.
        return TextUtils.equals(downloadId, that.downloadId) && TextUtils.equals(fileSavePath, that.fileSavePath);
    }

    @Override
    public int hashCode() {
        // The hash uses downloadId alone, which keeps it consistent with equals, since equal
        // entries always share that id.
        return (downloadId == null ? 0 : downloadId.hashCode());
    }
}
