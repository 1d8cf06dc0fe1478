/*
 * A mutable bean whose identity is bookId alone: equals and hashCode both go through
 * String.valueOf, so id, url, path and state take no part, and two infos without a bookId are
 * equal to each other (both read as "null"). A set or map therefore holds one info per book.
 */
package com.rw.learning.zengzhi.download;

/**
 * One book download (table t_user_download): the book, its zip's address and save path, and its
 * state. Two infos of the same book are the same download.
 */
public class DownloadInfo {

    private long id;
    private String bookId;
    private String url;
    private String fileSavePath;
    /**
     * A new info counts as stopped until its state is set.
     */
    private DownloadState state = DownloadState.STOPPED;
    /**
     * Neither flag has a setter, so autoResume is always true and autoRename always false.
     */
    private boolean autoResume = true;
    private boolean autoRename = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadInfo && String.valueOf(bookId).equals(String.valueOf(((DownloadInfo) o).bookId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(bookId).hashCode();
    }
}
