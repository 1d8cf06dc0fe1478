/*
 * Attaches an existing class to course 202 through AddClassActivity's list. The rule empties the
 * classes table. The test then seeds one class of the teacher's, bound to course 201, finds its
 * name in the window, taps it, climbs to the ancestor holding view_add_class and taps that. Once
 * the activity finishes, the class row's courseid must read 202.
 */
package com.obnerio.course.classes;

import static com.obnerio.ShellTests.await;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Attaching classes to a course: the teacher's classes are listed, one is ticked and added (saveCourseClass). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClassFragmentTest {
    @Rule
    public final TestRule empty = CourseTests.emptied("classes"); // only this test's class is listed, on screen

    @Test
    public void aListedClassIsAttached() throws Exception {
        CourseTests.teacher();
        // c-attach starts on course 201, so reading 202 at the end shows the attach moved it.
        CourseTests.teachersClass("c-attach", "内科二班", "C-attach", "201");
        Intent intent = new Intent().putExtra("courseId", "202").putExtra("courseName", "外科学基础").putExtra("permitCreateClass", "Y");
        AddClassActivity activity = Robolectric.buildActivity(AddClassActivity.class, intent).setup().get();
        // The list loads after setup, so the name is waited for before the view is fetched again
        // below.
        await(() -> find(activity.getWindow().getDecorView(), "内科二班") != null);
        View page = find(activity.getWindow().getDecorView(), "内科二班");
        ShellTests.tapOn(page);
        // Climbs from the name up the parents until one contains view_add_class, which reaches the
        // page that holds the add button.
        while (page.findViewById(R.id.view_add_class) == null) {
            page = (View) page.getParent();
        }
        ShellTests.tapOn(page.findViewById(R.id.view_add_class));
        // The activity finishing marks the end of the attach, so the store is read only after
        // that.
        await(activity::isFinishing);
        assertEquals("202", server.Store.find("classes", "id", "c-attach").get("courseid").getAsString());
    }
}
