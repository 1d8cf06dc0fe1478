/*
 * Walks a student through signing in to a class activity against the PlatformUiTests server.
 * classWithSignIn seeds a class with a running sign-in and signs the pupil in. keywordDialog waits
 * for the activity tab's first load, switches the tab to the sign list and opens the keyword
 * dialog from the teacher's row. confirm types a keyword and presses that dialog's confirm. The
 * first test reaches the tab through the course list and StudentCourseActivity, which it builds
 * and cleanUp destroys. The second hosts the tab directly and feeds it bad keywords.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.StudentCourseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Class sign-in, the student's path: course tab -> the course -> its activity tab -> the sign-in -> its keyword (studentSign). */
@RunWith(RobolectricTestRunner.class)
public class StudentActivityFragmentTest {
    /**
     * Built only by the first test; cleanUp destroys it when set.
     */
    private ActivityController<StudentCourseActivity> course;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        if (course != null) {
            course.destroy(); // its unit list leaves the event bus
        }
        PlatformUiTests.cleanUp();
    }

    /** A student of a class with a running sign-in (keyword 246810) signed in, the clock ticking: the class's id. */
    private static String classWithSignIn(String pupil, String teacher, String courseName) throws Exception {
        // Seeds the teacher's course and class, joins the pupil, and opens a sign-in with keyword
        // 246810, all before the pupil signs in.
        PlatformUiTests.newAccount("student", pupil, "123456");
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course(teacher, courseName), teacher, "签到一班");
        PlatformUiTests.member(classId, pupil);
        PlatformUiTests.classSign(classId, teacher, "246810");
        PlatformUiTests.signIn(pupil, "123456");
        PlatformUiTests.tickClock();
        return classId;
    }

    /** The tab's sign list (its first load of discussions over) -> the sign-in's button: the keyword dialog's field. */
    private static EditText keywordDialog(StudentActivityFragment tab, String teacher) throws InterruptedException {
        TextView empty = tab.getView().findViewById(R.id.tv_empty);
        // The no_activity text in tv_empty is the sign that the tab's first load is done.
        await(() -> tab.getString(R.string.no_activity).contentEquals(empty.getText()));
        tab.getView().findViewById(R.id.llSign).performClick();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The sign-in row is found by its teacher label, 教师： followed by the teacher's name. Its
        // button opens the keyword dialog.
        PlatformUiTests.row(list, R.id.tvTeacher, "教师：" + teacher).findViewById(R.id.btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.et_set_real_name);
    }

    private static void confirm(EditText keyword, String text) {
        keyword.setText(text);
        // Confirm is looked up from the field's root view, so it is the button of the same dialog.
        keyword.getRootView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aStudentSignsInWithTheKeywordFromTheCourse() throws Exception {
        String classId = classWithSignIn("sign9_pupil", "sign9_teacher", "病理学签到");

        // host puts CourseFragment in an activity. Tapping the course row only records an intent,
        // which the test waits for and then builds StudentCourseActivity from.
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "病理学签到").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // ll_class switches to the activity tab. Idling the looper commits the fragment, so it can
        // be found under its class-name tag.
        course.get().findViewById(R.id.ll_class).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StudentActivityFragment tab = (StudentActivityFragment) course.get().getSupportFragmentManager()
                .findFragmentByTag(StudentActivityFragment.class.getName());

        confirm(keywordDialog(tab, "sign9_teacher"), "246810");
        awaitToast("签到成功");
        // After success the row's state reads 签到成功 and its button is gone.
        View row = PlatformUiTests.row(tab.getView().findViewById(R.id.recyclerView), R.id.tvSignState, "签到成功");
        assertEquals(View.GONE, row.findViewById(R.id.btn).getVisibility());
        // The pupil's server row must have status Y and point at the activity made for this class.
        JsonObject signed = server.Store.find("signs", "username", "sign9_pupil");
        assertEquals("Y", signed.get("status").getAsString());
        assertEquals(server.Store.find("activities", "courseprivid", classId).get("id").getAsString(),
                signed.get("activityid").getAsString());
    }

    @Test
    public void aMissingShortOrWrongKeywordSignsNobodyIn() throws Exception {
        String classId = classWithSignIn("sign9_slow", "sign9_strict", "药理学签到");
        StudentActivityFragment tab = StudentActivityFragment.newInstance(classId, classId, false);
        PlatformUiTests.host(tab);

        EditText keyword = keywordDialog(tab, "sign9_strict");
        // A single space counts as no keyword and draws the please_input_activity_keyword toast.
        confirm(keyword, " ");
        awaitToast(tab.getString(R.string.please_input_activity_keyword));
        // Five digits, one short of the six-digit keyword, draws the keyword_explain toast
        // instead.
        confirm(keyword, "24681");
        awaitToast(tab.getString(R.string.keyword_explain));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the dialog stays for another try
        // Right length but wrong value: the refusal toast shows, and no sign row is stored for the
        // pupil.
        confirm(keyword, "135790");
        awaitToast("签到口令错误"); // the stand-in's refusal
        assertNull(server.Store.find("signs", "username", "sign9_slow"));
    }
}
