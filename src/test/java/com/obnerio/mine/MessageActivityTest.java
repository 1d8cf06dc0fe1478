package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My messages: the course tab lists the push log; a tap marks it read and opens what it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void aTeacherVerifyMessageOpensTheQualificationScreen() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        JsonObject m = new JsonObject();
        m.addProperty("id", "9001");
        m.addProperty("UserName", "student");
        m.addProperty("type", "course");
        m.addProperty("pushcontent", "您的教师资质审核已完成");
        m.addProperty("addtime", "2024-03-01 10:00:00");
        m.addProperty("readflag", "0");
        // The action field is what makes the tap below open TeacherAuthenticationActivity.
        m.addProperty("action", "teacherVerify");
        server.Store.table("messages").add(m);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertFalse(activity.findViewById(R.id.repeat_commit).isShown()); // nothing here resubmits
        await(() -> list.getChildCount() > 0);
        assertEquals("您的教师资质审核已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        ShellTests.tapOn(list.getChildAt(0).findViewById(R.id.tvContent)); // the message's text: the row takes the tap
        assertEquals(TeacherAuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // m is the same object that sits in the store, so the server setting readflag to "1" shows
        // up here.
        await(() -> "1".equals(m.get("readflag").getAsString()));
    }

    @Test
    public void aFailedRefreshKeepsTheLoadedPagesAndTheNextLoadAppends() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        // Counts the student's seeded course messages, so the loop only adds enough to reach 31 in
        // total.
        int seeded = (int) server.Store.table("messages").stream().filter(m -> "student".equals(m.get("UserName").getAsString())
                && "course".equals(m.get("type").getAsString())).count();
        for (int i = seeded; i < 31; i++) { // three pages of 15: 15, 15 and 1
            JsonObject m = new JsonObject();
            // Ids "95" followed by the index, for example 9530 for i = 30; they are distinct from
            // the 9001 used in the first test.
            m.addProperty("id", "95" + i);
            m.addProperty("UserName", "student");
            m.addProperty("type", "course");
            m.addProperty("pushcontent", "课程通知" + i);
            m.addProperty("addtime", "2024-03-01 10:00:00");
            m.addProperty("readflag", "1");
            m.addProperty("action", "discuss");
            added.add(m);
        }
        // Reads the current getPushLogList handler through the private route method, so it can be
        // put back after the failing handler.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler pushLog = (server.StandIn.Handler) route.invoke(null, "getPushLogList");
        java.util.concurrent.atomic.AtomicBoolean refused = new java.util.concurrent.atomic.AtomicBoolean();
        try {
            server.Store.table("messages").addAll(added);
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
            CourseMessageFragment course = (CourseMessageFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CourseMessageFragment).findFirst().get();
            RecyclerView list = course.recyclerView;
            // The first page holds 15 messages.
            await(() -> list.getAdapter().getItemCount() == 15);
            course.refreshLayout.autoLoadMore();
            // One load more brings the second page, for 30 rows.
            await(() -> list.getAdapter().getItemCount() == 30);

            server.StandIn.on("getPushLogList", r -> { // the network fails during a pull to refresh
                refused.set(true);
                // A result with code 0 and an empty body stands for the failed response.
                return server.StandIn.result(0, "");
            });
            course.refreshLayout.autoRefresh();
            // Waits until the failing handler has been called and the refresh layout has gone back
            // to idle, so the failure has been fully handled.
            await(() -> refused.get() && course.refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
            server.StandIn.on("getPushLogList", pushLog);

            course.refreshLayout.autoLoadMore();
            // The 30 rows kept plus the one message on page three make 31, and the end row makes
            // 32. This count would be reached only if the failed refresh kept the loaded pages and
            // the next load asked for page three.
            await(() -> list.getAdapter().getItemCount() == 32); // all 31 and the end row
        } finally {
            // Restores the handler even if an await fails, so later tests see the normal
            // getPushLogList.
            server.StandIn.on("getPushLogList", pushLog);
            server.Store.table("messages").removeAll(added);
        }
    }
}
