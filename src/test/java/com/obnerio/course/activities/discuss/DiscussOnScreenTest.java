/*
 * Checks, at Robolectric's default screen size, that views of the discussion screens are really
 * visible, not just present. Setup signs the teacher in and seeds the class. Cleanup removes the
 * class's members, and the class's posts with their replies. onScreen is the shared check: it
 * compares a view's size with the part of it that the window shows. The tests cover the @ picker,
 * a reply row and the tap that opens the reply, and the previous/next paging of a reply's detail.
 */
package com.obnerio.course.activities.discuss;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Program 1's course activities at the default screen size: the @ picker of a post's editor lists the class and one
 * is chosen; a discussion's plain reply shows its text in its row; a reply's detail shows it in the editor and goes on
 * to the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DiscussOnScreenTest {
    private static final String CLASS = DiscussTests.CLASS;

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    @After
    public void cleanUp() {
        server.Store.table("classMembers").removeIf(m -> CLASS.equals(m.get("classid").getAsString()));
        DiscussTests.removePosts();
    }

    /** On the screen as it is, unscrolled: wholly, or a text the words of its first line. */
    private static void onScreen(View view) {
        Rect seen = new Rect();
        // A TextView needs only its top padding plus one text size to be seen, capped at its
        // height. For example, a 200px text with 10px top padding and 40px text size needs 50px.
        // Any other view needs its full height.
        int needed = view instanceof TextView ? Math.min(view.getHeight(), view.getPaddingTop() + (int) ((TextView) view).getTextSize())
                : view.getHeight();
        // The width must be seen in full, so a view cut off at either side fails even when enough
        // height is seen.
        assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() >= needed);
    }

    /**
     * Adds a top-level reply (empty parentid) by the given user to the post, and returns the
     * reply's new id.
     */
    private static String reply(String post, String user, String content) {
        String id = server.Store.newId();
        CourseTests.row("replies", "replyid", id, "infoid", post, "parentid", "", "content", content, "adduser", user,
                "addtime", "2026-01-02 08:00:00");
        return id;
    }

    @Test
    public void theMentionPickerListsTheClassAndOneIsChosen() throws Exception {
        // The seeded student is made the class's one member, and the assertions below expect the
        // student in the picker's second row.
        CourseTests.row("classMembers", "classid", CLASS, "username", "student");
        Intent intent = new Intent().putExtra("Courseprivid", CLASS).putExtra("circleId", CLASS).putExtra("classId", CLASS)
                .putExtra("courseId", "201").putExtra("isTeacherMode", true).putExtra("className", "讨论班").putExtra("courseName", "内科学导论");
        AddDiscussActivity add = Robolectric.buildActivity(AddDiscussActivity.class, intent).setup().get();
        RichEditor editor = add.findViewById(R.id.editor);
        // Robolectric's WebView loads no page, so the page-finished call is made by hand to leave
        // the editor as it is once its asset page loads.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/richeditor/");
        Object page = shadowOf(editor).getJavascriptInterface("Android"); // the page reports a tap on @
        // The script interface is only known as an Object, so its onNotice is found and called by
        // reflection, as the page's script would call it.
        java.lang.reflect.Method notice = page.getClass().getMethod("onNotice");
        notice.setAccessible(true);
        notice.invoke(page);

        View decor = add.getWindow().getDecorView();
        // The picker is in the window's decor view, and it is there only once its refresh layout
        // exists.
        await(() -> decor.findViewById(R.id.refreshLayout) != null);
        RecyclerView people = decor.findViewById(R.id.recyclerView);
        await(() -> people.getChildCount() == 2 && people.getChildAt(1).isShown());
        TextView muti = decor.findViewById(R.id.tvMutiChoise);
        assertEquals("多选", muti.getText().toString());
        onScreen(decor.findViewById(R.id.im_close));
        View student = people.getChildAt(1);
        assertEquals("李明", ((TextView) student.findViewById(R.id.tvLoginName)).getText().toString());
        onScreen(student.findViewById(R.id.tvLoginName));

        // The first tap turns on multiple choice, as the label's new text shows, and checkboxes
        // appear on the rows. The second tap below ends the choosing.
        tapOn(muti);
        assertEquals("完成", muti.getText().toString());
        await(() -> people.getChildAt(1) != null && people.getChildAt(1).findViewById(R.id.im_checkbox).isShown());
        tapOn(people.getChildAt(1).findViewById(R.id.im_checkbox));
        tapOn(muti);
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        // Ending the choice inserts the chosen users into the editor by script, and the last
        // script run holds the student's user name.
        assertTrue(js, js.startsWith("RE.insert(") && js.contains("student"));
    }

    @Test
    public void aPlainReplysRowShowsItsText() throws Exception {
        String post = DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>");
        reply(post, "student", "学生的回答");
        Intent intent = new Intent().putExtra("ActivityID", post).putExtra("Topic", "心衰的分级").putExtra("parentid", "0")
                .putExtra("courseprivid", CLASS).putExtra("circleId", CLASS)
                .putExtra("classId", CLASS).putExtra("courseId", "201").putExtra("teacherMode", true);
        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, intent).setup().get();
        RecyclerView replies = detail.findViewById(R.id.recyclerView);
        await(() -> replies.getChildCount() == 2);
        View row = replies.getChildAt(1);
        TextView content = row.findViewById(R.id.tvContent);
        assertTrue(content.getText().toString().contains("学生的回答"));
        // A height of 0 shows that the attachment list takes no room when the reply has no files.
        assertEquals(0, row.findViewById(R.id.rvRes).getHeight()); // no attachments
        onScreen(content);
        tapOn(content);
        // Tapping the reply's text opens its detail screen.
        assertEquals(ReplyDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplysDetailShowsItInTheEditorAndGoesOnToTheNext() throws Exception {
        String post = DiscussTests.post("teacher", "心衰的分级", "<p>请讨论。</p>");
        String first = reply(post, "student", "学生的回答");
        String second = reply(post, "teacher", "教师的补充");
        // ReplyIDs keeps the replies in order, and position counts from 1: position 1 is the first
        // id, and after next the label reads 2/2.
        java.util.ArrayList<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList(first, second));
        Intent intent = new Intent().putExtra("ID", post).putExtra("ReplyID", first).putExtra("ReplyIDs", ids)
                .putExtra("position", 1).putExtra("name", "student").putExtra("circleId", CLASS).putExtra("infoId", post)
                .putExtra("ReplyCount", "2").putExtra("Courseprivid", CLASS).putExtra("teacherMode", true)
                .putExtra("classId", CLASS).putExtra("courseId", "201").putExtra("mTopic", "心衰的分级");
        ReplyDetailActivity shown = Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup().get();
        TextView name = shown.findViewById(R.id.tvName);
        // The author's shown name appears only once the reply has loaded.
        await(() -> "李明".equals(name.getText().toString()));
        WebView editor = shown.findViewById(R.id.editor);
        onScreen(editor);
        assertTrue("the editor has room: " + editor.getHeight(), editor.getHeight() > 100);
        // The reply's HTML is given to the WebView by loadDataWithBaseURL, so the data of the last
        // such load holds its text.
        assertTrue(shadowOf(editor).getLastLoadDataWithBaseURL().data.contains("学生的回答"));

        TextView previous = shown.findViewById(R.id.tvPrevious);
        TextView next = shown.findViewById(R.id.tvNext);
        onScreen(previous);
        int[] a = new int[2];
        int[] b = new int[2];
        previous.getLocationOnScreen(a);
        next.getLocationOnScreen(b);
        // Equal vertical positions on screen mean that both labels are in one row.
        assertEquals("上一条 and 下一条 in one row", a[1], b[1]);
        tapOn(next);
        // After next, the second reply's author name appears.
        await(() -> "王老师".equals(name.getText().toString()));
        assertEquals("2/2", ((TextView) shown.findViewById(R.id.tvPosition)).getText().toString());
        assertTrue(shadowOf(editor).getLastLoadDataWithBaseURL().data.contains("教师的补充"));
    }
}
