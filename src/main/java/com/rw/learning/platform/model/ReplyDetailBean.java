/*
 * Holds a reply's title, adding user, real name, content, date and replyCount, all Strings with
 * only getters, so no method here changes them after they are filled.
 */
package com.rw.learning.platform.model;

/**
 * A reply with its answers count.
 */
public class ReplyDetailBean {
    private String title;
    private String addUser;
    private String realname;
    private String replyContent;
    private String replyDate;
    private String replyCount;

    public String getTitle() {
        return title;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getRealname() {
        return realname;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyCount() {
        return replyCount;
    }
}
