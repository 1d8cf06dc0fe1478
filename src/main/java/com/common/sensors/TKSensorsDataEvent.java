/*
 * Sends homework and exam analytics events for the question-bank screens through the
 * SensorsDataAPI singleton. The tab, start and submit methods each build a JSONObject and call
 * track once. The question-duration methods drive one SDK timer keyed by
 * EVENT_AL_QUESTIONDURATION: questionDurationStart opens it, pause and resume bracket time to
 * leave out, and questionDurationEnd closes it and sends the event with the elapsed time. Every
 * work, exam and question-duration event adds answer_terminal from ANSWER_TERMINAL, so callers
 * cannot choose it. Counts and points are taken and sent as strings.
 */
package com.common.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库界面埋点
 */
public class TKSensorsDataEvent {

    /**
     * 作业/考试Tab点击
     */
    public static final String EVENT_ASSISTANT_CLICKTITLETAB = "Assistant_ClickTitleTab";

    /**
     * 开始作业
     */
    public static final String EVENT_AL_STARTWORK = "AL_StartWork";

    /**
     * 提交作业
     */
    public static final String EVENT_AL_SUBMITWORK = "AL_SubmitWork";
    /**
     * 开始考试
     */
    public static final String EVENT_AL_STARTEXAM = "AL_StartExam";
    /**
     * 提交考试
     */
    public static final String EVENT_AL_SUBMITEXAM = "AL_SubmitExam";


    /**
     * 题目展示（计算时长）
     */
    public static final String EVENT_AL_QUESTIONDURATION = "AL_QuestionDuration";


    //Boolean值
    public static final String BOOL_TRUE = "是";
    /**
     * Unlike the boolean constants of the other two event classes, these yes/no values are
     * strings, so any property built from them is sent as text.
     */
    public static final String BOOL_FALSE = "否";
    /**
     * Fixed answer_terminal value written by startWork, submitWork, startExam, submitExam and
     * questionDurationEnd.
     */
    public static final String ANSWER_TERMINAL = "人卫教学助手App";
    /**
     * These values suit questionDurationEnd's questiontype argument, which is sent as
     * question_type and tells whether the exam or the work fields apply.
     */
    public static final String QUESTION_TYPE_HOMEWORK = "作业";
    public static final String QUESTION_TYPE_EXAM = "考试";
    /**
     * A value suited to the referrersource argument of startWork and submitWork, which is sent as
     * referrer_source.
     */
    public static final String REFERRER_SOURCE = "作业Tab";

