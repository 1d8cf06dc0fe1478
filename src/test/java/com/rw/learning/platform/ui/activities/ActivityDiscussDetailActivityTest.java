/*
 * Drives the discussion detail screen against the in-process test server. Each test writes a class
 * and a post straight into the server's store, signs the teacher in, hosts the class's activity
 * tab and taps the post's row to reach the detail that the tab starts for a result. Results that
 * would pass between screens are handed back by hand through Robolectric's shadows, so each
 * follow-up list is checked only after the test calls receiveResult. Assertions check both the
 * views and the store's tables.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ActivityFragment;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Discussion: a post of the class's activity tab is opened, answered (the reply opens on its own), and its reply and itself deleted. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDiscussDetailActivityTest {

    /**
     * The server is started once, and every test in the class shares it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        // JUnit runs this after each test, including a failed one.
        PlatformUiTests.cleanUp();
    }

    /** A teacher's class with one post of theirs (and a student's reply when given); the teacher is signed in. */
    private static String classWithPost(String teacher, String title, String studentReply) throws Exception {
        // The same class id is later passed twice to ActivityFragment.newInstance, and the post
        // below stores it as both its circleid and its courseprivid.
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course(teacher, "讨论课"), teacher, "讨论二班");
        JsonObject p = new JsonObject();
        // The new id is kept so a seeded reply can point at this post through its infoid.
        String postId = server.Store.newId();
        p.addProperty("id", postId);
        p.addProperty("circleid", classId);
        p.addProperty("courseprivid", classId);
        p.addProperty("title", title);
        p.addProperty("content", "<p>请讨论</p>");
        p.addProperty("adduser", teacher);
        p.addProperty("addtime", "2026-12-17 09:00:00");
        p.addProperty("permitreply", "0");
        server.Store.table("posts").add(p);
        // With a null studentReply only the post is stored, so the detail starts with no replies
        // under it.
        if (studentReply != null) {
            JsonObject x = new JsonObject();
            x.addProperty("replyid", server.Store.newId());
            x.addProperty("infoid", postId);
            x.addProperty("parentid", "");
            x.addProperty("content", studentReply);
            x.addProperty("adduser", "student");
            server.Store.table("replies").add(x);
        }
        // The sign-in comes after seeding, so the screens opened afterwards load a store that
        // already holds the post.
        PlatformUiTests.signIn(teacher, "654321");
        PlatformUiTests.tickClock();
        return classId;
    }

    /** The class's activity tab (as the release screen shows it) with the post tapped: the detail it opens. */
    private static ActivityDiscussDetailActivity openFromList(FragmentActivity host, ActivityFragment tab, String title) throws Exception {
        // row finds the list row whose tvQuestion shows the title. Its click starts the detail,
        // which openedForResult then returns from the host.
        PlatformUiTests.row(tab.getView().findViewById(R.id.recyclerView), R.id.tvQuestion, title).performClick();
        return PlatformUiTests.openedForResult(host, ActivityDiscussDetailActivity.class);
    }

    @Test
    public void aReplyWrittenFromThePostsDetailIsShownThere() throws Exception {
        // No seeded reply, so the only reply found under the post later is the one written in this
        // test.
        String classId = classWithPost("disc6_replier", "抗菌药物如何选择", null);
        ActivityFragment tab = ActivityFragment.newInstance(classId, classId, false);
        FragmentActivity host = PlatformUiTests.host(tab);
        ActivityDiscussDetailActivity detail = openFromList(host, tab, "抗菌药物如何选择");

        // tvReply starts the reply editor for a result, which Robolectric records but does not
        // run. The test builds that editor from the captured intent.
        detail.findViewById(R.id.tvReply).performClick();
        ShadowActivity.IntentForResult toReply = PlatformUiTests.startedForResult(detail, AddActivityRichActivity.class);
        AddActivityRichActivity reply = Robolectric.buildActivity(AddActivityRichActivity.class, toReply.intent).setup().get();
        // The first submit with an empty editor is refused with a toast and leaves the editor open
        // for the second attempt.
        reply.findViewById(R.id.ll_add_relation).performClick();
        awaitToast("请输入内容");
        ((RichEditor) reply.findViewById(R.id.editor)).setHtml("先看药敏结果");
        reply.findViewById(R.id.ll_add_relation).performClick();
        await(reply::isFinishing);
        // The stored reply names the signed-in teacher as its author.
        assertEquals("disc6_replier", server.Store.find("replies", "content", "先看药敏结果").get("adduser").getAsString());

        // RESULT_OK is handed back to the detail by hand, and only then is the new reply's row
        // looked for in its list.
        shadowOf(detail).receiveResult(toReply.intent, Activity.RESULT_OK, null);
        PlatformUiTests.row(detail.findViewById(R.id.recyclerView), R.id.tvContent, "先看药敏结果").performClick();
        // Tapping the reply's content starts that reply's own detail for a result from the post's
        // detail.
        ActivityDiscussDetailReplyDetailActivity replyDetail = PlatformUiTests.openedForResult(detail, ActivityDiscussDetailReplyDetailActivity.class);
        TextView answers = replyDetail.findViewById(R.id.tvAnswerCount);
        await(() -> "共有0个回复".contentEquals(answers.getText())); // replyDetail: no answers to the reply yet
        assertEquals("王老师", ((TextView) replyDetail.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theTeacherDeletesAReplyAndThenThePost() throws Exception {
        // The seeded student reply makes two items in the list before any deletion: the post and
        // that reply.
        String classId = classWithPost("disc6_deleter", "换药的频率", "每天一次");
        ActivityFragment tab = ActivityFragment.newInstance(classId, classId, false);
        FragmentActivity host = PlatformUiTests.host(tab);
        ActivityDiscussDetailActivity detail = openFromList(host, tab, "换药的频率");
        RecyclerView replies = detail.findViewById(R.id.recyclerView);

        // ivOption on the reply's row opens the reply options dialog, which chooseDelete finds by
        // its tag.
        PlatformUiTests.row(replies, R.id.tvContent, "每天一次").findViewById(R.id.ivOption).performClick();
        chooseDelete(detail, "PostReplyOptionDialog");
        awaitToast("删除回复成功");
        assertNull(server.Store.find("replies", "content", "每天一次"));
        // Two items become one after the reply is deleted. What remains is the post shown above
        // its replies.
        await(() -> replies.getAdapter().getItemCount() == 1);

        // im_course_info opens the options dialog for the post itself rather than for a reply.
        detail.findViewById(R.id.im_course_info).performClick();
        chooseDelete(detail, "PostOptionDialog");
        // Deleting the post finishes the detail. The next line checks that it finished with
        // RESULT_OK.
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(server.Store.find("posts", "title", "换药的频率"));
        // The detail's result is passed to the host by hand, so the tab reloads a class that now
        // has no posts.
        shadowOf(host).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        TextView empty = tab.getView().findViewById(R.id.tv_empty);
        await(() -> empty.getVisibility() == View.VISIBLE && host.getString(R.string.no_activity).contentEquals(empty.getText()));
    }

    /** The bottom dialog of that name, shown by the detail screen: its delete row tapped. */
    private static void chooseDelete(ActivityDiscussDetailActivity detail, String dialog) throws InterruptedException {
        // A one-element array lets the lambda keep the dialog it finds, since a lambda cannot
        // assign a local variable.
        DialogFragment[] shown = new DialogFragment[1];
        // The wait needs both conditions: the fragment is attached under the tag, and it has
        // created the view that holds the delete row.
        await(() -> (shown[0] = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(dialog)) != null
                && shown[0].getView() != null);
        // Taps the row with id llDeleteAnswer, which both dialog tags used in this class share.
        shown[0].getView().findViewById(R.id.llDeleteAnswer).performClick();
    }
}
