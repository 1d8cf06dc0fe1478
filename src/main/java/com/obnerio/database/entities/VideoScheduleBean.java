/*
 * Saves how far a video has been played, for one video path, book and user. Unlike the other
 * entities in this package it has no id field.
 */
package com.obnerio.database.entities;

/**
 * The play position of a video (table video_schedule).
 */
public class VideoScheduleBean {

    /**
     * The video is identified by its path string, not by a numeric id.
     */
    private String videoPath;
    /**
     * The saved play position as an int. The unit and range are whatever the player writes;
     * nothing here checks them.
     */
    private int process;
    private String bookId;
    private String uid;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
