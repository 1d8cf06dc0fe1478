/*
 * Walks through accepting a join request for a review class from the class hub, at the default
 * screen size. A pending apply row makes a red dot show beside the 学生管理 tab. Opening that tab
 * lists the applicant, who is ticked and accepted through 同意 and a confirm dialog. The result must
 * appear as a class membership row in the store.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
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

/** A review class's join request, at the default screen size: 学生管理 shows its dot and the applicant, 同意 lets them in (classApplyConfirmBatch). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApplyRequestAcceptTest {

    /**
     * The rule from CourseTests wraps each test around the two tables this test reads and writes,
     * membership and apply.
     */
    @Rule
    public final TestRule kept = CourseTests.emptied("classMembers", "classApply");

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("ar-1", "审核班", "AR0001", "201");
        // One pending request from the seeded student for class ar-1 is what makes the dot and the
        // applicant row appear.
        CourseTests.row("classApply", "applyid", "ap-ar1", "classid", "ar-1", "username", "student");
    }

    @Test
    public void aRequestIsAcceptedWithAgree() throws Exception {
        // the extras a class row of the course's class tab gives
        ReleaseCourseActivity hub = Robolectric.buildActivity(ReleaseCourseActivity.class, new Intent()
                .putExtra("className", "审核班").putExtra("classId", "ar-1").putExtra("coursePrivID", "ar-1")
                .putExtra("circleid", "ar-1").putExtra("courseId", "201").putExtra("courseName", "内科学导论")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "0").putExtra("isCreator", true)).setup().get();
        View screen = hub.getWindow().getDecorView();
        // The tab is found by its visible text. The dot is looked up in the same parent, which
        // ties it to this tab.
        View students = ExamTests.find(screen, "学生管理");
        View dot = ((View) students.getParent()).findViewById(R.id.view_red_point);
        // Waits for the dot, because the pending count is fetched after the hub is set up.
        await(dot::isShown);
        assertTrue(dot.getHeight() < students.getHeight() / 2); // a dot by the tab's name
        tapOn(students);

        // The applicant appears under the name 李明 shown for the seeded student, once the tab's
        // list has loaded.
        await(() -> ExamTests.find(screen, "李明") != null);
        View applicant = (View) ExamTests.find(screen, "李明").getParent();
        tapOn(applicant.findViewById(R.id.im_all_checkbox));
        tapOn(ExamTests.find(screen, "同意"));
        // 同意 asks for confirmation first. Nothing is written until the dialog's positive button is
        // tapped.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要同意吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        tapOn(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Acceptance goes through an asynchronous request, so the test polls until a membership
        // row for ar-1 exists.
        await(() -> server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals("ar-1")));
    }
}
