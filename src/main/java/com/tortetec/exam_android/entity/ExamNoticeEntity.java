/*
 * Gson-filled answer for the pre-exam notice: the BaseResult fields plus data, with the student's
 * name, the exam's name, start time, duration in minutes and rules text.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.result.BaseResult;

/**
 * The notice shown before an online exam starts.
 */
public class ExamNoticeEntity extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String examName;
        private String startTime;
        private int durationMinutes;
        private String examMustBe;
        /**
         * A boxed Long, so it is null when the JSON leaves it out, unlike durationMinutes, which
         * then reads 0.
         */
        private Long delayEndTime;

        public String getUserName() {
            return userName;
        }

        public String getExamName() {
            return examName;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public String getExamMustBe() {
            return examMustBe;
        }

        public Long getDelayEndTime() {
            return delayEndTime;
        }
    }
}
