/*
 * Opens ReleaseCourseActivity with the extras the course's class tab gives the class's creator,
 * and drives the hub's popup menu. One test ends the class and then tries to end it again; another
 * removes it. Each action is confirmed through an alert dialog, and the result is read back from
 * the server store. A further test recreates the hub opened on a later page and counts how many
 * pages are visible. seed rebuilds class rc-1 before every test, because one test changes its
 * status and another deletes it.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class hub's menu: its creator ends the class (endCoursePriv) or removes it (delClass). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class ReleaseCourseActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // Any rc-1 row left by an earlier test is dropped first, so seeding adds a fresh row
        // rather than a second one.
        server.Store.table("classes").removeIf(c -> c.get("id").getAsString().equals("rc-1"));
        CourseTests.teachersClass("rc-1", "内科三班", "RC0001", "201");
    }

    // the extras a class row of the course's class tab gives
    private static Intent extras() {
        // Class id, priv id and circle id all carry the same value, which is the id of the class
        // seeded in seed().
        return new Intent().putExtra("className", "内科三班").putExtra("classId", "rc-1").putExtra("coursePrivID", "rc-1")
                .putExtra("circleid", "rc-1").putExtra("courseId", "201").putExtra("courseName", "内科学导论")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "0").putExtra("isCreator", true);
    }

    private ReleaseCourseActivity open() {
        return Robolectric.buildActivity(ReleaseCourseActivity.class, extras()).setup().get();
    }

    /**
     * Each call taps the info icon again and returns the newest popup's content, so a second call
     * after an action gets a fresh menu.
     */
    private static View menu(ReleaseCourseActivity activity) {
        click(activity.findViewById(R.id.im_course_info));
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Checks the dialog's exact message before pressing its positive button, so a wrong dialog
     * fails here rather than being confirmed.
     */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void theCreatorEndsTheClassOnce() throws Exception {
        ReleaseCourseActivity activity = open();
        click(menu(activity).findViewById(R.id.tv_end_class));
        confirm("结课后，您将无法在“内科三班”下发布教学单元，学生仍可学习原有的教学单元。");
        // The end request is awaited through the store, where the class's status turns to "2".
        await(() -> "2".equals(server.Store.find("classes", "id", "rc-1").get("status").getAsString()));

        // With the class already ended, the second attempt shows only a toast and no confirm
        // dialog.
        click(menu(activity).findViewById(R.id.tv_end_class));
        assertEquals("该课程已结课", ShadowToast.getTextOfLatestToast());
    }

    /** Recreated while 活动 was shown (as a message opens it), the hub shows one page, not the restored one under 教学单元. */
    @Test
    public void aRecreatedHubShowsOnePage() throws Exception {
        // The extra "fragment" set to 2 opens the hub on the 活动 page; the looper is idled after
        // recreate so the restored fragments settle before the count.
        ActivityController<ReleaseCourseActivity> controller =
                Robolectric.buildActivity(ReleaseCourseActivity.class, extras().putExtra("fragment", 2)).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = controller.get().findViewById(R.id.fl_layout);
        int shown = 0;
        // Exactly one visible child of fl_layout means the restored page is not left showing under
        // the selected one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void theCreatorRemovesTheClass() throws Exception {
        ReleaseCourseActivity activity = open();
        click(menu(activity).findViewById(R.id.tv_remove_class));
        confirm("确定要删除该班级吗？");
        // Removal finishes the hub, and by then the class row is gone from the store.
        await(activity::isFinishing);
        assertNull(server.Store.find("classes", "id", "rc-1"));
    }
}
