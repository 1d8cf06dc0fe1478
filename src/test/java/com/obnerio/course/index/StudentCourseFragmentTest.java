/*
 * Opens StudentCourseFragment in a bare host activity as the student and taps the row of class
 * 内科学习班, expecting StudentCourseActivity to start for class sc-1. @Before seeds the class under
 * course 201, and when teachersClass returns true also the student's membership. The list fills
 * after the fragment attaches, so the test polls the RecyclerView until a row's class name holds
 * 内科学习班.
 */
package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.student.StudentCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A student's course list (userCourseList): a class of a course opens the course to study. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudentCourseFragmentTest {

    @Before
    public void seed() throws Exception {
        CourseTests.student();
        // The membership row is added only when teachersClass returns true.
        if (CourseTests.teachersClass("sc-1", "内科学习班", "SC0001", "201")) {
            row("classMembers", "classid", "sc-1", "username", "student");
        }
    }

    @Test
    public void aStudiedCourseOpensForStudy() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentCourseFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda pass out the row, since it cannot assign a local
        // variable.
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_class_name);
                // contains rather than equals, so the class name only has to appear inside the
                // row's text.
                if (name != null && name.getText().toString().contains("内科学习班")) {
                    // When several rows match, the last one found is kept.
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        click(row[0]);
        Intent study = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentCourseActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("sc-1", study.getStringExtra("classId"));
        // circleId carries the same id as classId.
        assertEquals("sc-1", study.getStringExtra("circleId"));
    }
}
