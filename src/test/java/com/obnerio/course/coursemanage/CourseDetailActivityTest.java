/*
 * Opens CourseDetailActivity with a courseId extra while signed in as the teacher, and checks two
 * outcomes. For seeded course 201, the name and description fields fill with the stored values.
 * For id 999, the activity finishes.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course's details (cmd=getCourse): its name and description, or the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
    }

    private CourseDetailActivity open(String courseId) {
        // Each test builds its own activity through setup(), so the course id is the only input
        // that differs between them.
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("courseId", courseId)).setup().get();
    }

    @Test
    public void showsTheCoursesNameAndDescription() throws Exception {
        CourseDetailActivity activity = open("201");
        TextView name = activity.findViewById(R.id.et_course_name);
        // The name is waited for because it arrives after setup; the description is read only once
        // the name has shown.
        await(() -> "内科学导论".equals(name.getText().toString()));
        assertEquals("内科学的基础课程。", ((TextView) activity.findViewById(R.id.et_course_des)).getText().toString());
    }

    @Test
    public void anUnknownCourseClosesThePage() throws Exception {
        CourseDetailActivity activity = open("999");
        // There is no assert here; the test's outcome rests on await seeing isFinishing turn true.
        await(activity::isFinishing);
    }
}
