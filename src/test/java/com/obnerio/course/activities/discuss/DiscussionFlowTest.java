/*
 * Drives a discussion end to end through Robolectric-built activities. The teacher composes one on
 * AddDiscussActivity, a bare host shows the class's ActivityFragment list, and tapping the row
 * gives the intent for DiscussDetailActivity. That intent is reused to build the detail three
 * times: for the teacher's reply, for the student's reply and for the final check. Each step takes
 * the next screen from the intent the previous one started, so the order of taps and
 * getNextStartedActivity calls matters. The signed-in user is switched between teacher and student
 * through CourseTests, and the posts the test made are removed after it.
 */
package com.obnerio.course.activities.discuss;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.ActivityFragment;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Program 1 at the default screen size: the teacher writes a discussion (the editor has room), the class's list shows
 * its title and text, it opens, the teacher and the student reply, and a reply's detail opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DiscussionFlowTest {
    /**
     * The class id comes from DiscussTests, the same id seedClass sets up, so the compose extras,
     * the fragment arguments and the cleanup all refer to one seeded class.
     */
    private static final String CLASS = DiscussTests.CLASS;

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    @After
    public void cleanUp() {
        DiscussTests.removePosts();
    }

    /** Writes the reply on the compose screen that the detail's input bar opens. */
    private static void reply(DiscussDetailActivity detail, String text) throws InterruptedException {
        // The input bar does not reply in place; it starts the compose screen, so the click has to
        // come before its intent is taken with getNextStartedActivity.
        click(detail.findViewById(R.id.inputBg));
        Intent compose = shadowOf(detail).getNextStartedActivity();
        AddDiscussActivity reply = Robolectric.buildActivity(AddDiscussActivity.class, compose).setup().get();
        ((RichEditor) reply.findViewById(R.id.editor)).setHtml("<p>" + text + "</p>");
        // tvRight submits the reply, and closedWithOk expects the compose screen to end with an OK
        // result, so each reply is built as its own activity.
        click(reply.findViewById(R.id.tvRight));
        closedWithOk(reply);
    }

    @Test
    public void aDiscussionIsWrittenListedOpenedAndRepliedToByBoth() throws Exception {
        Intent tab = new Intent().putExtra("Courseprivid", CLASS).putExtra("circleId", CLASS).putExtra("classId", CLASS)
                .putExtra("courseId", "201").putExtra("isTeacherMode", true).putExtra("className", "讨论班").putExtra("courseName", "内科学导论");
        AddDiscussActivity add = Robolectric.buildActivity(AddDiscussActivity.class, tab).setup().get();
        RichEditor editor = add.findViewById(R.id.editor);
        // At the default screen size, a zero-width or collapsed editor fails here instead of later
        // in the flow.
        assertTrue("the editor has room", editor.getWidth() > 0 && editor.getHeight() > 100);
        ((EditText) add.findViewById(R.id.et_title)).setText("心衰的分级");
        editor.setHtml("<p>请大家讨论 NYHA 分级。</p>");
        click(add.findViewById(R.id.tvRight));
        closedWithOk(add);

        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it synchronously so
        // the RecyclerView can be looked up right after.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivityFragment.newInstance(CLASS, CLASS, false, CLASS, "201", "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> DiscussTests.titles(list).contains("心衰的分级"));
        // Child 0 is the only discussion in the seeded class, and its tvAnswer shows the body
        // without the paragraph tags it was set with.
        assertEquals("请大家讨论 NYHA 分级。", ((TextView) list.getChildAt(0).findViewById(R.id.tvAnswer)).getText().toString());
        tapOn(list.getChildAt(0).findViewById(R.id.tvQuestion));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), opened.getComponent().getClassName());

        reply(Robolectric.buildActivity(DiscussDetailActivity.class, opened).setup().get(), "教师的补充");
        CourseTests.student();
        // new Intent(opened) copies the detail intent, so overriding teacherMode to false for the
        // student leaves the original extras for the teacher's later build.
        reply(Robolectric.buildActivity(DiscussDetailActivity.class, new Intent(opened).putExtra("teacherMode", false)).setup().get(), "学生的回答");

        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, opened).setup().get();
        RecyclerView replies = detail.findViewById(R.id.recyclerView);
        // Three adapter items are the discussion header and the two replies; more than one child
        // means at least the first reply row has been laid out.
        await(() -> replies.getAdapter().getItemCount() == 3 && replies.getChildCount() > 1); // the header, and below it the replies
        TextView first = replies.getChildAt(1).findViewById(R.id.tvContent);
        assertTrue(first.getText().toString().contains("教师的补充"));
        tapOn(first);
        // Taken right after the tap on the first reply, so the intent belongs to the teacher's
        // reply.
        Intent replyDetail = shadowOf(detail).getNextStartedActivity();
        // At the default screen height the second reply may lie below the visible rows, so the
        // list is scrolled and the holder for position 2 is awaited before it is read.
        replies.scrollToPosition(2);
        await(() -> replies.findViewHolderForAdapterPosition(2) != null);
        assertTrue(((TextView) replies.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvContent)).getText().toString().contains("学生的回答"));
        assertEquals(ReplyDetailActivity.class.getName(), replyDetail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ReplyDetailActivity.class, replyDetail).setup().get();
        await(() -> ((TextView) shown.findViewById(R.id.tvName)).getText().length() > 0);
        // The reply detail names the author of the first reply, the teacher.
        assertEquals("王老师", ((TextView) shown.findViewById(R.id.tvName)).getText().toString());
        String page = shadowOf((android.webkit.WebView) shown.findViewById(R.id.editor)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("replyAndroid") && page.contains("教师的补充")); // the reply in its page (assets/reply_detail.html)
    }
}
