/*
 * Holds a list-style result as plain mutable fields with one getter and one setter each and no
 * other logic. The outer PostListBean carries result, count, myReplyCount and status beside data,
 * which is a list of the nested DataBean type. Each DataBean is one entry of that list. Nothing is
 * validated, converted or defaulted beyond Java's own defaults, so code reading any field must
 * cope with null strings and zero ints when a value was never set.
 */
package com.obnerio.course.activities.discuss.bean;

import java.util.List;

public class PostListBean {

    /**
     * Primitive counters start at 0, so an unset result, count or myReplyCount reads the same as
     * an explicit zero.
     */
    private int result;
    private int count;
    private int myReplyCount;
    /**
     * status is a String kept apart from the int result, and the class never ties one to the
     * other.
     */
    private String status;
    /**
     * Null until setData is called; getData hands back this same list reference, so a caller that
     * edits it changes the bean's contents.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMyReplyCount() {
        return myReplyCount;
    }

    public void setMyReplyCount(int myReplyCount) {
        this.myReplyCount = myReplyCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created without an outer PostListBean instance.
     * Almost every value, counts included, is held as a String; only allUser and signUser are
     * ints, so callers parse favocount, replycount and the other counters themselves.
     */
    public static class DataBean {

        private String id;
        private String title;
        private String content;
        private String favocount;
        /**
         * istop, readflag and permitreply are kept as text, so checks against them must compare
         * strings rather than booleans.
         */
        private String istop;
        private String parentid;
        private String readflag;
        /**
         * adduser and addtime differ from addUser and addTime below only by case; they are
         * separate fields with separate accessor pairs, such as getAdduser versus getAddUser, and
         * setting one never fills the other.
         */
        private String adduser;
        private String addtime;
        private String permitreply;
        private String replycount;
        private String activityID;
        private String type;
        private String activityName;
        private String addUser;
        private String addTime;
        /**
         * timeNow and endTime are plain strings; no parsing or comparison of times happens in this
         * class.
         */
        private String timeNow;
        private String endTime;
        /**
         * allUser and signUser default to 0; signRate is stored separately as a String and is not
         * derived from them here, so it can disagree with signUser / allUser if only one side is
         * set.
         */
        private int allUser;
        private int signUser;
        private String signRate;
        private String picinfo;
        private String unreadreplycount;
        private String name;
        private String noticecount;

        private String realname;
        private String signStatus;
        /**
         * Kept as a String rather than a boolean, so its yes/no values are whatever text was set.
         */
        private String haveKeyWord;//是否包含关键字
        private String courseitemprivid;

        public String getCourseitemprivid() {
            return courseitemprivid;
        }

        public void setCourseitemprivid(String courseitemprivid) {
            this.courseitemprivid = courseitemprivid;
        }

        /**
         * Reads logofile, which is declared further down; Java fields are visible throughout the
         * class regardless of declaration order.
         */
        public String getLogofile() {
            return logofile;
        }

        public void setLogofile(String logofile) {
            this.logofile = logofile;
        }

        private String logofile;    //用户头像文件地址

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public String getHaveKeyWord() {
            return haveKeyWord;
        }

        public void setHaveKeyWord(String haveKeyWord) {
            this.haveKeyWord = haveKeyWord;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getFavocount() {
            return favocount;
        }

        public void setFavocount(String favocount) {
            this.favocount = favocount;
        }

        public String getIstop() {
            return istop;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getReadflag() {
            return readflag;
        }

        public void setReadflag(String readflag) {
            this.readflag = readflag;
        }

        public String getAdduser() {
            return adduser;
        }

        public void setAdduser(String adduser) {
            this.adduser = adduser;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getPermitreply() {
            return permitreply;
        }

        public void setPermitreply(String permitreply) {
            this.permitreply = permitreply;
        }

        public String getReplycount() {
            return replycount;
        }

        public void setReplycount(String replycount) {
            this.replycount = replycount;
        }

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getTimeNow() {
            return timeNow;
        }

        public void setTimeNow(String timeNow) {
            this.timeNow = timeNow;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getAllUser() {
            return allUser;
        }

        public void setAllUser(int allUser) {
            this.allUser = allUser;
        }

        public int getSignUser() {
            return signUser;
        }

        public void setSignUser(int signUser) {
            this.signUser = signUser;
        }

        public String getSignRate() {
            return signRate;
        }

        public void setSignRate(String signRate) {
            this.signRate = signRate;
        }

        public String getPicinfo() {
            return picinfo;
        }

        public void setPicinfo(String picinfo) {
            this.picinfo = picinfo;
        }

        public String getUnreadreplycount() {
            return unreadreplycount;
        }

        public void setUnreadreplycount(String unreadreplycount) {
            this.unreadreplycount = unreadreplycount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * replyusercount, like uploadrescount and audioinfo, is declared at the end of the class
         * after its accessors.
         */
        public String getReplyusercount() {
            return replyusercount;
        }

        public void setReplyusercount(String replyusercount) {
            this.replyusercount = replyusercount;
        }

        public String getNoticecount() {
            return noticecount;
        }

        public void setNoticecount(String noticecount) {
            this.noticecount = noticecount;
        }

        public String getUploadrescount() {
            return uploadrescount;
        }

        public void setUploadrescount(String uploadrescount) {
            this.uploadrescount = uploadrescount;
        }

        public String getAudioinfo() {
            return audioinfo;
        }

        public void setAudioinfo(String audioinfo) {
            this.audioinfo = audioinfo;
        }

        /**
         * These three fields complete the DataBean state; each stays null until its setter runs.
         */
        private String replyusercount;
        private String uploadrescount;
        private String audioinfo;
    }
}
