/*
 * Acts as a short-lived launcher that opens the homework analysis screen for a courseware entry
 * and records xAPI statements around that visit. onCreate fills the fields from the launch intent
 * or a saved bundle and loads the CoursewareBean stored under courseItemId. The first onResume
 * calls open(), which starts HomeWorkAnalysisActivity and, outside teacher mode, posts an
 * "Attended" statement and starts timing. When the user comes back, onResume posts "Completed" if
 * timing is still running and then finishes. Meanwhile, homeChange events from onEventBus pause
 * and restart the timing.
 */
package com.obnerio.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.utils.SpUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.jxpt.xapi.XApiUtil;

public class ExamAnalyActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private String classId;
    private String courseItemId;

    private String courseName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String linkBranchId;
    private String startTime;

    private boolean isTeacherMode;
    private boolean isHaveManager;

    /**
     * Set by open() before the analysis screen starts, so the next resume knows to close this
     * screen instead of opening another one.
     */
    private boolean isOpenOther = false;
    /**
     * Marks that timing was stopped by a homeChange event, so a later event can restart it.
     */
    private boolean isHomePause = false;
    /**
     * True while a visit is being timed; whichever path reads it true first posts "Completed", and
     * each path clears it so one timing span yields one statement.
     */
    private boolean isStartAcount = false;
    private CoursewareBean coursewareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_word_loading_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // On a fresh start only the launch extras exist; startTime and the three flags then keep
        // their field defaults. On recreation every field, flags included, comes from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            isTeacherMode = getIntent().getBooleanExtra("isTeacherMode", false);
            isHaveManager = getIntent().getBooleanExtra("isHaveManager", false);
            courseItemId = getIntent().getStringExtra("courseItemId");
            classId = getIntent().getStringExtra("classId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
        } else {
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode", false);
            isHaveManager = savedInstanceState.getBoolean("isHaveManager", false);
            courseItemId = savedInstanceState.getString("courseItemId");
            classId = savedInstanceState.getString("classId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");

            linkBranchId = savedInstanceState.getString("linkBranchId");
            startTime = savedInstanceState.getString("startTime");
            isOpenOther = savedInstanceState.getBoolean("isOpenOther");
            isStartAcount = savedInstanceState.getBoolean("isStartAcount");
            isHomePause = savedInstanceState.getBoolean("isHomePause");
        }
        // A null result, such as when no entry is stored under courseItemId, makes onResume finish
        // the screen without opening anything.
        coursewareBean = SharedPreferencesUtil.getCoursewareInfo(courseItemId);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // isOpenOther must be saved: without it, a recreated screen would call open() and launch
        // the analysis screen a second time.
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putBoolean("isHaveManager", isHaveManager);
        outState.putString("courseItemId", courseItemId);
        outState.putString("classId", classId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putString("startTime", startTime);
        outState.putBoolean("isOpenOther", isOpenOther);
        outState.putBoolean("isStartAcount", isStartAcount);
        outState.putBoolean("isHomePause", isHomePause);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A resume with isOpenOther already true means the user came back from the analysis
        // screen. Example: a student opens and returns, so "Completed" is posted with the saved
        // startTime and the screen closes.
        if (isOpenOther) {
            if (isStartAcount) {
                isStartAcount = false;
                postCompleted(coursewareBean);
            }
            finish();
        } else {
            // Only the first resume reaches this branch, because open() sets isOpenOther to true.
            if (coursewareBean != null)
                open();
            else
                finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the stored entry keyed by courseItemId when the screen is closed; a recreated
        // screen reads it again.
        if (isFinishing()) {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(courseItemId);
        }
    }

    private void open() {
        isOpenOther = true;
        // endTime stays -1 when the stored end timestamp is not a parseable long. For example,
        // null or "abc" both land in the catch and give -1.
        long endTime = -1;
        try {
            endTime = Long.parseLong(coursewareBean.getEndTimeStamp());
        } catch (Exception e) {
            endTime = -1;
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "isExamTask");
        bundle.putLong("endtime", endTime);
        bundle.putString("testName", coursewareBean.getName());
        bundle.putString("testId", coursewareBean.getExamtaskid());
        bundle.putInt("position", 0);
        bundle.putBoolean("isDelaySubmit", false);
        bundle.putString("examStudentId", coursewareBean.getExamStudentId());
        bundle.putString("homeworkState", "homeworkState");

        bundle.putBoolean("isFirst", false);// 当前任务是否是第一次进行

        // The checks run in order, so an isStart value of "falses" takes the first label whatever
        // the status is. A status other than 1, 2 or 3 leaves workState null, and that null is
        // what goes under "status".
        String workState = null;
        if (TextUtils.equals(coursewareBean.getIsStart(), "falses"))
            workState = "未开始";
        else if (coursewareBean.getStatus() == 1)
            workState = "进行中";
        else if (coursewareBean.getStatus() == 2)
            workState = "已完成";
        else if (coursewareBean.getStatus() == 3)
            workState = "已过期";
        bundle.putString("workName", coursewareBean.getName());
        bundle.putString("workId", coursewareBean.getExamtaskid());
        bundle.putString("referrerSource", "作业Tab");
        bundle.putString("questionCount", coursewareBean.getExamcount());
        bundle.putString("totalPoints", coursewareBean.getExamscore());
        bundle.putString("currentSubject", coursewareBean.getSubject());
        bundle.putString("release", coursewareBean.getReleasetime());
        bundle.putString("status", workState);
        bundle.putInt("frequency", coursewareBean.getFrequency());

        // The exam name is stored as "examName" before the analysis screen starts.
        SpUtil.getInstance(BaseApplication.getApplication()).setValue("examName", coursewareBean.getName());
        HomeWorkAnalysisActivity.startActivityByRW(
                this,
                coursewareBean.getExamtaskid(),
                coursewareBean.getExamStudentId(),
                bundle);
        // In teacher mode no "Attended" statement is posted and isStartAcount stays false, so
        // onResume later finishes without posting "Completed".
        if (!isTeacherMode) {
            openExam(coursewareBean);
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();

        }
    }

    /**
     * The object id joins course id, classId and course item id with slashes, for example
     * "12/34/56". The start and end times are passed as null because nothing has been timed yet.
     */
    private void openExam(CoursewareBean coursewareBean) {
        XApiUtil.postXapi("Attended", "打开一个作业",
                "examAnaly",
                String.format("%s/%s/%s",
                        coursewareBean.getCourseid(),
                        classId,
                        coursewareBean.getCourseitemid()),
                coursewareBean.getName(),
                courseName,
                classId,
                coursewareBean.getCourseid(),
                courseName,
                className,
                classMemberCount,
                teacherName,
                coursewareBean.getGroupid(),
                coursewareBean.getGroupname(),
                coursewareBean.getCourseitemid(),
                coursewareBean.getName(),
                linkBranchId,
                null,
                null);
    }

    /**
     * Built with the same arguments as openExam, except for the verb and text and the timing pair.
     * That pair is startTime, set when timing began or restarted, and the current system date as
     * the end.
     */
    private void postCompleted(CoursewareBean coursewareBean) {
        XApiUtil.postXapi("Completed",
                "完成一次作业",
                "examAnaly",
                String.format("%s/%s/%s",
                        coursewareBean.getCourseid(),
                        classId,
                        coursewareBean.getCourseitemid()),
                coursewareBean.getName(),
                courseName,
                classId,
                coursewareBean.getCourseid(),
                courseName,
                className,
                classMemberCount,
                teacherName,
                coursewareBean.getGroupid(),
                coursewareBean.getGroupname(),
                coursewareBean.getCourseitemid(),
                coursewareBean.getName(),
                linkBranchId,
                startTime,
                DateUtils.getSystemDate());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Simply delegates to the base class; back and other keys get no special handling here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // homeChange data is cast to boolean. Null or non-Boolean data throws, is caught and
        // printed, and leaves the flags as they were.
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                boolean isHome = (boolean) event.getData();
                // Going home while timing closes the span with a "Completed" statement and marks
                // it paused.
                if (isHome && isStartAcount) {
                    postCompleted(coursewareBean);
                    isStartAcount = false;
                    isHomePause = true;
                } else if (!isStartAcount && isHomePause) {
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRestart() {
        // The tracing begin and end calls bracket super.onRestart so the traced span covers the
        // base class work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported to the state monitor before the base class runs, mirroring onStart,
        // which reports the start before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
