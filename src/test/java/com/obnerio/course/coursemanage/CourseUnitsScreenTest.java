/*
 * Tests drive CourseManageActivity in Robolectric against the rows kept in server.Store. seed
 * signs a teacher in and makes sure the course "us-course" holds one unit of type "2". open builds
 * the screen through setup with the same creator extras each time, so only the course id changes
 * between screens. The list fills asynchronously, so each test awaits the unit's name before
 * acting. From the name it climbs to the unit's row, opens the row's more sheet, and checks the
 * sheet's options, the intent that editing starts, or that deletion empties both the store and the
 * screen.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.CoursewareEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A course's units at the default screen size, as the teacher's course list opens the course: the list, its empty text, the unit sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseUnitsScreenTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // The unit is added only when the store lacks it, so seeding before every test never adds
        // a second u-us1 row.
        if (server.Store.find("courseItems", "courseitemid", "u-us1") == null) {
            CourseTests.row("courseItems", "courseitemid", "u-us1", "courseid", "us-course", "name", "查体讨论", "type", "2");
        }
    }

    /**
     * setup runs create, start, resume and visible, so the returned screen has already sent its
     * first request for units.
     */
    private static CourseManageActivity open(String courseId) {
        Intent intent = new Intent().putExtra("courseId", courseId).putExtra("courseName", "单元课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        return Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
    }

    @Test
    public void theUnitsShowWithoutTheEmptyText() throws Exception {
        CourseManageActivity activity = open("us-course");
        // find returns null until the server's answer has been drawn, so the test waits for it. A
        // height above zero then shows the row was laid out and not merely inflated.
        await(() -> find(activity.getWindow().getDecorView(), "查体讨论") != null);
        assertTrue(find(activity.getWindow().getDecorView(), "查体讨论").getHeight() > 0);
        // While units are listed, the empty text stays hidden and the add-courseware control
        // shows.
        assertFalse(activity.findViewById(R.id.tvEmpty).isShown());
        assertTrue(activity.findViewById(R.id.addCourseware).isShown());

        // No unit rows are seeded here for "us-none". The empty text therefore has to appear and
        // hold the teacher's no-course string.
        CourseManageActivity empty = open("us-none");
        TextView text = empty.findViewById(R.id.tvEmpty);
        await(text::isShown);
        assertEquals(empty.getString(R.string.no_course_manager_teacher), text.getText().toString());
    }

    /** A discussion unit's sheet: 编辑, 删除 and 发布到班级 only; a tap on the label 编辑 opens the unit's editing. */
    @Test
    public void theUnitSheetsLabelsTakeTheTap() throws Exception {
        CourseManageActivity activity = open("us-course");
        await(() -> find(activity.getWindow().getDecorView(), "查体讨论") != null);
        View row = find(activity.getWindow().getDecorView(), "查体讨论");
        // find gives the text view that shows the name. Parents are climbed until one contains the
        // im_more button, and that ancestor is the unit's row.
        while (row.findViewById(R.id.im_more) == null) {
            row = (View) row.getParent();
        }
        com.obnerio.ShellTests.click(row.findViewById(R.id.im_more));
        // The more button raises the sheet as a Dialog, which getLatestDialog picks up.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.getWindow().getDecorView();
        assertTrue(find(content, activity.getString(R.string.delete)).isShown());
        assertTrue(find(content, activity.getString(R.string.jxpt_publish_class)).isShown());
        // The fourth option and its label stay hidden for this type "2" unit, which leaves edit,
        // delete and publish.
        assertFalse(sheet.findViewById(R.id.llOption4).isShown());
        assertFalse(sheet.findViewById(R.id.tvOption4).isShown());
        // The tap lands on the label view itself rather than on the row around it.
        com.obnerio.ShellTests.tapOn(find(content, activity.getString(R.string.edit)));
        // The intent the tap started must name CoursewareEditActivity and carry the seeded unit's
        // id as courseItemId.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursewareEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("u-us1", edit.getStringExtra("courseItemId"));
    }

    /** 删除 on a unit's sheet, confirmed, deletes the unit on the server (delCourseItem) and takes its row away. */
    @Test
    public void aUnitIsDeletedFromItsSheet() throws Exception {
        // The unit goes in its own course "us-gone", so deleting it never touches u-us1, which the
        // other tests use.
        CourseTests.row("courseItems", "courseitemid", "u-us2", "courseid", "us-gone", "name", "旧讨论", "type", "2");
        CourseManageActivity activity = open("us-gone");
        await(() -> find(activity.getWindow().getDecorView(), "旧讨论") != null);
        View row = find(activity.getWindow().getDecorView(), "旧讨论");
        while (row.findViewById(R.id.im_more) == null) {
            row = (View) row.getParent();
        }
        com.obnerio.ShellTests.click(row.findViewById(R.id.im_more));
        com.obnerio.ShellTests.tapOn(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.delete)));
        // Choosing delete raises a platform AlertDialog, and its positive button confirms.
        com.obnerio.ShellTests.tapOn(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        // The server deletion and the row's removal from the list both happen asynchronously, so
        // each is awaited instead of asserted.
        await(() -> server.Store.find("courseItems", "courseitemid", "u-us2") == null);
        await(() -> find(activity.getWindow().getDecorView(), "旧讨论") == null);
    }
}
