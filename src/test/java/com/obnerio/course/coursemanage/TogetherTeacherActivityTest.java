/*
 * Tests drive TogetherTeacherActivity for course tt-course. seed signs the creator in, makes sure
 * the course exists with "teacher" as its creater, adds a second teacher account, and clears the
 * course's courseTeachers rows so each test starts from none. The list shows one row more than
 * there are courseTeachers rows: one row with none, and two with teacher2, which appears at index
 * 1. repeat_commit toggles the edit mode and tv_all_check selects everyone. tvDelete raises the
 * confirmation dialog, and its positive button removes the rows.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.rows;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course creator removes a co-building teacher (courseTeacherList, deleteCommonTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class TogetherTeacherActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // The course row is added only when missing, so repeated seeding never duplicates it.
        if (server.Store.find("courses", "courseid", "tt-course") == null) {
            row("courses", "courseid", "tt-course", "name", "药理学", "creater", "teacher");
        }
        CourseTests.secondTeacher();
        // Co-builders of tt-course are cleared, so the row counts the tests await are exact.
        server.Store.table("courseTeachers").removeIf(t -> t.get("courseid").getAsString().equals("tt-course"));
    }

    private TogetherTeacherActivity open() {
        Intent intent = new Intent().putExtra("courseId", "tt-course").putExtra("courseName", "药理学");
        return Robolectric.buildActivity(TogetherTeacherActivity.class, intent).setup().get();
    }

    /**
     * The edit switch checks the gap between taps on the real clock, so a 600 ms wall-clock sleep
     * comes first.
     */
    private static void guardedTap(android.view.View view) throws InterruptedException {
        Thread.sleep(600); // the edit switch guards taps by the real clock
        click(view);
    }

    @Test
    public void aCoBuilderIsRemovedAfterConfirming() throws Exception {
        row("courseTeachers", "courseid", "tt-course", "username", "teacher2");
        TogetherTeacherActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list loads asynchronously. Two rows means the creator plus the one seeded
        // co-builder, and teacher2 sits second.
        await(() -> list.getChildCount() == 2);
        assertEquals("teacher2", ((TextView) list.getChildAt(1).findViewById(R.id.tvLoginName)).getText().toString());

        // This tap enters the edit mode. Select-all then delete raises a support-library
        // AlertDialog asking for confirmation.
        guardedTap(activity.findViewById(R.id.repeat_commit));
        click(activity.findViewById(R.id.tv_all_check));
        click(activity.findViewById(R.id.tvDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该共建教师吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // After confirming, the test waits until the store has no courseTeachers rows for
        // tt-course and then until the list is down to one row.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> rows("courseTeachers").stream().noneMatch(x -> x.get("courseid").getAsString().equals("tt-course")));
        await(() -> list.getChildCount() == 1);
    }

    @Test
    public void onlyTheCreatorLeavesNothingToRemove() throws Exception {
        TogetherTeacherActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        // With only one row, the switch does not enter the edit mode and shows the
        // no-teacher-to-delete toast instead.
        guardedTap(activity.findViewById(R.id.repeat_commit));
        assertEquals(activity.getString(R.string.jxpt_not_have_delete_teacher), ShadowToast.getTextOfLatestToast());
    }

    /** Select-all, leaving the edit mode and coming back: one tap on select-all selects everyone again. */
    @Test
    public void selectAllWorksAgainAfterLeavingTheEditMode() throws Exception {
        row("courseTeachers", "courseid", "tt-course", "username", "teacher2");
        TogetherTeacherActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        // The sequence is to enter the edit mode, select all, leave, and enter again. The delete
        // dialog after the second select-all shows that this single tap selected the teachers
        // again.
        guardedTap(activity.findViewById(R.id.repeat_commit));
        click(activity.findViewById(R.id.tv_all_check));
        guardedTap(activity.findViewById(R.id.repeat_commit));
        guardedTap(activity.findViewById(R.id.repeat_commit));
        click(activity.findViewById(R.id.tv_all_check));
        click(activity.findViewById(R.id.tvDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该共建教师吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }
}
