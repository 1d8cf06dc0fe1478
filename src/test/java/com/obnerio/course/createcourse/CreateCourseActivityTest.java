package com.obnerio.course.createcourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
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

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
    }

    @Test
    public void aNamedCourseIsCreated() throws Exception {
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_course_name)).setText("诊断学实践");
        click(activity.findViewById(R.id.view_click_save));
        await(activity::isFinishing);
        JsonObject course = server.Store.find("courses", "name", "诊断学实践");
        assertNotNull(course);
        assertEquals("teacher", course.get("creater").getAsString());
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
        if (server.Store.find("classes", "id", "cc-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "cc-1");
            c.addProperty("name", "内科二班");
            c.addProperty("courseid", "201");
            c.addProperty("creator", "teacher");
            server.Store.table("classes").add(c);
        }
        // as the course management screen opens it for the creator's own course
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("isCreator", true).putExtra("isEmpty", false);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.can_not_delete), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.Store.find("courses", "courseid", "201"));
        assertFalse(activity.isFinishing());
    }

    private static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void anOwnCourseWithoutClassesIsDeleted() throws Exception {
        JsonObject course = new JsonObject();
        course.addProperty("courseid", "cc-del");
        course.addProperty("name", "待删课程");
        course.addProperty("creater", "teacher");
        server.Store.table("courses").add(course);
        Intent intent = new Intent().putExtra("courseId", "cc-del").putExtra("isCreator", true).putExtra("isEmpty", true);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_delete));
        confirm();
        await(activity::isFinishing);
        assertNull(server.Store.find("courses", "courseid", "cc-del"));
    }

    /** A student leaves a class from the course info screen, as the study screen's menu opens it. */
    @Test
    public void aStudentQuitsTheClass() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        JsonObject m = new JsonObject();
        m.addProperty("classid", "cc-quit");
        m.addProperty("username", "student");
        server.Store.table("classMembers").add(m);
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("isEmpty", false).putExtra("isCreator", false)
                .putExtra("ShowConfirm", false).putExtra("classId", "cc-quit").putExtra("isShowQuitCourse", true);
        CreateCourseActivity activity = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.view_click_quit_course));
        confirm();
        await(activity::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.Store.table("classMembers").stream().noneMatch(x -> x.get("classid").getAsString().equals("cc-quit")));
    }
}
