/*
 * Opens the class hub at Robolectric's default screen size for a class with two members and
 * switches to 学生管理. It checks that both names, and the second row's remove icon, lie wholly inside
 * the window without scrolling. It then removes the second member through the confirm dialog and
 * checks that only that member left the store. The emptied rule is given the three tables this
 * test writes to.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.rows;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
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

/** 学生管理 at the default screen size: each member is one row, so two members show together and the second is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentRowsOnScreenTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("classes", "classMembers", "classApply");

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("sr-1", "内科二班", "SR0001", "201");
        CourseTests.row("classMembers", "classid", "sr-1", "username", "student");
        // The two users appear on screen as 李明 and 张华, the names the test searches for.
        CourseTests.row("classMembers", "classid", "sr-1", "username", "zhanghua");
    }

    /** The view shows whole on the screen, as it lies, with no scrolling. */
    private static boolean wholeOnScreen(View view) {
        // getGlobalVisibleRect gives the part of the view left after clipping by its parents and
        // the window. If that rect matches the view's full size, nothing is cut off. For example,
        // a 60-pixel row with 40 pixels shown gives a height of 40, not 60, and fails. The height
        // check rules out a collapsed view.
        Rect seen = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight() && view.getHeight() > 0;
    }

    @Test
    public void twoMembersShowAndTheSecondIsRemoved() throws Exception {
        ReleaseCourseActivity hub = Robolectric.buildActivity(ReleaseCourseActivity.class, new Intent()
                .putExtra("className", "内科二班").putExtra("classId", "sr-1").putExtra("classCode", "SR0001").putExtra("coursePrivID", "sr-1")
                .putExtra("circleid", "sr-1").putExtra("courseId", "201").putExtra("courseName", "内科学导论")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "2").putExtra("isCreator", true)).setup().get();
        View screen = hub.getWindow().getDecorView();
        tapOn(ExamTests.find(screen, "学生管理"));
        await(() -> ExamTests.find(screen, "李明") != null && ExamTests.find(screen, "张华") != null);
        TextView first = ExamTests.find(screen, "李明");
        TextView second = ExamTests.find(screen, "张华");
        // The name's parent is taken as 张华's row, so the remove icon found in it belongs to that
        // member and not to 李明.
        View secondRow = (View) second.getParent();
        assertTrue("李明 on screen", wholeOnScreen(first));
        assertTrue("张华 on screen", wholeOnScreen(second));
        View remove = secondRow.findViewById(R.id.iv_remove);
        assertTrue("张华's remove icon on screen", wholeOnScreen(remove));

        tapOn(remove);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该学生？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // After 张华's row is gone, 李明 must still be stored, so only the tapped row's member was
        // removed.
        await(() -> rows("classMembers").stream().noneMatch(m -> m.get("username").getAsString().equals("zhanghua")));
        assertTrue(rows("classMembers").stream().anyMatch(m -> m.get("username").getAsString().equals("student")));
    }
}
