/*
 * Holds slide-reading statistics: a result code and status, a DataBean of totals, and per-page
 * PageDetailBean rows. Most accessors store and return fields directly. Several DataBean getters
 * instead return formatted time text from DateUtil.getTimeStrBySeconds: the float time fields are
 * read as hours and turned into whole seconds first, and the int second fields are passed through
 * as they are.
 */
package com.rw.learning.platform.model;

import com.rw.learning.utils.DateUtil;

import java.util.List;

public class PPTStatisticResultBean{

    private int result;
    private String status;
    private DataBean data;
    private List<PageDetailBean> pageDetail;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<PageDetailBean> getPageDetail() {
        return pageDetail;
    }

    public void setPageDetail(List<PageDetailBean> pageDetail) {
        this.pageDetail = pageDetail;
    }

    public static class DataBean {

        private int allPages;
        private int readCount;
        /**
         * The reading ratio is a String here but a float (readUserLv) in PageDetailBean, so the
         * two are not directly comparable.
         */
        private String readLv;
        private int readUser;
        private int allUser;
        private int allQuestions;
        /**
         * The getters multiply these floats by 3600 before formatting, so the stored values are
         * read as hours.
         */
        private float allTimeLength;
        private float avgTimeLength;
        /**
         * Already in seconds; their getters format them with no scaling.
         */
        private int allTimeLengthSecond;
        private int avgTimeLengthSecond;

        public int getAllPages() {
            return allPages;
        }

        public void setAllPages(int allPages) {
            this.allPages = allPages;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public String getReadLv() {
            return readLv;
        }

        public void setReadLv(String readLv) {
            this.readLv = readLv;
        }

        public int getReadUser() {
            return readUser;
        }

        public void setReadUser(int readUser) {
            this.readUser = readUser;
        }

        public int getAllUser() {
            return allUser;
        }

        public void setAllUser(int allUser) {
            this.allUser = allUser;
        }

        public int getAllQuestions() {
            return allQuestions;
        }

        public void setAllQuestions(int allQuestions) {
            this.allQuestions = allQuestions;
        }

        /**
         * The only getter for allTimeLength returns text. For example, 1.5 gives 5400 seconds,
         * while 0.0003 gives 1.08, which the int cast truncates to 1. Values past the int range
         * clamp to Integer.MAX_VALUE.
         */
        public String getAllTimeLength2() {
            int sec = (int)(allTimeLength * 3600);
            return DateUtil.getTimeStrBySeconds(sec);
        }

        public void setAllTimeLength(float allTimeLength) {
            this.allTimeLength = allTimeLength;
        }

        /**
         * Returns formatted text, not the stored float, so the setter and the getter have
         * different types; the same hours-to-seconds scaling as getAllTimeLength2 applies.
         */
        public String getAvgTimeLength() {
            int sec = (int)(avgTimeLength * 3600);
            return DateUtil.getTimeStrBySeconds(sec);
        }

        /**
         * Returns formatted text for a field that its setter fills with an int.
         */
        public String getAllTimeLengthSecond() {
            return DateUtil.getTimeStrBySeconds(allTimeLengthSecond);
        }

        public void setAllTimeLengthSecond(int allTimeLengthSecond) {
            this.allTimeLengthSecond = allTimeLengthSecond;
        }

        public String getAvgTimeLengthSecond() {
            return DateUtil.getTimeStrBySeconds(avgTimeLengthSecond);
        }

        public void setAvgTimeLengthSecond(int avgTimeLengthSecond) {
            this.avgTimeLengthSecond = avgTimeLengthSecond;
        }

        public void setAvgTimeLength(float avgTimeLength) {
            this.avgTimeLength = avgTimeLength;
        }
    }

    public static class PageDetailBean {

        private String page;
        private String allCount;
        private String allQuestions;
        /**
         * The accessors for this field are named getReaderUserLv and setReaderUserLv, which
         * differs from the field name.
         */
        private float readUserLv;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
        }

        public String getAllQuestions() {
            return allQuestions;
        }

        public void setAllQuestions(String allQuestions) {
            this.allQuestions = allQuestions;
        }

        public float getReaderUserLv() {
            return readUserLv;
        }

        public void setReaderUserLv(float readerUserLv) {
            this.readUserLv = readerUserLv;
        }
    }
}
