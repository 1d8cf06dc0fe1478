/*
 * Gives one date group of the teacher's papers as the practice tab lists them. It has the same
 * shape as ExamList: an outer date plus ListBean rows that each keep their own date, id, name,
 * totals, status, start date and password flag. Both levels are Serializable, so a row can be
 * passed on in a Bundle.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One date group of the teacher's papers (js/paper/list), as the practice tab lists them. */
public class PractiseBean implements Serializable {
    private String date;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Totals, status and the password flag are strings and are not interpreted here, so callers
     * parse and compare them themselves.
     */
    public static class ListBean implements Serializable {
        private String date;
        private String id;
        private String paperName;
        private String questionTotal;
        private String scoreTotal;
        private String status;
        private String beginCreateDate;
        private String isPassword;

        public String getDate() {
            return date;
        }

        /**
         * The row date is the only field with a setter, so it alone can be changed after parsing.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getQuestionTotal() {
            return questionTotal;
        }

        public String getScoreTotal() {
            return scoreTotal;
        }

        public String getStatus() {
            return status;
        }

        public String getBeginCreateDate() {
            return beginCreateDate;
        }

        public String getIsPassword() {
            return isPassword;
        }
    }
}
