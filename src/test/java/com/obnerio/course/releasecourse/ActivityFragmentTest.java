/*
 * Drives the class hub's activities fragment inside a bare activity and checks three behaviours:
 * the class's discussions load and can be filtered and opened, creating a sign-in while one is
 * already running is refused with a toast, and an ended class refuses a new discussion. Each test
 * signs in as the teacher, seeds the discussion class, and then builds the host through `host`,
 * whose flag marks the class as ended.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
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
import com.obnerio.course.activities.discuss.DiscussDetailActivity;
import com.obnerio.course.activities.discuss.DiscussTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The class hub's activities tab: the class's discussions (postList) and its sign-ins (activityList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class ActivityFragmentTest {

    /**
     * Runs before every test, so each one starts signed in as the teacher, with the discussion
     * class and its rows seeded fresh.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    /**
     * Builds a plain activity and adds the fragment with `commitNow`, so its views exist as soon
     * as this returns. The class id fills several of the fragment's id arguments, and `ended` is
     * passed as the class's ended state.
     */
    private AppCompatActivity host(boolean ended) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String c = DiscussTests.CLASS;
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivityFragment.newInstance(c, c, ended, c, "201", "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        return host;
    }

    @Test
    public void theClassDiscussionsAreListedAndOneOpens() throws Exception {
        DiscussTests.post("student", "学生提问", "<p>问题</p>");
        String mine = DiscussTests.post("teacher", "我的话题", "<p>话题</p>");
        AppCompatActivity host = host(false);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // The list loads asynchronously. Both posts must show before the order is checked, and the
        // teacher's topic, posted second, is expected at the top.
        await(() -> titles(list).size() == 2);
        assertEquals("我的话题", titles(list).get(0));

        // The 我的 filter keeps only the teacher's own topic, so the single remaining row is `mine`,
        // and its id must travel as the detail screen's ActivityID extra.
        click(host.findViewById(R.id.tv_my_public));
        await(() -> titles(list).size() == 1);
        click(list.getChildAt(0).findViewById(R.id.layout));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine, detail.getStringExtra("ActivityID"));
    }

    @Test
    public void aSecondSignInWaitsForTheRunningOne() throws Exception {
        DiscussTests.runningSignIn();
        AppCompatActivity host = host(false);
        // The sign-in group shows only once the running sign-in has loaded. Tapping create before
        // then would not exercise the refusal.
        await(() -> host.findViewById(R.id.groupSign).getVisibility() == View.VISIBLE);
        click(host.findViewById(R.id.v_click_sign));
        await(() -> host.getString(R.string.can_not_create_sign).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEndedClassTakesNoNewDiscussion() throws Exception {
        AppCompatActivity host = host(true);
        click(host.findViewById(R.id.v_click_discuss));
        // `ending_class_error` is a format string whose slot takes the action's name. The toast is
        // checked right after the tap, with no wait.
        assertEquals(String.format(host.getString(R.string.ending_class_error), host.getString(R.string.create_discuss)),
                ShadowToast.getTextOfLatestToast());
    }
}
