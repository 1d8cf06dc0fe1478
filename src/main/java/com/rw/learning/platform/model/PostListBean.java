/*
 * Wraps a list of DataBean entries, one per activity row. A DataBean holds id, parentid, allUser
 * and signUser as ints and everything else as Strings, and stores addtime and addTime, and adduser
 * and addUser, as separate fields with separate getters. type is the only field with a setter.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * The activities (sign-ins and discussions) of a class.
 */
public class PostListBean {
    /**
     * getData returns the stored list itself, not a copy; it is null when nothing set it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int parentid;
        private String activityID;
        private String type;
        private String title;
        private String content;
        private String addtime;
        private String adduser;
        /**
         * addTime and addUser are distinct from addtime and adduser, so a caller gets a value only
         * through the getter whose field was actually filled.
         */
        private String addTime;
        private String addUser;
        private String realname;
        private String logofile;
        private String picinfo;
        private String replycount;
        private String permitreply;
        /**
         * allUser and signUser are ints while signRate is a String, so the rate is read as given;
         * nothing here works it out from the two counts.
         */
        private int allUser;
        private int signUser;
        private String signRate;
        private String signStatus;
        /**
         * haveKeyWord, timeNow and endTime are Strings; comparing timeNow with endTime needs
         * parsing first.
         */
        private String haveKeyWord;
        private String timeNow;
        private String endTime;

        public int getId() {
            return id;
        }

        public int getParentid() {
            return parentid;
        }

        public String getActivityID() {
            return activityID;
        }

        public String getType() {
            return type;
        }

        /**
         * setType lets code overwrite the type after the row is filled.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getAddUser() {
            return addUser;
        }

        public String getRealname() {
            return realname;
        }

        public String getLogofile() {
            return logofile;
        }

        public String getPicinfo() {
            return picinfo;
        }

        public String getReplycount() {
            return replycount;
        }

        public String getPermitreply() {
            return permitreply;
        }

        public int getAllUser() {
            return allUser;
        }

        public int getSignUser() {
            return signUser;
        }

        public String getSignRate() {
            return signRate;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public String getHaveKeyWord() {
            return haveKeyWord;
        }

        public String getTimeNow() {
            return timeNow;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
