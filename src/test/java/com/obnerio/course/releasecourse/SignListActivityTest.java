/*
 * Opens SignListActivity for class s-2, whose one seeded sign-in ended a second before the test,
 * and checks that row. It checks the member count text, that tapping the row starts
 * SignDetailActivity with the activity id, and that the row's countdown leaves no tick pending. It
 * also checks that a recreated screen holds a single list. signIn clears activities and signs and
 * resets the class to one member before each test.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.sign.SignDetailActivity;
import com.obnerio.course.widget.CountDownLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A teacher's list of a class's sign-ins (activityList); a row opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class SignListActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("activities").clear();
        server.Store.table("signs").clear();
        // Leftover members of s-2 are removed before the one member is added, so the row's count
        // is exactly 1.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("s-2"));
        row("classMembers", "classid", "s-2", "username", "student");
        // The end time is in epoch milliseconds, one second in the past, so the sign-in has
        // already ended when the list loads; the keyword is empty.
        row("activities", "id", "a-2", "courseprivid", "s-2", "type", "sign", "keyword", "", "adduser", "teacher",
                "addtime", "2026-01-01 08:00:00", "endtime", System.currentTimeMillis() - 1000);
    }

    @Test
    public void aSignInOpensItsDetails() throws Exception {
        Intent intent = new Intent().putExtra("coursePrivID", "s-2").putExtra("classId", "s-2").putExtra("courseId", "201");
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows are bound after the list loads, so the test waits until the first row has its
        // member-count view.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvAllUser) != null);
        assertEquals("班级人数：1人", ((TextView) list.getChildAt(0).findViewById(R.id.tvAllUser)).getText().toString());
        click(list.getChildAt(0).findViewById(R.id.layout));
        // Robolectric only records the started intent, so its target and extra are checked without
        // opening the details screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a-2", detail.getStringExtra("activityID"));
    }

    @Test
    public void anEndedSignInsCountdownStopsTicking() throws Exception {
        // Only coursePrivID is passed here; the countdown check needs nothing else.
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class, new Intent().putExtra("coursePrivID", "s-2")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.progress) != null);
        CountDownLayout progress = list.getChildAt(0).findViewById(R.id.progress);
        // Moving the main looper three seconds on lets any tick scheduled for the ended row come
        // due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reflection reads CountDownLayout's private field named "handler", so renaming that field
        // breaks this test; hasMessages(0) looks for messages whose what is 0.
        Field ticks = CountDownLayout.class.getDeclaredField("handler");
        ticks.setAccessible(true);
        assertFalse(((Handler) ticks.get(progress)).hasMessages(0)); // no tick left to redraw the ended row
    }

    /** Recreated (a rotation), the screen shows one sign-in list, not the restored one under a new one. */
    @Test
    public void aRecreatedScreenShowsOneList() throws Exception {
        Intent intent = new Intent().putExtra("coursePrivID", "s-2").putExtra("classId", "s-2").putExtra("courseId", "201");
        ActivityController<SignListActivity> controller = Robolectric.buildActivity(SignListActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A single child of flContent after recreation means the restored list was not kept under
        // a new one.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.flContent)).getChildCount());
    }
}
