/*
 * Checks that the unit picker of a discussion hands back the chosen unit of the class's course.
 * Setup signs the teacher in and adds a class and two units of its course, unless the class is
 * already in the store. The test first taps confirm with nothing chosen, and the screen must stay
 * open. It then picks the second unit, and the result must be RESULT_OK with that unit's id and
 * name.
 */
package com.obnerio.course.activities.addRelateUnit;

import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.unitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A discussion is tied to one unit of the class's course (userCourseItemListV2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddRelateUnitActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // The class row serves as a marker: the store outlives single tests, so the units are
        // added only together with the class and never twice.
        if (server.Store.find("classes", "id", "ru-1") == null) {
            CourseTests.row("classes", "id", "ru-1", "name", "关联一班", "classcode", "RU0001", "courseid", "ru-course",
                    "creator", "teacher");
            for (String[] unit : new String[][]{{"u-r1", "第一讲"}, {"u-r2", "第二讲"}}) {
                CourseTests.row("courseItems", "courseitemid", unit[0], "courseid", "ru-course", "name", unit[1], "type", "0");
            }
        }
    }

    @Test
    public void theChosenUnitIsHandedBack() throws Exception {
        // the extras AddDiscussActivity gives
        Intent intent = new Intent().putExtra("classId", "ru-1").putExtra("courseId", "ru-course").putExtra("coursePrivId", "ru-1");
        AddRelateUnitActivity activity = Robolectric.buildActivity(AddRelateUnitActivity.class, intent).setup().get();
        View unit = unitRow(activity, "第二讲");
        click(activity.findViewById(R.id.tvRight));
        // Confirming with no unit chosen must not close the screen.
        assertFalse(activity.isFinishing());

        // Without this real wait, the tap on the unit below would be ignored and nothing would be
        // chosen.
        Thread.sleep(600); // the rows guard taps by the real clock
        click(unit);
        click(activity.findViewById(R.id.tvRight));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u-r2", shadowOf(activity).getResultIntent().getStringExtra("courseItemID"));
        assertEquals("第二讲", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
