/*
 * Drives CreateCourseActivity through Robolectric and checks the outcome in its views, toasts and
 * dialogs and in the rows server.Store holds. Each test builds the activity with setup(). With no
 * extras it opens empty for a new course. With an Intent it carries courseId, isCreator and
 * isEmpty, plus classId and isShowQuitCourse for the student. Saving and deleting start with
 * click, and await polls isFinishing before the store is read, because the result lands after the
 * click returns. Rows a test needs are seeded with row, and confirm() presses OK on the newest
 * alert dialog.
 */
package com.obnerio.course.createcourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher creates a course (saveCourse); a course that still has classes is not deleted (delCourse). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateCourseActivityTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so the teacher is the user unless a test switches.
        // aNamedCourseIsCreated relies on it when it expects "teacher" as the saved course's
        // creater.
        CourseTests.teacher();
    }

    @Test
    public void aNamedCourseIsCreated() throws Exception {
        // No Intent, so there is no courseId and the screen saves a new course.
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_course_name)).setText("诊断学实践");
        click(activity.findViewById(R.id.view_click_save));
        // Polls until the activity closes after saving; reading the store any earlier could miss
        // the new course.
        await(activity::isFinishing);
        // The test never learns the new course's id, so it finds the course by the name it typed.
        JsonObject course = server.Store.find("courses", "name", "诊断学实践");
        assertNotNull(course);
        assertEquals("teacher", course.get("creater").getAsString());
    }

    /** A new course offers 保存 alone; the creator's own course also 删除, whose visible label asks to delete it. */
    @Test
    public void deleteShowsOnlyForTheCreatorsOwnCourse() throws Exception {
        CreateCourseActivity created = Robolectric.buildActivity(CreateCourseActivity.class).setup().get();
        // A height above zero shows the save button is laid out with a size, which is more than
        // being visible.
        assertTrue(created.findViewById(R.id.view_click_save).getHeight() > 0);
        assertFalse(created.findViewById(R.id.view_click_delete).isShown());
        assertFalse(created.findViewById(R.id.view_click_quit_course).isShown());

        // The same extras as in aCourseWithClassesStays: an existing course 201 owned by the user
        // and not empty.
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("isCreator", true).putExtra("isEmpty", false);
        CreateCourseActivity own = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        TextView delete = own.findViewById(R.id.view_click_delete);
        assertTrue(delete.isShown() && delete.getHeight() > 0);
        assertEquals(own.getString(R.string.delete), delete.getText().toString());
        assertFalse(own.findViewById(R.id.view_click_quit_course).isShown());
        click(delete);
        // Only the confirmation's message is compared and OK is never pressed, so course 201 is
        // left untouched for the other tests.
        assertEquals(own.getString(R.string.is_delete_course),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aBlankNameIsRefused() throws Exception {
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_course_name)).setText("  ");
        click(activity.findViewById(R.id.view_click_save));
        assertEquals(activity.getString(R.string.put_in_course_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCourseWithClassesStays() throws Exception {
        // Seeding only when cc-1 is missing keeps repeated runs from adding a second cc-1 row to
        // the store.
        if (server.Store.find("classes", "id", "cc-1") == null) {
            row("classes", "id", "cc-1", "name", "内科二班", "courseid", "201", "creator", "teacher");
        }
        // as the course management screen opens it for the creator's own course
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("isCreator", true).putExtra("isEmpty", false);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Course 201 has class cc-1, so confirming the delete gets the can_not_delete toast
        // instead of a removal.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.can_not_delete), ShadowToast.getTextOfLatestToast());
        // The course row is still found by its courseid, and the next line checks that the screen
        // stays open.
        assertNotNull(server.Store.find("courses", "courseid", "201"));
        assertFalse(activity.isFinishing());
    }

    /**
     * Needs an alert dialog opened by the click just before; it presses that dialog's positive
     * button.
     */
    private static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void anOwnCourseWithoutClassesIsDeleted() throws Exception {
        // A course of its own with no class row, matching the isEmpty true extra below.
        row("courses", "courseid", "cc-del", "name", "待删课程", "creater", "teacher");
        Intent intent = new Intent().putExtra("courseId", "cc-del").putExtra("isCreator", true).putExtra("isEmpty", true);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_delete));
        confirm();
        // The activity closes once the delete is done, and only then is the row checked.
        await(activity::isFinishing);
        assertNull(server.Store.find("courses", "courseid", "cc-del"));
    }

    /** A student leaves a class from the course info screen, as the study screen's menu opens it. */
    @Test
    public void aStudentQuitsTheClass() throws Exception {
        // Replaces the teacher signed in by the @Before method.
        CourseTests.student();
        // Gives the student a membership in cc-quit, so quitting has a row to remove.
        row("classMembers", "classid", "cc-quit", "username", "student");
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("isEmpty", false).putExtra("isCreator", false)
                .putExtra("ShowConfirm", false).putExtra("classId", "cc-quit").putExtra("isShowQuitCourse", true);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_quit_course));
        confirm();
        closedWithOk(activity);
        // No classMembers row for cc-quit may remain, whatever its user.
        assertTrue(server.Store.table("classMembers").stream().noneMatch(x -> x.get("classid").getAsString().equals("cc-quit")));
    }
}
