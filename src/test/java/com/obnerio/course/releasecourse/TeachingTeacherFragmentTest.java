/*
 * Tests TeachingTeacherFragment in a bare host activity against the classTeachers table of
 * server.Store. The seed leaves class tf-1 with exactly one stored teacher row, for "student", so
 * the list shows two rows: the signed-in teacher first, then student. One test checks the names
 * and class id handed to the add screen. The other removes student through a selection, a toast
 * when nothing is chosen, and a confirmation dialog.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** The class hub's teachers tab: the class's teachers (classTeacherList) are kept out of the add screen; one is removed (deleteClassTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class TeachingTeacherFragmentTest {

    /**
     * removeIf runs before row, so tf-1 has exactly one classTeachers row whatever earlier runs
     * left.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("tf-1", "授课二班", "TF0001", "201");
        server.Store.table("classTeachers").removeIf(t -> t.get("classid").getAsString().equals("tf-1"));
        row("classTeachers", "classid", "tf-1", "username", "student");
    }

    private static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeachingTeacherFragment.newInstance("tf-1", false, true, "201", "内科学导论", "授课二班"))
                .commitNow();
        return host;
    }

    @Test
    public void theClassTeachersAreListedAndLeftOutOfTheAddScreen() throws Exception {
        AppCompatActivity host = host();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Two rows: the signed-in teacher plus the seeded student.
        await(() -> list.getChildCount() == 2);
        click(host.findViewById(R.id.v_click_add_teacher));
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddTeachTeacherActivity.class.getName(), add.getComponent().getClassName());
        // Everyone already listed is excluded from the add screen, passed as one comma-separated
        // string in list order.
        assertEquals("teacher,student", add.getStringExtra("excludeNames"));
        assertEquals("tf-1", add.getStringExtra("coursePrivID"));
    }

    @Test
    public void aChosenTeacherIsRemovedAfterConfirming() throws Exception {
        AppCompatActivity host = host();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        // With nothing chosen, delete only shows this toast; the list and the store stay as they
        // are.
        click(host.findViewById(R.id.tvDelete));
        assertEquals(host.getString(R.string.jxpt_please_select_delete_teacher), ShadowToast.getTextOfLatestToast());
        View student = list.getChildAt(1); // the creator comes first and cannot be chosen
        Thread.sleep(600); // the row's click guard keeps the real time of the last tap
        click(student);
        click(host.findViewById(R.id.tvDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该授课教师吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the removal; the next waits check both the list and the store.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Only the teacher's row remains. The last assertion shows no classTeachers row for tf-1
        // backs it.
        await(() -> list.getChildCount() == 1);
        assertTrue(server.Store.table("classTeachers").stream().noneMatch(t -> t.get("classid").getAsString().equals("tf-1")));
    }
}
