/*
 * A download's record, mapped by xUtils annotations onto the columns of the "download" table;
 * DownloadManager finds it by label, fills it and saves it again at each stage of the request.
 */
package com.tortetec.exam_android.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download (a paper's zip), kept in the "download" table so that a row knows it was fetched.
 * label is the caller's key (the paper or task id).
 */
@Table(name = "download")
public class DownloadInfo {
    /**
     * State codes kept in the state column: DownloadManager saves WAITING before the request, then
     * STARTED, FINISHED, ERROR, or STOPPED when the request is cancelled.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;

    /**
     * isId marks this column as the row's id, which saveOrUpdate uses to tell a new row from an
     * existing one.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * A newly built record reads STOPPED until DownloadManager sets it to WAITING.
     */
    @Column(name = "state")
    private int state = STATE_STOPPED;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * Whole percent from 0 to 100, computed by DownloadManager as current * 100 / total and set to
     * 100 on success.
     */
    @Column(name = "progress")
    private int progress;
    /**
     * Total bytes as last reported during loading; stays 0 while no length has been reported.
     */
    @Column(name = "fileLength")
    private long fileLength;
    /**
     * autoResume and autoRename are handed to the xUtils RequestParams settings of the same names
     * when the download starts.
     */
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
