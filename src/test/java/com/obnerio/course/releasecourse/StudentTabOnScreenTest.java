/*
 * Opens the class hub at Robolectric's default screen size for a class with no members and
 * switches to 学生管理. It waits for the list to be laid out, then taps the 邀请 and 添加学生 buttons. The
 * first must show a dialog carrying the class code; the second must start AddStudentActivity with
 * the class id.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.student.AddStudentActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 学生管理 at the default screen size: 邀请 shows the class's code, 添加学生 opens AddStudentActivity, and the list keeps room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentTabOnScreenTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("classes", "classMembers", "classApply");

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("st-1", "内科一班", "ST0001", "201");
    }

    @Test
    public void inviteAndAddAreSeenAndTapped() throws Exception {
        ReleaseCourseActivity hub = Robolectric.buildActivity(ReleaseCourseActivity.class, new Intent()
                .putExtra("className", "内科一班").putExtra("classId", "st-1").putExtra("classCode", "ST0001").putExtra("coursePrivID", "st-1")
                .putExtra("circleid", "st-1").putExtra("courseId", "201").putExtra("courseName", "内科学导论")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "0").putExtra("isCreator", true)).setup().get();
        View screen = hub.getWindow().getDecorView();
        Thread.sleep(600); // the click guards keep the real time of an earlier test's last tap
        tapOn(ExamTests.find(screen, "学生管理"));
        await(() -> ExamTests.find(screen, "邀请") != null);
        View list = screen.findViewById(R.id.refreshLayout);
        await(() -> list.getHeight() > 200); // laid out at the next frame after an earlier test's screens

        tapOn(ExamTests.find(screen, "邀请"));
        Dialog qrcode = ShadowDialog.getLatestDialog();
        assertTrue(qrcode.isShowing());
        // The code shown is the one the class was seeded with, which is also passed as the
        // classCode extra.
        assertNotNull(ExamTests.find(qrcode.getWindow().getDecorView(), "邀请码:ST0001"));
        // The dialog is dismissed so the next tap reaches the hub and not the dialog.
        qrcode.dismiss();

        tapOn(ExamTests.find(screen, "添加学生"));
        // The started intent is only recorded, so its target and class id are checked without
        // opening the add screen.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddStudentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("st-1", next.getStringExtra("classId"));
    }
}
