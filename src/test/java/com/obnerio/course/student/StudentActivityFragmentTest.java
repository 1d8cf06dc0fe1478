/*
 * Tests StudentActivityFragment for the signed-in student in the class that DiscussTests seeds.
 * Posts, a student reply and a running sign-in are put in the store before the fragment is hosted,
 * and the tests then check the post list, the "my answer" filter and the sign-in banner. Further
 * checks cover the refusal shown when the course has ended and the time records that Room's
 * jxptXapiDao keeps for the tab.
 */
package com.obnerio.course.student;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static com.obnerio.course.activities.discuss.DiscussTests.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.DiscussTests;
import com.obnerio.course.releasecourse.SignListActivity;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A student's course discussion tab: the class's posts (postList) and the running sign-in (activityList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudentActivityFragmentTest {

    /**
     * Every test runs as the student in the class DiscussTests seeds.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.student();
        DiscussTests.seedClass();
    }

    /**
     * Hosts the fragment with only the ended flag varying; true marks the course as ended.
     */
    private AppCompatActivity host(boolean ended) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String c = DiscussTests.CLASS;
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentActivityFragment.newInstance(c, c, ended, "201", c, "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        return host;
    }

    @Test
    public void theClassPostsAndTheRunningSignInShow() throws Exception {
        // Two posts by the teacher; only the second gets a top-level reply by the student.
        DiscussTests.post("teacher", "第一讲讨论", "<p>讨论</p>");
        String answered = DiscussTests.post("teacher", "第二讲讨论", "<p>讨论</p>");
        // The empty parentid makes this a top-level reply.
        row("replies", "replyid", server.Store.newId(), "infoid", answered, "parentid", "", "content", "我的回答",
                "adduser", "student");
        DiscussTests.runningSignIn();

        AppCompatActivity host = host(false);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Both posts are listed before the filter is applied.
        await(() -> titles(list).size() == 2);
        click(host.findViewById(R.id.tv_my_answer));
        // The "my answer" filter keeps only the post the student replied to.
        await(() -> titles(list).size() == 1 && titles(list).get(0).equals("第二讲讨论"));

        // The sign-in group is shown only once the running sign-in has loaded.
        await(() -> host.findViewById(R.id.groupSign).getVisibility() == View.VISIBLE);
        // Tapping the sign-in banner opens SignListActivity.
        click(host.findViewById(R.id.bg_sign));
        Intent signs = shadowOf(host).getNextStartedActivity();
        assertEquals(SignListActivity.class.getName(), signs.getComponent().getClassName());
    }

    @Test
    public void anEndedCourseTakesNoNewDiscussion() throws Exception {
        AppCompatActivity host = host(true);
        // With ended set, starting a discussion is refused by a toast: the ending_course_error
        // format with create_discuss filled in.
        click(host.findViewById(R.id.v_click_discuss));
        assertEquals(String.format(host.getString(R.string.ending_course_error), host.getString(R.string.create_discuss)),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts the logged-in user's local log rows whose JSON holds the tab-time phrase.
     */
    private static long tabTimeRecords() {
        return DatabaseHelper.getInstance().jxptXapiDao().getLocalLogs(UserService.getInstance().getLoginUser().getUID(), 0).stream()
                .filter(log -> log.getJson().contains("在讨论页面的时间")).count();
    }

    /** Opening the sign list records the time spent on the tab once; the screen then pausing records no second span of it. */
    @Test
    public void openingTheSignListRecordsTheTabTimeOnce() throws Exception {
        DiscussTests.runningSignIn();
        // The controller is kept so the same activity can be paused after the tap.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        String c = DiscussTests.CLASS;
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentActivityFragment.newInstance(c, c, false, "201", c, "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        await(() -> controller.get().findViewById(R.id.groupSign).getVisibility() == View.VISIBLE);
        // The count is taken as a difference from before the tap, so records already in the
        // database don't affect the check.
        long before = tabTimeRecords();
        click(controller.get().findViewById(R.id.bg_sign));
        controller.pause();
        assertEquals(before + 1, tabTimeRecords());
    }
}
