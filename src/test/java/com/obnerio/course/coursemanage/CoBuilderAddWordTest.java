/*
 * Adds the first listed co-builder by the button's caption rather than its id. After the rule
 * empties courseTeachers and the teacher signs in, the test opens the add screen for course 201
 * and ticks row 0's checkbox. It then finds the view whose text is 加入, taps it, and expects
 * teacher2 among courseTeachers.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.tortetec.exam_android.ExamTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The co-builders' add screen at the default size: its button reads 加入 (put_in) and adds the ticked teacher (addCommonTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CoBuilderAddWordTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("courseTeachers");

    @Test
    public void theTickedTeacherIsAddedWithJoin() throws Exception {
        CourseTests.teacher();
        AddTogetherBuildTeacherActivity activity = Robolectric.buildActivity(AddTogetherBuildTeacherActivity.class,
                new Intent().putExtra("courseId", "201").putExtra("excludeNames", "teacher")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only row 0 is used, so any loaded row is enough to go on.
        await(() -> list.getChildCount() > 0);
        tapOn(list.getChildAt(0).findViewById(R.id.checkbox));
        // The button is found by its text, so a different caption leaves find with no view to tap.
        tapOn(ExamTests.find(activity.getWindow().getDecorView(), "加入"));
        closedWithOk(activity);
        // Only the username is matched; because the rule emptied the table, a teacher2 row can
        // only come from this add.
        assertTrue(server.Store.table("courseTeachers").stream().anyMatch(t -> t.get("username").getAsString().equals("teacher2")));
    }
}
