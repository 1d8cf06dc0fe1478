package com.obnerio.course.student;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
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

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        server.Store.table("activities").removeIf(a -> a.get("id").getAsString().startsWith("t-"));
        server.Store.table("signs").removeIf(g -> g.get("activityid").getAsString().startsWith("t-"));
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().startsWith("t-"));
        JsonObject m = new JsonObject();
        m.addProperty("classid", "t-2");
        m.addProperty("username", "student");
        server.Store.table("classMembers").add(m);
        JsonObject a = new JsonObject();
        a.addProperty("id", "t-a1");
        a.addProperty("courseprivid", "t-2");
        a.addProperty("type", "sign");
        a.addProperty("keyword", "kw1234");
        a.addProperty("adduser", "teacher");
        a.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        a.addProperty("endtime", System.currentTimeMillis() + 3600000);
        server.Store.table("activities").add(a);
    }

    /** The sign-in list as the class screen shows it, with the keyword dialog of its first row open. */
    private Dialog openKeywordDialog() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentSignFragment.newInstance("t-2", "201", "t-2", "内科学导论", "一班", "1", "teacher", null))
                .commitNow();
        list = host.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        return openKeywordDialogAgain();
    }

    private RecyclerView list;

    private Dialog openKeywordDialogAgain() {
        click(list.getChildAt(0).findViewById(R.id.btn));
        return ShadowDialog.getLatestDialog();
    }

    private boolean signed() {
        return server.Store.table("signs").stream().anyMatch(g -> g.get("activityid").getAsString().equals("t-a1")
                && g.get("username").getAsString().equals("student"));
    }

    @Test
    public void theRightKeywordChecksIn() throws Exception {
        Dialog dialog = openKeywordDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("kw1234");
        click(dialog.findViewById(R.id.tv_confirm));
        await(this::signed);
    }

    @Test
    public void aMissingOrShortKeywordIsRefusedBeforeAsking() throws Exception {
        Dialog dialog = openKeywordDialog();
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
