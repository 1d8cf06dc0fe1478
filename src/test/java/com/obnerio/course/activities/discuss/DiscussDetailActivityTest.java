/*
 * Tests the discussion detail screen. It covers reading a post, writing a reply through the
 * compose screen, deleting a post and a reply after a confirm dialog, and opening an Office file
 * when no app can open it. Each test signs the seeded teacher in, seeds the class, adds its own
 * post to the store, and opens the screen with the extras a list row passes. The tall screen set
 * in the config leaves room for the header and the replies, so they are all children of the list
 * at the same time.
 */
package com.obnerio.course.activities.discuss;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A discussion is read, answered (replyPost) and deleted by its author (postDetail, delPost). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class DiscussDetailActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    // the extras a row of the class's discussion list gives
    private DiscussDetailActivity open(String postId) {
        Intent intent = new Intent().putExtra("ActivityID", postId).putExtra("Topic", "心衰的分级").putExtra("parentid", "0")
                .putExtra("courseprivid", DiscussTests.CLASS).putExtra("circleId", DiscussTests.CLASS)
                .putExtra("classId", DiscussTests.CLASS).putExtra("courseId", "201").putExtra("teacherMode", true);
        return Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
    }

    /**
     * Waits until the list's first child shows the given title, which means the post has loaded,
     * and returns that header row.
     */
    private static View header(Activity activity, String title) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0
                && title.equals(((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString()));
        return list.getChildAt(0);
    }

    @Test
    public void aReplyIsWrittenOnTheComposeScreenAndShows() throws Exception {
        String id = DiscussTests.post("student", "心衰的分级", "<p>怎么分级？</p>");
        DiscussDetailActivity activity = open(id);
        header(activity, "心衰的分级");
        // Tapping the input area starts the compose screen instead of writing in place. The test
        // takes that intent and runs AddDiscussActivity with it.
        click(activity.findViewById(R.id.inputBg));
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDiscussActivity.class.getName(), compose.getComponent().getClassName());

        // The compose screen is built from the captured intent, so it gets the extras the detail
        // screen set for a reply.
        AddDiscussActivity reply = Robolectric.buildActivity(AddDiscussActivity.class, compose).setup().get();
        ((RichEditor) reply.findViewById(R.id.editor)).setHtml("<p>按活动耐量分四级。</p>");
        click(reply.findViewById(R.id.tvRight));
        closedWithOk(reply);

        // Robolectric does not pass the compose screen's result back by itself, so it is given
        // here. The detail screen then loads again and shows the reply as the second row.
        shadowOf(activity).receiveResult(compose, Activity.RESULT_OK, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString().contains("按活动耐量分四级"));
    }

    @Test
    public void itsAuthorDeletesItAfterConfirming() throws Exception {
        String id = DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>");
        DiscussDetailActivity activity = open(id);
        // The teacher wrote this post, so its header row has a delete control.
        click(header(activity, "心衰的分级").findViewById(R.id.tv_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前讨论吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes the post. The screen then closes with RESULT_OK, and the post is gone
        // from the store.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        closedWithOk(activity);
        assertNull(server.Store.find("posts", "id", id));
    }

    @Test
    public void theTeacherDeletesAStudentsReplyAfterConfirming() throws Exception {
        String id = DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>");
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("replyid", server.Store.newId());
        reply.addProperty("infoid", id);
        reply.addProperty("parentid", "");
        reply.addProperty("content", "学生的回答");
        reply.addProperty("adduser", "student");
        // The reply is put into the store before the screen opens, so the first load already gives
        // two rows.
        server.Store.table("replies").add(reply);
        DiscussDetailActivity activity = open(id);
        header(activity, "心衰的分级");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        // The teacher can delete a student's reply; its delete control is on the reply row at
        // index 1.
        click(list.getChildAt(1).findViewById(R.id.tv_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除回复吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Once the reply is deleted, only the header row is left.
        await(() -> list.getChildCount() == 1);
        assertNull(server.Store.find("replies", "infoid", id));
    }

    @Test
    public void anOfficeAttachmentWithNoAppToOpenItLeavesTheScreenOpen() throws Exception {
        DiscussDetailActivity activity = open(DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>"));
        // checkActivities(true) makes starting an activity fail when no app matches the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        java.io.File doc = new java.io.File(activity.getCacheDir(), "讲义.docx");
        doc.createNewFile();
        activity.openOfficeFile(doc);
        // The toast shows that the screen handled the failed start. It is asserted in place of a
        // crash, and no finish is expected.
        assertEquals("暂不支持该格式的文件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
