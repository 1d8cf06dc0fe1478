/*
 * A Serializable holder of three strings, so a comment can travel as one object through Java
 * serialization.
 */
package com.obnerio.main.bean;

import java.io.Serializable;

/**
 * One comment on a book: its text, author and date.
 */
public class CommentsInfo implements Serializable {
    private String content;
    private String commentuser;
    /**
     * The date stays a string; nothing here parses it or checks its format.
     */
    private String commentdate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
}
