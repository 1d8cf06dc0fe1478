/*
 * Reads a sign-in list response: result and the summary figures are top-level fields, and data
 * holds the per-student rows. The outer class has only getters, so its fields are set through
 * reflection. DataBean adds setters for type and the summary fields, so its rows can be built or
 * changed in code.
 */
package com.obnerio.course.activities.sign.bean;

import java.util.List;

/**
 * The sign-ins of one class activity (cmd=classSignList): result 1 on success, the counts and
 * keyword of the sign-in, and one row per student.
 */
public class ActivitySign {
    private int result;
    private String keyWord;
    /**
     * signStatus and signRate are kept as text, and signRate is not worked out from signUser and
     * allUser here.
     */
    private String signStatus;
    private int allUser;
    private int signUser;
    private String signRate;
    /**
     * data is null when the response has no such field, and getData returns the list itself, not a
     * copy.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getSignStatus() {
        return signStatus;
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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A student's row (type 2, SignDetailAdapter.ITEM_TYPE_CONTENT); the presenter adds the
     * summary row with type 1 as the list's header.
     */
    public static class DataBean {
        private String username;
        private String realname;
        private String sno;
        private String statusshow;
        /**
         * Each DataBean made through its constructor starts as type 2, so only a row that must
         * display differently needs setType.
         */
        private int type = 2;
        /**
         * These fields repeat the outer class's summary figures, so a single row can carry the
         * header's numbers to the adapter on its own.
         */
        private int allUser;
        private int signUser;
        private String signRate;
        private String keyWord;
        private String itemSignStatus;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getSno() {
            return sno;
        }

        public String getStatusshow() {
            return statusshow;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getItemSignStatus() {
            return itemSignStatus;
        }

        public void setItemSignStatus(String itemSignStatus) {
            this.itemSignStatus = itemSignStatus;
        }
    }
}
