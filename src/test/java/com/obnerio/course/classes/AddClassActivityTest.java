/*
 * Runs AddClassActivity under Robolectric while signed in as the teacher. One test creates a class
 * through the create dialog, then checks the stored row and the hub screen started for it. The
 * other checks the toast for a blank name and the toast for adding with nothing chosen. Both tests
 * share open(), which supplies the course extras, and createDialog(), which taps the title bar's
 * right button and returns the dialog Robolectric saw last.
 */
package com.obnerio.course.classes;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher makes a new class of a course (saveCourseClass) or attaches none by mistake. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddClassActivityTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test begins with CourseTests.teacher() already called.
        CourseTests.teacher();
    }

    // the extras the course's class list gives
    private AddClassActivity open() {
        // permitCreateClass "Y" is what keeps the tvRight create button offered. Course id 202
        // comes back later as the courseid expected on the new class row.
        Intent intent = new Intent().putExtra("courseId", "202").putExtra("courseName", "外科学基础").putExtra("permitCreateClass", "Y");
        // setup() takes the activity through create, start and resume, so its views exist before
        // any lookup.
        return Robolectric.buildActivity(AddClassActivity.class, intent).setup().get();
    }

    private static Dialog createDialog(AddClassActivity activity) {
        click(activity.findViewById(R.id.tvRight));
        // getLatestDialog returns whichever dialog was shown last, so it is read right after the
        // tap that opens the create dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewClassIsMadeAndItsHubOpens() throws Exception {
        AddClassActivity activity = open();
        Dialog dialog = createDialog(activity);
        ((EditText) dialog.findViewById(R.id.et_class_name)).setText("外科新班");
        // The name is set before confirm; an untouched field gives the empty-name toast instead.
        click(dialog.findViewById(R.id.tv_confirm));
        await(activity::isFinishing);
        // The row is found by name because its id is assigned on creation, not by the test; that
        // id must then match the hub's classId extra.
        JsonObject made = server.Store.find("classes", "name", "外科新班");
        assertNotNull(made);
        assertEquals("202", made.get("courseid").getAsString());
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseCourseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(made.get("id").getAsString(), hub.getStringExtra("classId"));
    }

    @Test
    public void aNameAndAChoiceAreNeeded() throws Exception {
        AddClassActivity activity = open();
        Dialog dialog = createDialog(activity);
        // Confirming with the name field left empty must raise "请输入班级名称".
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请输入班级名称", ShadowToast.getTextOfLatestToast());
        // Dismissed so the next click goes to the activity's own view and not the dialog.
        dialog.dismiss();

        // No class in the list was ticked, so adding asks for a choice and the activity stays
        // open.
        click(activity.findViewById(R.id.view_add_class));
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
