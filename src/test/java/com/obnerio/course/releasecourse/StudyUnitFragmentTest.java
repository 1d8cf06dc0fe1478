package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The class hub's units tab: a unit is released to the class now (userCourseItemListV2, saveResourcePriv); a unit's discussion is taken off it (delCourseItemPost). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudyUnitFragmentTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        if (CourseTests.teachersClass("su-1", "单元班", "SU0001", "su-course")) {
            row("courseItems", "courseitemid", "u-su1", "courseid", "su-course", "name", "总论", "type", "0");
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
        JsonObject post = row("posts", "id", "su-post", "circleid", "su-1", "courseprivid", "su-1", "title", "总论讨论",
                "adduser", "teacher", "courseitemid", "u-su1");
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
