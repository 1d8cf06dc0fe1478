/*
 * Opens ReleaseHomeworkActivity with the extras of a class's exam row and checks the release it
 * writes to the store. One test types an end time; another picks both times through their dialogs;
 * a third tries missing or reversed times, which must leave the screen open and the store empty.
 * signIn clears the releases table before each test, so get(0) is always the release the current
 * test made.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher releases an exam unit to a class from now until an end time (serverDate, saveResourcePriv). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReleaseHomeworkActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("releases").clear();
    }

    // the extras StudyUnitFragment gives for an exam row of a class
    private ReleaseHomeworkActivity open() {
        // None of these ids are seeded; the release row only records them, as the courseitemid
        // check shows.
        Intent intent = new Intent().putExtra("name", "第一次测验").putExtra("ClassID", "t-1").putExtra("CoursePrivID", "t-1")
                .putExtra("CourseItemPrivID", "p-9").putExtra("CourseItemID", "u-9").putExtra("position", 0);
        return Robolectric.buildActivity(ReleaseHomeworkActivity.class, intent).setup().get();
    }

    @Test
    public void theExamIsReleasedUntilTheEndTime() throws Exception {
        ReleaseHomeworkActivity activity = open();
        ((TextView) activity.findViewById(R.id.tv_end_time)).setText("2099-01-01 10:00");
        click(activity.findViewById(R.id.tv_release));
        closedWithOk(activity);
        JsonObject release = server.Store.table("releases").get(0);
        assertEquals("u-9", release.get("courseitemid").getAsString());
        assertEquals("2099-01-01 10:00", release.get("enddate").getAsString());
    }

    /** The start and the end are picked in their dialogs (the end a day after the start), whose OK shows on the screen. */
    @Test
    public void theTimesArePickedAndTheExamReleased() throws Exception {
        ReleaseHomeworkActivity activity = open();
        click(activity.findViewById(R.id.tv_start_time));
        // The start picker's dialog is awaited before its OK is tapped; the end picker's dialog is
        // read right after its click.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        tapOn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(activity.findViewById(R.id.tv_end_time));
        tapOn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The end text is read after picking, so the test checks that the picked value is the one
        // saved.
        String end = ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString();
        click(activity.findViewById(R.id.tv_release));
        closedWithOk(activity);
        assertEquals(end, server.Store.table("releases").get(0).get("enddate").getAsString());
    }

    @Test
    public void theTimesAreChecked() throws Exception {
        ReleaseHomeworkActivity activity = open();
        // With no end time set, releasing gives the first toast.
        click(activity.findViewById(R.id.tv_release));
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.tv_start_time)).setText("2099-01-02 10:00");
        ((TextView) activity.findViewById(R.id.tv_end_time)).setText("2099-01-01 10:00");
        // Tapping the answer-time limit also checks the times: a start on the 2nd after an end on
        // the 1st gives the second toast.
        click(activity.findViewById(R.id.tv_limit_answer_time));
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.tv_start_time)).setText("当前时间");
        ((TextView) activity.findViewById(R.id.tv_end_time)).setText("2000-01-01 10:00");
        click(activity.findViewById(R.id.tv_release));
        // That check reports later, so the test awaits both the message and a third toast in all.
        // One toast per check shows that each check ran.
        await(() -> "开始时间必须小于结束时间".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 3);
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("releases").isEmpty());
    }
}
