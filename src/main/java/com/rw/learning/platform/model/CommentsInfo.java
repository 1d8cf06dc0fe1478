/*
 * Holds one comment's author, date and text as Strings. Unlike most models here, every field has a
 * setter, so a comment can be built in code as well as read.
 */
package com.rw.learning.platform.model;

/**
 * A comment on a book.
 */
public class CommentsInfo {
    private String commentuser;
    private String commentdate;
    private String content;

    public String getCommentuser() {
        return commentuser;
    }

    public void setCommentuser(String commentuser) {
        this.commentuser = commentuser;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
