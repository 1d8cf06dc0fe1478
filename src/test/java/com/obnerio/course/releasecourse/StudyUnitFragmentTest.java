package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** The class hub's units tab: a unit is released to the class now (userCourseItemListV2, saveResourcePriv); a unit's discussion is taken off it (delCourseItemPost). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudyUnitFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        if (server.Store.find("classes", "id", "su-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "su-1");
            c.addProperty("name", "单元班");
            c.addProperty("classcode", "SU0001");
            c.addProperty("courseid", "su-course");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
            JsonObject u = new JsonObject();
            u.addProperty("courseitemid", "u-su1");
            u.addProperty("courseid", "su-course");
            u.addProperty("name", "总论");
            u.addProperty("type", "0");
            server.Store.table("courseItems").add(u);
        }
        server.Store.table("releases").removeIf(x -> x.get("classid").getAsString().equals("su-1"));
        server.Store.table("posts").removeIf(x -> x.get("id").getAsString().equals("su-post"));
    }

    private static View find(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudyUnitFragment.newInstance("su-course", "su-1", "SU0001", "单元班", "su-1", null, null, false, "su-1"))
                .commitNow();
        return host;
    }

    @Test
    public void aUnitsDiscussionIsTakenOffIt() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("id", "su-post");
        post.addProperty("circleid", "su-1");
        post.addProperty("courseprivid", "su-1");
        post.addProperty("title", "总论讨论");
        post.addProperty("adduser", "teacher");
        post.addProperty("courseitemid", "u-su1");
        server.Store.table("posts").add(post);
        View decor = host().getWindow().getDecorView();
        await(() -> find(decor, R.id.tv_resource_cout, "1") != null);
        Thread.sleep(600); // the label guards taps by the real clock
        click((View) find(decor, R.id.tv_resource_cout, "1").getParent());
        await(() -> find(decor, R.id.tv_resource_name, "总论讨论") != null);
        click(((View) find(decor, R.id.tv_resource_name, "总论讨论").getParent()).findViewById(R.id.tv_delete));
        click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        await(() -> find(decor, R.id.tv_resource_name, "总论讨论") == null);
        assertEquals("", post.get("courseitemid").getAsString());
    }

    @Test
    public void aUnitIsReleasedNowAndThenShowsItsAnalysis() throws Exception {
        AppCompatActivity host = host();
        View decor = host.getWindow().getDecorView();
        await(() -> find(decor, R.id.tv_name, "总论") != null);
        View row = (View) find(decor, R.id.tv_name, "总论").getParent();
        TextView action = row.findViewById(R.id.tv_release);
        assertEquals(host.getString(R.string.release), action.getText().toString());
        click(action);
        await(() -> find(decor, R.id.view_click_now_time_release, null) != null);
        Thread.sleep(600); // the release popup guards taps by the real clock
        click(((View) find(decor, R.id.timing_release_time, null).getParent()).findViewById(R.id.tv_release));
        await(() -> server.Store.find("releases", "classid", "su-1") != null);
        await(() -> find(decor, R.id.tv_release, host.getString(R.string.browsing_analysis)) != null);
    }
}
