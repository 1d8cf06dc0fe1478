/*
 * Holds one candidate's record as public fields, including the nested cut-screen summary and
 * details. CandidateInfo reads these fields to build display text, and fields can be null when the
 * record omits them.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import java.util.List;

public class RemoteCandidate {
    public String examStudentId;
    public String examId;
    public String studentName;
    public String studentLoginName;
    public String studentNo;
    public String className;
    public String officeName;
    public int isForceSubmit;
    public CutScreenInfo studentCutScreenInfo;
    /**
     * A numeric code converted by AnswerStatus.mapFrom in CandidateInfo.
     */
    public int answerStatus;
    public String delayShowString;
    /**
     * May hold several addresses separated by commas; CandidateInfo puts each one on its own line.
     */
    public String ipInfo;
    public int questionNumber;
    public int answerQuestionNumber;
    public String isDelay;

    public static class CutScreenDetail{
        /**
         * Epoch milliseconds; it is the only time field that CandidateInfo formats.
         */
        public long cutScreenStartTime;
        public long cutScreenEndTime;
        public String duration;
        public int status;
    }

    public static class CutScreenInfo{
        /**
         * The number is shown as the pause count, and a true status switches the displayed answer
         * status to a pausing variant.
         */
        public int currentCutScreenNum;
        public boolean currentCutScreenStatus;
        public List<CutScreenDetail> studentCutScreenDetailList;
    }
}
