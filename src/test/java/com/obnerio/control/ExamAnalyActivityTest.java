/*
 * Opens ExamAnalyActivity as a caller would. The exam's CoursewareBean is first stored through
 * SharedPreferencesUtil under its course item id. The tests check that the screen at once starts
 * HomeWorkAnalysisActivity with the exam's status and name, and that it finishes when it comes
 * back to the foreground. Each test resets the local singletons and logs in first. The second test
 * rebuilds the screen while it is stopped and checks that a Completed log entry for the exam still
 * reaches the local xAPI store.
 */
package com.obnerio.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A finished exam of a course, opened as the course screen opens it: its analysis shows, and coming back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamAnalyActivityTest {

    @Test
    public void opensTheAnalysisOfTheExamAndClosesOnReturn() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        CoursewareBean exam = new CoursewareBean();
        exam.setCourseid("201");
        exam.setCourseitemid("e1");
        exam.setName("第一次测验");
        exam.setExamtaskid("t1");
        // The status set here decides the status extra asserted on the analysis intent below.
        exam.setStatus(2);
        // The activity reads the bean back by its courseItemId extra, so this key has to match
        // that extra.
        SharedPreferencesUtil.putCoursewareInfo("e1", exam);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAnalyActivity.class)
                .putExtra("isTeacherMode", true).putExtra("courseItemId", "e1").putExtra("courseName", "内科学");
        ActivityController<ExamAnalyActivity> screen = Robolectric.buildActivity(ExamAnalyActivity.class, intent).setup();

        // The application shadow records every started activity, so the analysis Intent can be
        // checked without running that screen.
        Intent analysis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWorkAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("已完成", analysis.getStringExtra("status"));
        assertEquals("第一次测验", analysis.getStringExtra("workName"));
        // Pausing and resuming acts out the return from the analysis screen, and the resume is
        // what finishes this screen.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    /** The student's screen is recreated (a turn of the device) while the analysis shows: coming back still reports the exam Completed. */
    @Test
    public void aRecreatedScreenStillReportsTheStudentsExamCompleted() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        CoursewareBean exam = new CoursewareBean();
        exam.setCourseid("201");
        exam.setCourseitemid("e2");
        exam.setName("第二次测验");
        exam.setExamtaskid("t2");
        exam.setStatus(2);
        SharedPreferencesUtil.putCoursewareInfo("e2", exam);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAnalyActivity.class)
                .putExtra("courseItemId", "e2").putExtra("courseName", "内科学");
        ActivityController<ExamAnalyActivity> screen = Robolectric.buildActivity(ExamAnalyActivity.class, intent).setup();
        // Stopping without finishing leaves the screen as it would be while the analysis covers
        // it.
        screen.pause().stop();
        assertFalse(screen.get().isFinishing());

        // recreate destroys the activity and rebuilds it from its saved state through resume. The
        // finish and the log entry must therefore survive the rebuild.
        screen.recreate();
        assertTrue(screen.get().isFinishing());
        // The entry is found by its Completed action and the item id e2 inside the stored JSON.
        assertTrue(DatabaseHelper.getInstance().jxptXapiDao().getLocalLogs("u-1", 0).stream()
                .anyMatch(log -> log.getJson().contains("\"action\":\"Completed\"") && log.getJson().contains("e2")));
    }
}
