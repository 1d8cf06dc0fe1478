/*
 * Holds one discussion topic as read from a post-detail response: the post's text and author, its
 * counters and flags, and two lists for attached files (ResBean) and replies (ReplyInfoBean).
 * Every field is a plain getter and setter pair with no checks, so each value is kept exactly as
 * set.
 */
package com.obnerio.course.activities.discuss.bean;

import java.util.List;

/**
 * A discussion topic with its replies and attachments (cmd=postDetail).
 */
public class DiscussBean {
    /**
     * Numeric ids default to 0 when they are never set, so a real 0 cannot be told apart from a
     * missing id.
     */
    private int id;
    private int parentid;
    private String title;
    private String content;
    private String adduser;
    private String realname;
    private String logofile;
    private String addtime;
    /**
     * readCount, permitReply and isHidden are strings, so callers parse or compare the text
     * themselves. Any text, null included, is accepted.
     */
    private String readCount;
    private String permitReply;
    private String isHidden;
    /**
     * The course item is kept as an id and a name that are set separately, and nothing keeps the
     * two matching.
     */
    private String courseItemID;
    private String courseItemName;
    /**
     * Both lists are held by reference, so later changes to a list passed in show here, and each
     * list is null until it is set.
     */
    private List<ResBean> reslist;
    private List<ReplyInfoBean> replylist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getPermitReply() {
        return permitReply;
    }

    public void setPermitReply(String permitReply) {
        this.permitReply = permitReply;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getCourseItemID() {
        return courseItemID;
    }

    public void setCourseItemID(String courseItemID) {
        this.courseItemID = courseItemID;
    }

    public String getCourseItemName() {
        return courseItemName;
    }

    public void setCourseItemName(String courseItemName) {
        this.courseItemName = courseItemName;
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
