/*
 * Checks at the default qualifiers, without the tall-screen override used by
 * AddTogetherBuildTeacherActivityTest, that the add list's second row is fully on screen and
 * usable. teacher3's name must be in row 1 with its whole height visible, its checkbox must tick
 * when tapped, and the add button must store teacher3 as a co-builder of course 201. A rule
 * empties courseTeachers and the teacher signs in before the test.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.rows;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The co-builders' add list at the default screen size: each teacher is one row, so the second one is seen and chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddTogetherBuildTeacherOnScreenTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("courseTeachers");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
    }

    @Test
    public void theSecondTeacherIsSeenAndChosen() throws Exception {
        AddTogetherBuildTeacherActivity activity = Robolectric.buildActivity(AddTogetherBuildTeacherActivity.class,
                new Intent().putExtra("courseId", "201").putExtra("excludeNames", "teacher")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        TextView name = second.findViewById(R.id.tvLoginName);
        // getGlobalVisibleRect returns false when no part is visible; otherwise seen holds the
        // visible part in window coordinates.
        Rect seen = new Rect();
        // A visible height equal to the view's height means the name is not clipped. The height >
        // 0 check stops a zero-height view passing as 0 == 0.
        assertTrue("teacher3 on screen", "teacher3".contentEquals(name.getText()) && name.getGlobalVisibleRect(seen)
                && seen.height() == name.getHeight() && name.getHeight() > 0);
        CheckBox box = second.findViewById(R.id.checkbox);
        // The box is ticked with tapOn rather than setChecked, and isChecked confirms the tap
        // reached it.
        tapOn(box);
        assertTrue(box.isChecked());
        tapOn(activity.findViewById(R.id.v_click_add_teacher));
        closedWithOk(activity);
        // Only a row for course 201 and teacher3 counts; teacher2 is not touched here.
        assertTrue(rows("courseTeachers").stream()
                .anyMatch(t -> t.get("courseid").getAsString().equals("201") && t.get("username").getAsString().equals("teacher3")));
    }
}
