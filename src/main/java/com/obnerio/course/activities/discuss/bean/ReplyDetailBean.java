/*
 * Holds one reply as read from a reply-detail response, with the same attachment and nested-reply
 * lists that DiscussBean uses. Every value is stored exactly as set, with no parsing or checks.
 */
package com.obnerio.course.activities.discuss.bean;

import java.util.List;

/**
 * A reply with its own replies (cmd=replyDetail).
 */
public class ReplyDetailBean {
    /**
     * Unlike DiscussBean's int id, the reply id is a string, so it keeps any text and is null when
     * missing.
     */
    private String replyID;
    private String title;
    private String addUser;
    private String realname;
    private String replyContent;
    private String replyDate;
    /**
     * The count is text, not a number, and nothing ties it to the size of replylist.
     */
    private String replyCount;
    /**
     * The lists are held by reference and are null until they are set.
     */
    private List<ResBean> reslist;
    private List<ReplyInfoBean> replylist;

    public String getReplyID() {
        return replyID;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public List<ResBean> getReslist() {
        return reslist;
    }

    public void setReslist(List<ResBean> reslist) {
        this.reslist = reslist;
    }

    public List<ReplyInfoBean> getReplylist() {
        return replylist;
    }

    public void setReplylist(List<ReplyInfoBean> replylist) {
        this.replylist = replylist;
    }
}
