/*
 * Opens the class hub with the extras of a class row, switches to its activities tab and checks
 * that a running sign-in shows as a "1个签到" row, which opens the sign-in list. The default screen
 * size is used, and each test starts signed in as the teacher with the discussion class seeded.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.DiscussTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The class hub's activities tab at the default screen size: the class's sign-ins are a row that opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClassActivitiesTabTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    // the extras a class row of the course's class tab gives, then a tap on the 活动 tab
    private static ReleaseCourseActivity activitiesTab() throws InterruptedException {
        String c = DiscussTests.CLASS;
        ReleaseCourseActivity hub = Robolectric.buildActivity(ReleaseCourseActivity.class, new Intent().putExtra("className", "讨论班")
                .putExtra("classId", c).putExtra("coursePrivID", c).putExtra("circleid", c).putExtra("courseId", "201")
                .putExtra("courseName", "内科学导论").putExtra("teacherName", "teacher").putExtra("classMemberCount", "0")
                .putExtra("isCreator", true)).setup().get();
        TabLayout tabs = hub.findViewById(R.id.tl_sort);
        // The tabs use custom views, so the tap goes to the custom view's name text rather than to
        // the tab object.
        tapOn(tabs.getTabAt(1).getCustomView().findViewById(R.id.name));
        return hub;
    }

    @Test
    public void theSignInRowOpensTheClassSignIns() throws Exception {
        DiscussTests.runningSignIn();
        ReleaseCourseActivity hub = activitiesTab();
        // `tvSign` is absent until the tab's content inflates, hence the null check. The count
        // text reflects the one running sign-in.
        await(() -> {
            TextView signs = hub.findViewById(R.id.tvSign);
            return signs != null && "1个签到".contentEquals(signs.getText());
        });
        tapOn(hub.findViewById(R.id.tvSign)); // shown, with a size
        // The row's tap starts the sign-in list, whose intent Robolectric records instead of
        // launching.
        assertEquals(SignListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

}
