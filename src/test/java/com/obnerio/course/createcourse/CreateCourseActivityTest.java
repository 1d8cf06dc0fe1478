package com.obnerio.course.createcourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
}
