/*
 * Tests StudentSignFragment for a student checking in to a keyword sign-in. The seed puts the
 * student in class t-2 and opens activity t-a1 with keyword kw1234. openKeywordDialog hosts the
 * fragment and opens the keyword dialog from the first row. Results are read from the signs table
 * through signed. The three tests send the right keyword, keywords the app refuses before any
 * request, and a keyword of valid length that the server refuses.
 */
package com.obnerio.course.student;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A student checks in to a class sign-in that asks for a keyword (studentSign). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentSignFragmentTest {

    /**
     * Removes every "t-" activity, sign and membership so no earlier check-in or membership
     * remains.
     */
    @Before
    public void signIn() throws Exception {
        CourseTests.student();
        server.Store.table("activities").removeIf(a -> a.get("id").getAsString().startsWith("t-"));
        server.Store.table("signs").removeIf(g -> g.get("activityid").getAsString().startsWith("t-"));
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().startsWith("t-"));
        row("classMembers", "classid", "t-2", "username", "student");
        // addtime is now in the formatted pattern and endtime is now plus 3600000 ms, one hour, so
        // the sign-in is running while the test runs.
        row("activities", "id", "t-a1", "courseprivid", "t-2", "type", "sign", "keyword", "kw1234",
                "adduser", "teacher",
                "addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "endtime", System.currentTimeMillis() + 3600000);
    }

    /** The sign-in list as the class screen shows it, with the keyword dialog of its first row open. */
    private Dialog openKeywordDialog() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentSignFragment.newInstance("t-2", "201", "t-2", "内科学导论", "一班", "1", "teacher", null))
                .commitNow();
        // Stored in the field so openKeywordDialogAgain can reach the same list; this method must
        // run before that one.
        list = host.findViewById(R.id.recyclerView);
        // The first row exists only after the sign-in list has loaded.
        await(() -> list.getChildCount() > 0);
        return openKeywordDialogAgain();
    }

    /**
     * Set only by openKeywordDialog; null until it has run.
     */
    private RecyclerView list;

    /**
     * Taps the first row's button and returns whichever dialog was shown last. It is used to get a
     * dialog again after a refused attempt.
     */
    private Dialog openKeywordDialogAgain() {
        click(list.getChildAt(0).findViewById(R.id.btn));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True only when a sign row links activity t-a1 to the student.
     */
    private boolean signed() {
        return server.Store.table("signs").stream().anyMatch(g -> g.get("activityid").getAsString().equals("t-a1")
                && g.get("username").getAsString().equals("student"));
    }

    @Test
    public void theRightKeywordChecksIn() throws Exception {
        Dialog dialog = openKeywordDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("kw1234");
        click(dialog.findViewById(R.id.tv_confirm));
        // The check-in is sent to the server, so the test waits for the sign row rather than
        // asserting at once.
        await(this::signed);
    }

    @Test
    public void aMissingOrShortKeywordIsRefusedBeforeAsking() throws Exception {
        Dialog dialog = openKeywordDialog();
        // An empty keyword is refused by a toast without a request.
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(dialog.getContext().getString(R.string.please_input_activity_keyword), ShadowToast.getTextOfLatestToast());
        dialog = openKeywordDialogAgain();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("kw1");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(dialog.getContext().getString(R.string.keyword_explain), ShadowToast.getTextOfLatestToast());
        assertFalse(signed());
    }

    @Test
    public void aWrongKeywordShowsTheServersAnswer() throws Exception {
        Dialog dialog = openKeywordDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("wrong1");
        click(dialog.findViewById(R.id.tv_confirm));
        await(() -> "签到口令错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signed());
    }
}
