/*
 * Holds a page of test entries from a server response: the inherited ResultVo fields carry the
 * result code, message and paging numbers, and data holds one ListBean per entry. ListBean carries
 * the keys shown in its sample record plus further fields such as state, canDownLoad, isStart and
 * answered. Each field can be read directly or through a getter and setter pair that touches the
 * same public field. Nothing here validates or converts values, so times, timestamps, scores and
 * some counts are typed as strings and must be parsed by whoever uses them.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewTabBean extends ResultVo implements Serializable {

    /**
     * Being a non-static inner class, each ListBean keeps a hidden reference to the NewTabBean
     * that created it, so Java serialization of a ListBean also writes that enclosing object,
     * which works because ResultVo is Serializable. Creating one outside a NewTabBean instance
     * needs the outer.new ListBean() form.
     */
    public class ListBean implements Serializable {
        /**
         * id : 02a78f2a393f46719f560bd802cf951c
         * name : 月考
         * questionTypeName : 月考
         * paperName : 北京市试卷
         * answerTime :
         * answerEndTime :
         * answerTimeStr : 19:34:00
         * status : 1
         * studentsAnalysisFlag : 1
         * viewPaperTime :
         * viewScoreTime :
         * examTime : 0
         * handTimeOut : 0
         * joined : 0
         * releaseSource : Textbook_Exercises
         * answerStatus : 3
         * answerFlag : 0
         * examStudentId :
         * isViewPaper : 0
         * isViewScore : 0
         * totalScore :
         * questionTotal : 1
         * answerNum : 1
         * wrongNum : 0
         */

        public String id;
        public String name;
        public String questionTypeName;
        public String paperName;
        /**
         * answerTime and answerEndTime are empty in the sample while answerTimeStr holds a clock
         * time such as 19:34:00, so code reading the first two must allow empty strings.
         */
        public String answerTime;
        public String answerEndTime;
        public String answerTimeStr;
        /**
         * date, startTime, endTime and endTimeStamp are not in the sample record; the timestamp is
         * kept as a String, so comparing it with clock values needs a parse to a number first.
         */
        public String date;
        public String startTime;
        public String endTime;
        public String endTimeStamp;
        /**
         * These status and flag values are ints rather than booleans; the sample gives
         * answerStatus 3, so more than two states fit and values should be checked against exact
         * numbers.
         */
        public int status;
        public int studentsAnalysisFlag;
        public String viewPaperTime;
        public String viewScoreTime;
        public int examTime;
        public int handTimeOut;
        public int joined;
        public String releaseSource;
        public String releaseTime;
        public String releaseTimeStamp;
        public int answerStatus;
        public int answerFlag;
        public String examStudentId;
        public int isViewPaper;
        public int isViewScore;
        /**
         * totalScore is a String and is empty in the sample, so a score may be absent and the
         * empty case must be handled before showing or parsing it.
         */
        public String totalScore;
        public String createDate;
        /**
         * questionTotal and wrongNum are Strings while answerNum is an int, although the sample
         * shows all three as plain numbers such as 1 and 0; arithmetic across them needs the
         * strings parsed first, and an empty value cannot be parsed as a number.
         */
        public String questionTotal;
        public String wrongNum;
        public int answerNum;
        /**
         * state, canDownLoad and isStart get explicit starting values equal to the Java defaults,
         * so a new ListBean reads 0, false and false until something sets them.
         */
        public int state = 0;
        public String unzipFileDirFile;
        public boolean canDownLoad = false;
        /**
         * The boolean accessors take the property name from the field: isDelaySubmit() and
         * setDelaySubmit read and write this field, just as isStart() and setStart below work on
         * isStart.
         */
        public boolean isDelaySubmit; /*迟交*/
        public boolean isStart = false;
        public int frequency;
        /**
         * isShowTimeTips has no getter or setter, so it is reachable only through the public
         * field.
         */
        public boolean isShowTimeTips;/*是否显示考试提示时间提示框*/

        public boolean isDelaySubmit() {
            return isDelaySubmit;
        }

        public void setDelaySubmit(boolean delaySubmit) {
            isDelaySubmit = delaySubmit;
        }

        /**
         * answered sits between methods but is an ordinary instance field; it, answerFlag and
         * answerNum are separate ints that no method here keeps in step.
         */
        public int answered;

        public int getAnswerFlag() {
            return answerFlag;
        }

        public void setAnswerFlag(int answerFlag) {
            this.answerFlag = answerFlag;
        }

        public int getAnswered() {
            return answered;
        }

        public void setAnswered(int answered) {
            this.answered = answered;
        }

        public String getUnzipFileDirFile() {
            return unzipFileDirFile;
        }

        public void setUnzipFileDirFile(String unzipFileDirFile) {
            this.unzipFileDirFile = unzipFileDirFile;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public String getAnswerEndTime() {
            return answerEndTime;
        }

        public void setAnswerEndTime(String answerEndTime) {
            this.answerEndTime = answerEndTime;
        }

        public String getEndTimeStamp() {
            return endTimeStamp;
        }

        public void setEndTimeStamp(String endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
        }

        public String getReleaseTimeStamp() {
            return releaseTimeStamp;
        }

        public void setReleaseTimeStamp(String releaseTimeStamp) {
            this.releaseTimeStamp = releaseTimeStamp;
        }

        public boolean isCanDownLoad() {
            return canDownLoad;
        }

        public void setCanDownLoad(boolean canDownLoad) {
            this.canDownLoad = canDownLoad;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getViewPaperTime() {
            return viewPaperTime;
        }

        public void setViewPaperTime(String viewPaperTime) {
            this.viewPaperTime = viewPaperTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getViewScoreTime() {
            return viewScoreTime;
        }

        public void setViewScoreTime(String viewScoreTime) {
            this.viewScoreTime = viewScoreTime;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getQuestionTotal() {
            return questionTotal;
        }

        public void setQuestionTotal(String questionTotal) {
            this.questionTotal = questionTotal;
        }

        public int getExamTime() {
            return examTime;
        }

        public void setExamTime(int examTime) {
            this.examTime = examTime;
        }

        public int getHandTimeOut() {
            return handTimeOut;
        }

        public void setHandTimeOut(int handTimeOut) {
            this.handTimeOut = handTimeOut;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isStart() {
            return isStart;
        }

        public void setStart(boolean start) {
            isStart = start;
        }

        public String getWrongNum() {
            return wrongNum;
        }

        public void setWrongNum(String wrongNum) {
            this.wrongNum = wrongNum;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(int answerNum) {
            this.answerNum = answerNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getExamStudentId() {
            return examStudentId;
        }

        public void setExamStudentId(String examStudentId) {
            this.examStudentId = examStudentId;
        }

        public int getIsViewScore() {
            return isViewScore;
        }

        public void setIsViewScore(int isViewScore) {
            this.isViewScore = isViewScore;
        }

        public int getIsViewPaper() {
            return isViewPaper;
        }

        public void setIsViewPaper(int isViewPaper) {
            this.isViewPaper = isViewPaper;
        }

        public int getJoined() {
            return joined;
        }

        public void setJoined(int joined) {
            this.joined = joined;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * The list starts empty rather than null, so a freshly constructed NewTabBean can be iterated
     * or appended to right away; each ListBean added here needs this outer instance to exist
     * first.
     */
    public List<ListBean> data = new ArrayList<ListBean>();

}
