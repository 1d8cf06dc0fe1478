/*
 * Groups the teacher's published homework for one date. Each ListBean row describes one task with
 * its class, question and score totals, answer counts, begin and end dates, exam-terminal setting,
 * screen-switch password and flags. Most fields are read-only and filled by reflection. Group and
 * row are Serializable, so a task can be handed to another screen in a Bundle.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One date group of the teacher's published homework (js/examTask/list). */
public class HomeWorkBean implements Serializable {
    private String date;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Counts and scores are strings that callers parse. The exceptions are examTerminal and
     * openCut, which are ints and read 0 when the source leaves them out.
     */
    public static class ListBean implements Serializable {
        private String date;
        private String id;
        private String name;
        private String status;
        private String questionTypeName;
        private String className;
        private String questionTotal;
        private String totalScore;
        private String answerUserNum;
        private String userNum;
        private String beginCreateDate;
        private String endCreateDate;
        private int examTerminal;
        /**
         * One of only two fields with a setter, so the screen-switch password can be replaced
         * after parsing.
         */
        private String cutScreenPassword;
        private int openCut;
        private String xtjFlag;

        public String getDate() {
            return date;
        }

        /**
         * Lets the row's date be set after parsing, apart from the group date above.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public String getClassName() {
            return className;
        }

        public String getQuestionTotal() {
            return questionTotal;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getAnswerUserNum() {
            return answerUserNum;
        }

        public String getUserNum() {
            return userNum;
        }

        public String getBeginCreateDate() {
            return beginCreateDate;
        }

        public String getEndCreateDate() {
            return endCreateDate;
        }

        public int getExamTerminal() {
            return examTerminal;
        }

        public String getCutScreenPassword() {
            return cutScreenPassword;
        }

        public void setCutScreenPassword(String cutScreenPassword) {
            this.cutScreenPassword = cutScreenPassword;
        }

        public int getOpenCut() {
            return openCut;
        }

        public String getXtjFlag() {
            return xtjFlag;
        }
    }
}
