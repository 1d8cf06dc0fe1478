/*
 * A test opens CourseManageActivity on a course with one unit of type "0", climbs from the unit's
 * name to its row, and opens the row's more sheet. Tapping the sheet's first option must start
 * CoursewareEditActivity for a result. The editor is then built from that captured intent, must
 * show the unit's current name, and saves a new one. The name stored for u-ue1 is checked last.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.CoursewareEditActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A unit is edited from its sheet in course management (编辑): the editor opens on the unit and saves its new name (cmd=editCourseItem). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UnitEditTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // Units of ue-course are removed before u-ue1 is added again, so the course holds exactly
        // this one unit.
        server.Store.table("courseItems").removeIf(u -> "ue-course".equals(u.get("courseid").getAsString()));
        CourseTests.row("courseItems", "courseitemid", "u-ue1", "courseid", "ue-course", "name", "心电图课件", "type", "0");
    }

    @Test
    public void theSheetsEditRenamesTheUnit() throws Exception {
        Intent intent = new Intent().putExtra("courseId", "ue-course").putExtra("courseName", "心电图学").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        // The list loads asynchronously, so the test waits for the name before climbing from it to
        // the row that holds im_more.
        await(() -> ExamTests.find(activity.getWindow().getDecorView(), "心电图课件") != null);
        View cell = ExamTests.find(activity.getWindow().getDecorView(), "心电图课件");
        while (cell.findViewById(R.id.im_more) == null) {
            cell = (View) cell.getParent();
        }
        click(cell.findViewById(R.id.im_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llOption1));
        // The sheet starts the editor for a result, so the intent comes from
        // getNextStartedActivityForResult. The test reuses it to build the editor.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CoursewareEditActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric does not launch started activities, so the editor is built here from the
        // same intent.
        CoursewareEditActivity edit = Robolectric.buildActivity(CoursewareEditActivity.class, open).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("心电图课件", name.getText().toString());
        name.setText("心电图课件（修订）");
        // tv_certain confirms the edit, and closedWithOk runs before the store is read.
        click(edit.findViewById(R.id.tv_certain));
        closedWithOk(edit);
        assertEquals("心电图课件（修订）", server.Store.find("courseItems", "courseitemid", "u-ue1").get("name").getAsString());
    }
}
