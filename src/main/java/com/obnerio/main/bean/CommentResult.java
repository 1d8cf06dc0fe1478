/*
 * Pairs a numeric result and its message with the list of comments, each of them a CommentsInfo.
 */
package com.obnerio.main.bean;

import java.util.List;

/**
 * Response to the comment list request of a book.
 */
public class CommentResult {
    private int result;
    private String message;
    /**
     * Null until set; getCommentsInfo returns the stored list itself.
     */
    private List<CommentsInfo> commentsInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommentsInfo> getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(List<CommentsInfo> commentsInfo) {
        this.commentsInfo = commentsInfo;
    }
}
