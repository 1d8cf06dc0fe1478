/*
 * Runs two class-activity screens under Robolectric against the test server's store and checks the
 * words they show. Each test first signs the seeded teacher in and seeds the discussion class.
 * Afterwards the rows the tests added are removed, because the store is kept for other tests. One
 * test checks that a reply's HTML is shown as plain text. The other checks the state label of a
 * sign-in that has not ended.
 */
package com.obnerio.course.activities;

import static com.obnerio.ShellTests.await;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.DiscussDetailActivity;
import com.obnerio.course.activities.discuss.DiscussTests;
import com.obnerio.course.activities.sign.SignDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the class's activity screens show in words: a discussion's replies as text (postDetail), a sign-in's state (classSignList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class ClassActivityWordsTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    @After
    public void cleanUp() {
        // Only replies whose id starts with "aw-" are removed, which is the prefix given to this
        // class's reply, so replies added by other tests stay.
        server.Store.table("replies").removeIf(x -> x.get("replyid").getAsString().startsWith("aw-"));
        server.Store.table("posts").removeIf(p -> p.get("circleid").getAsString().equals(DiscussTests.CLASS));
        // The has check skips activities without courseprivid, since get would give null and
        // getAsString would then throw.
        server.Store.table("activities").removeIf(a -> a.has("courseprivid") && a.get("courseprivid").getAsString().equals(DiscussTests.CLASS));
    }

    @Test
    public void aDiscussionsReplyReadsAsText() throws Exception {
        String id = DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>");
        // The content has a paragraph tag and a non-breaking-space entity. The assertion below
        // expects the tag dropped and the entity shown as a plain space.
        row("replies", "replyid", "aw-1", "infoid", id, "parentid", "", "content", "<p>按活动耐量分&nbsp;四级。</p>",
                "adduser", "student", "touser", "", "addtime", "2026-01-01 09:00:00");
        Intent intent = new Intent().putExtra("ActivityID", id).putExtra("Topic", "心衰的分级").putExtra("parentid", "0")
                .putExtra("courseprivid", DiscussTests.CLASS).putExtra("circleId", DiscussTests.CLASS)
                .putExtra("classId", DiscussTests.CLASS).putExtra("courseId", "201").putExtra("teacherMode", true);
        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Two children are the post's header row at index 0 and the one reply at index 1.
        await(() -> list.getChildCount() == 2);
        assertEquals("按活动耐量分 四级。", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aRunningSignInsStateReadsInWords() throws Exception {
        DiscussTests.runningSignIn();
        String activityId = server.Store.find("activities", "courseprivid", DiscussTests.CLASS).get("id").getAsString();
        Intent intent = new Intent().putExtra("coursePrivID", DiscussTests.CLASS).putExtra("activityID", activityId);
        SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The first row is filled in only after the screen's request is answered, so this waits
        // until its state label has text. The endtime an hour ahead keeps the sign-in running.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvSignState) != null
                && ((TextView) list.getChildAt(0).findViewById(R.id.tvSignState)).length() > 0);
        assertEquals("进行中", ((TextView) list.getChildAt(0).findViewById(R.id.tvSignState)).getText().toString());
    }
}
