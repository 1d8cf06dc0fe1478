/*
 * Holds the parsed reply of the resource statistics request used by the fg1 package: a result
 * code, a status, one DataBean of totals and a list of PageDetailBean rows. The fg1 presenter
 * shows the bean only when getResult() is 1. DataBean stores its durations as raw numbers, but its
 * duration getters return text built by DateUtils.getTimeStrBySeconds, so callers read formatted
 * strings rather than the stored values.
 */
package com.obnerio.course.analyse.bean;

import com.elnelio.common.utils.DateUtils;

import java.util.List;

public class PPTStatisticResultBean {

    private int result;
    private String status;
    private DataBean data;
    /**
     * Per-page rows; the getter returns the stored list itself, so changes made through it affect
     * this bean.
     */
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

    /**
     * Totals for the item; the getters of the four duration fields return formatted strings, not
     * the stored float or int, so the setter and getter types of each pair differ.
     */
    public static class DataBean {

        private int allPages;
        private int readCount;
        private String readLv;
        private int readUser;
        private int allUser;
        private int allQuestions;
        private float allTimeLength;
        private float avgTimeLength;
        /**
         * Already in whole seconds, so its getter passes the value straight to the formatter with
         * no scaling.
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

        // allTimeLength is in hours; converted to seconds for display
        public String getAllTimeLength2() {
            // The float product is cast to int, which drops any fraction: 0.0004 hours gives 1.44,
            // so 1 second is formatted, while 1.5 hours gives exactly 5400.
            return DateUtils.getTimeStrBySeconds((int) (allTimeLength*3600.0F));
        }

        public void setAllTimeLength(float allTimeLength) {
            this.allTimeLength = allTimeLength;
        }

        // avgTimeLength is in hours; converted to seconds for display
        public String getAvgTimeLength() {
            // Same scaling and truncation as getAllTimeLength2; an unset value of 0 formats as 0
            // seconds.
            return DateUtils.getTimeStrBySeconds((int) (avgTimeLength*3600.0F));
        }

        public String getAllTimeLengthSecond() {
            return DateUtils.getTimeStrBySeconds(allTimeLengthSecond);
        }

        public void setAllTimeLengthSecond(int allTimeLengthSecond) {
            this.allTimeLengthSecond = allTimeLengthSecond;
        }

        public String getAvgTimeLengthSecond() {
            return DateUtils.getTimeStrBySeconds(avgTimeLengthSecond);
        }

        public void setAvgTimeLengthSecond(int avgTimeLengthSecond) {
            this.avgTimeLengthSecond = avgTimeLengthSecond;
        }

        public void setAvgTimeLength(float avgTimeLength) {
            this.avgTimeLength = avgTimeLength;
        }
    }

    public static class PageDetailBean {

        /**
         * Page, count and question total are kept as strings here, unlike the int totals in
         * DataBean, so any arithmetic on them needs parsing first.
         */
        private String page;
        private String allCount;
        private String allQuestions;
        /**
         * The only numeric row field; it is read and written through getReaderUserLv and
         * setReaderUserLv, whose names differ from the field name.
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

        public void setReaderUserLv(float readUserLv) {
            this.readUserLv = readUserLv;
        }
    }
}
