/*
 * Checks the screen for adding a teaching teacher to a class. A teacher ticked in the list and
 * confirmed with add is written to the class's teachers and closes the screen with OK. Tapping add
 * with nobody ticked shows a toast, keeps the screen open and writes nothing. Setup clears the
 * class-teacher table and seeds a second teacher and class tt-1, so `teacher2` is the only
 * candidate once `teacher` is excluded.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

/** The class's creator adds a teaching teacher to the class (branchTeacherList, addClassTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddTeachTeacherActivityTest {

    /**
     * The class-teacher table is cleared before the class is seeded, so the empty-table assertion
     * and the `anyMatch` see only this test's writes.
     */
    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("classTeachers").clear();
        CourseTests.secondTeacher();
        CourseTests.teachersClass("tt-1", "授课一班", "TT0001", "202");
    }

    // as TeachingTeacherFragment opens it: the class's teachers are excluded
    private AddTeachTeacherActivity open() {
        Intent intent = new Intent().putExtra("coursePrivID", "tt-1").putExtra("courseId", "202")
                .putExtra("excludeNames", "teacher");
        return Robolectric.buildActivity(AddTeachTeacherActivity.class, intent).setup().get();
    }

    /**
     * Waits until at least one row is attached, because the teacher list arrives asynchronously.
     */
    private static RecyclerView rows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Scans only the attached child views by their login name and returns -1 when none matches.
     * The tall screen qualifier keeps every row attached, so the scan can reach each one.
     */
    private static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvLoginName)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aChosenTeacherTeachesTheClass() throws Exception {
        AddTeachTeacherActivity activity = open();
        RecyclerView list = rows(activity);
        int row = rowOf(list, "teacher2");
        assertTrue(row >= 0);
        ((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.v_click_add_teacher));
        closedWithOk(activity);
        assertTrue(server.Store.table("classTeachers").stream()
                .anyMatch(t -> t.get("classid").getAsString().equals("tt-1") && t.get("username").getAsString().equals("teacher2")));
    }

    @Test
    public void addingWithNobodyChosenAsksForATeacher() throws Exception {
        AddTeachTeacherActivity activity = open();
        rows(activity);
        click(activity.findViewById(R.id.v_click_add_teacher));
        assertEquals(activity.getString(R.string.no_teach_teacher_selected), ShadowToast.getTextOfLatestToast());
        // The screen must stay open after the refusal, so the teacher can still pick someone.
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("classTeachers").isEmpty());
    }
}
