/*
 * Opens the "+" popup of CourseFragment, first as the student and then as the teacher, each time
 * in a fresh host activity. menu() clicks im_add, takes the content view of the latest popup
 * window and idles the main looper before handing it back. For the teacher the test also clicks
 * 创建课程 and reads the started Intent from the application's shadow.
 */
package com.obnerio.course.index;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.createcourse.CreateCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course tab's "+" menu at the default screen size: 创建课程 is offered on the teacher's tab only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseAddMenuTest {

    private static View menu() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseFragment.newInstance(null, null, null))
                .commitNow();
        click(host.findViewById(R.id.im_add));
        View menu = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        // Idling the main looper lets the popup finish layout, so the height checks below read
        // real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void onlyATeacherIsOfferedToCreateACourse() throws Exception {
        CourseTests.student();
        View menu = menu();
        // The student's menu still lays out the class code entry with a size.
        assertTrue(menu.findViewById(R.id.tv_course_num).getHeight() > 0);
        assertFalse(menu.findViewById(R.id.tv_create_course).isShown());

        CourseTests.teacher();
        menu = menu();
        View create = menu.findViewById(R.id.tv_create_course);
        assertTrue(create.isShown() && create.getHeight() > 0);
        click(create);
        // The started activity is looked up on the application's shadow, reached through the menu
        // view's context.
        assertEquals(CreateCourseActivity.class.getName(),
                shadowOf((android.app.Application) create.getContext().getApplicationContext()).getNextStartedActivity()
                        .getComponent().getClassName());
    }
}
