/*
 * Holds a result built on BaseResult. Its nested DataBean carries one examinee's answering
 * details: several long time values, an examinee id, an answer-order string, a submit count and a
 * few int settings. Every field is a plain get/set pair with no checks, so whatever a deserializer
 * or caller sets is kept as is.
 */
package com.tortetec.exam_android.result;

import java.io.Serializable;

public class ExamRespondInfoResult extends BaseResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The long time fields are stored exactly as set. Nothing here converts them or checks
         * that a start comes before its end.
         */
        private long answerStartTime;
        /**
         * Reference fields such as this one stay null until set. The primitive fields default to
         * zero or false instead.
         */
        private String cutScreenPassword;

        private long endTime;
        private String examStudentId;
        private long nowDate;
        /**
         * openCut, reviews and showCut are ints with no range enforced, so any value, including
         * negatives, is accepted and returned unchanged.
         */
        private int openCut;
        private long startTime;
        private String answerOrder;

        /**
         * Like every primitive field here, submitNum reads 0 when it was never set. An absent
         * value therefore cannot be told apart from an explicit zero.
         */
        private int submitNum;
        private long delayEndTime;

        private int reviews;
        private int showCut;

        public int getShowCut() {
            return showCut;
        }

        public void setShowCut(int showCut) {
            this.showCut = showCut;
        }

        public int getReviews() {
            return reviews;
        }

        public void setReviews(int reviews) {
            this.reviews = reviews;
        }

        public long getDelayEndTime() {
            return delayEndTime;
        }

        public void setDelayEndTime(long delayEndTime) {
            this.delayEndTime = delayEndTime;
        }

        public int getSubmitNum() {
            return submitNum;
        }

        public void setSubmitNum(int submitNum) {
            this.submitNum = submitNum;
        }

        public String getAnswerOrder() {
            return answerOrder;
        }

        public void setAnswerOrder(String answerOrder) {
            this.answerOrder = answerOrder;
        }

        public long getAnswerStartTime() {
            return answerStartTime;
        }

        public void setAnswerStartTime(long answerStartTime) {
            this.answerStartTime = answerStartTime;
        }

        public String getCutScreenPassword() {
            return cutScreenPassword;
        }

        public void setCutScreenPassword(String cutScreenPassword) {
            this.cutScreenPassword = cutScreenPassword;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getExamStudentId() {
            return examStudentId;
        }

        public void setExamStudentId(String examStudentId) {
            this.examStudentId = examStudentId;
        }

        public int getOpenCut() {
            return openCut;
        }

        public void setOpenCut(int openCut) {
            this.openCut = openCut;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getNowDate() {
            return nowDate;
        }

        public void setNowDate(long nowDate) {
            this.nowDate = nowDate;
        }
    }
}
