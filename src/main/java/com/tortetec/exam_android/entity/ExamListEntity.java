/*
 * Gson-filled answer for a page of the student's online exams: the BaseResult fields plus data,
 * which holds a count and the list of exams, each with its ids, state, times and paper summary.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.result.BaseResult;

import java.util.List;

/**
 * One page of the student's online exams. status: 1 not started, 2 in progress, 3 done, 4 expired.
 */
public class ExamListEntity extends BaseResult {
    /**
     * Null when the JSON has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count is taken as sent; nothing here ties it to the size of list.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String paperId;
            private String examStudentId;
            /**
             * A missing status reads as 0, which is outside the documented codes.
             */
            private int status;
            /**
             * Start and end come twice, as numeric timestamps and as ready-made strings; neither
             * form is parsed or checked against the other here.
             */
            private long startTimeStamp;
            private long endTimeStamp;
            private String startTime;
            private String endTime;
            private int openCut;
            private int questionTotal;
            /**
             * totalScore is kept as text, so the score passes through in whatever form the server
             * writes it.
             */
            private String totalScore;
            private String questionTypeNames;
            /**
             * Booleans absent from the JSON read as false, ints as 0.
             */
            private boolean examIsToday;
            private boolean analysis;
            private String analysisDisableReason;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPaperId() {
                return paperId;
            }

            public String getExamStudentId() {
                return examStudentId;
            }

            public int getStatus() {
                return status;
            }

            public long getStartTimeStamp() {
                return startTimeStamp;
            }

            public long getEndTimeStamp() {
                return endTimeStamp;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getOpenCut() {
                return openCut;
            }

            public int getQuestionTotal() {
                return questionTotal;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public String getQuestionTypeNames() {
                return questionTypeNames;
            }

            public boolean isExamIsToday() {
                return examIsToday;
            }

            public boolean isAnalysis() {
                return analysis;
            }

            public String getAnalysisDisableReason() {
                return analysisDisableReason;
            }
        }
    }
}