    /**
     * 作业/考试Tab点击
     *
     * @param tabname 点击按钮
     */
    public static void clickTitleTab(String tabname) {
        JSONObject properties = new JSONObject();
        try {
            // A null tabname removes tab_name, since JSONObject.put drops a key whose value is
            // null.
            properties.put("tab_name", tabname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ASSISTANT_CLICKTITLETAB, properties);
    }

    /**
     * 开始作业
     */
    public static void startWork(String workname, String currentmajor, String currentsubject, String totalpoints, String status, String questioncount, String referrersource, String workid) {
        // startWork and submitWork send the same nine properties and differ only in the event
        // name, so work_id is what ties a start to its submit.
        JSONObject properties = new JSONObject();
        try {
            properties.put("work_name", workname);
            properties.put("answer_terminal", ANSWER_TERMINAL);
            properties.put("current_major", currentmajor);
            properties.put("current_subject", currentsubject);
            // total_points and question_count arrive as JSON strings, for example "100" rather
            // than 100, because the arguments are Strings.
            properties.put("total_points", totalpoints);
            properties.put("status", status);
            properties.put("question_count", questioncount);
            properties.put("referrer_source", referrersource);
            properties.put("work_id", workid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_STARTWORK, properties);
    }

    /**
     * 提交作业
     *
     * @param workname
     * @param currentmajor
     * @param currentsubject
     * @param totalpoints
     * @param status
     * @param questioncount
     * @param referrersource
     * @param workid
     */
    public static void submitWork(String workname, String currentmajor, String currentsubject, String totalpoints, String status, String questioncount, String referrersource, String workid) {
        // A JSONException is only printed, and the event is still tracked with the properties set
        // before it.
        JSONObject properties = new JSONObject();
        try {
            properties.put("work_name", workname);
            properties.put("answer_terminal", ANSWER_TERMINAL);
            properties.put("current_major", currentmajor);
            properties.put("current_subject", currentsubject);
            properties.put("total_points", totalpoints);
            properties.put("status", status);
            properties.put("question_count", questioncount);
            properties.put("referrer_source", referrersource);
            properties.put("work_id", workid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_SUBMITWORK, properties);
    }

    /**
     * 开始考试
     *
     * @param examname
     * @param currentmajor
     * @param currentsubject
     * @param totalpoints
     * @param questioncount
     * @param examid
     * @param startime
     */
    public static void startExam(String examname, String currentmajor, String currentsubject, String totalpoints, String questioncount, String examid, String startime) {
        // startExam and submitExam send the same exam properties apart from the timestamp key:
        // start_time here, end_time in submitExam.
        JSONObject properties = new JSONObject();
        try {
            properties.put("exam_name", examname);
            properties.put("answer_terminal", ANSWER_TERMINAL);
            properties.put("current_major", currentmajor);
            properties.put("current_subject", currentsubject);
            properties.put("total_points", totalpoints);
            properties.put("question_count", questioncount);
            properties.put("exam_id", examid);
            // The time text is passed through without parsing, in whatever format the caller
            // supplies.
            properties.put("start_time", startime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_STARTEXAM, properties);
    }

    /**
     * 提交考试
     *
     * @param examname
     * @param currentmajor
     * @param currentsubject
     * @param totalpoints
     * @param questioncount
     * @param examid
     * @param endtime
     */
    public static void submitExam(String examname, String currentmajor, String currentsubject, String totalpoints, String questioncount, String examid, String endtime) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("exam_name", examname);
            properties.put("answer_terminal", ANSWER_TERMINAL);
            properties.put("current_major", currentmajor);
            properties.put("current_subject", currentsubject);
            properties.put("total_points", totalpoints);
            properties.put("question_count", questioncount);
            properties.put("exam_id", examid);
            // end_time pairs with start_time from startExam through the shared exam_id.
            properties.put("end_time", endtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_SUBMITEXAM, properties);
    }

    //题目展示
    public static void questionDurationStart() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // The timer is keyed only by the event name, so every question display in the app uses
        // this one timer.
        sensorsDataAPI.trackTimerStart(EVENT_AL_QUESTIONDURATION);
    }

    //题目展示-计时暂停
    public static void questionDurationPause() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // Time between this pause and questionDurationResume is left out of the duration
        // questionDurationEnd reports.
        sensorsDataAPI.trackTimerPause(EVENT_AL_QUESTIONDURATION);
    }

    //题目展示-计时继续
    public static void questionDurationResume() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.trackTimerResume(EVENT_AL_QUESTIONDURATION);
    }

    //题目展示-计时结束
    public static void questionDurationEnd(String questiontype, String examname, String workname, String currentmajor, String currentsubject, String totalpoints, String questioncount, String examid, String workid, String questionid, String questiondiffclulty) {
        // Both the exam_* and work_* keys are written on every call. Because JSONObject.put drops
        // a key whose value is null, passing null for the side that does not apply leaves only the
        // exam or only the work fields, with question_type telling which.
        JSONObject properties = new JSONObject();
        try {
            properties.put("exam_name", examname);
            properties.put("work_name", workname);
            properties.put("answer_terminal", ANSWER_TERMINAL);
            properties.put("current_major", currentmajor);
            properties.put("current_subject", currentsubject);
            properties.put("total_points", totalpoints);
            properties.put("question_count", questioncount);
            properties.put("exam_id", examid);
            properties.put("work_id", workid);
            properties.put("question_id", questionid);
            properties.put("question_type", questiontype);
            properties.put("question_difficulty", questiondiffclulty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // Closing the timer tracks AL_QuestionDuration with these properties and the time measured
        // since questionDurationStart, less any paused span.
        sensorsDataAPI.trackTimerEnd(EVENT_AL_QUESTIONDURATION,properties);
    }


}
