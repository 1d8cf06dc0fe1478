/*
 * Robolectric tests drive StudyUnitFragment inside a bare AppCompatActivity against rows in the
 * server.Store tables, which the tests read and write directly and which change as the fragment's
 * requests are handled. Each test finds views by id and text with a recursive search over the
 * decor view, taps them, then waits with await until the screen or a store row shows the result.
 * The seed runs before every test and clears earlier releases and the test post, so each test
 * starts from an unreleased unit with no discussion. The PPT test adds its own rows and removes
 * them in finally.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The class hub's units tab: a unit is released to the class now (userCourseItemListV2, saveResourcePriv); a unit's discussion is taken off it (delCourseItemPost). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudyUnitFragmentTest {

    /**
     * Signs in through CourseTests.teacher and makes sure class su-1 exists; the unit row is added
     * only when teachersClass returns true, so it is not added again when that call returns false.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        if (CourseTests.teachersClass("su-1", "单元班", "SU0001", "su-course")) {
            row("courseItems", "courseitemid", "u-su1", "courseid", "su-course", "name", "总论", "type", "0");
        }
        // The release test leaves a release of su-1 behind; deleting it lets the release test
        // still expect the unit's action to read the release string.
        server.Store.table("releases").removeIf(x -> x.get("classid").getAsString().equals("su-1"));
        // The discussion test adds su-post each time it runs, so it is removed here to keep the
        // count label at exactly "1".
        server.Store.table("posts").removeIf(x -> x.get("id").getAsString().equals("su-post"));
    }

    /**
     * Depth-first search that returns the first view with this id that is shown and, when text is
     * non-null, whose TextView text equals it; a null text matches any text. With a non-null text,
     * a matching view must be a TextView, or the cast throws. Views that are not shown are
     * skipped, so an await on this keeps polling until the view is actually visible.
     */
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
        // setup() takes the activity through resume, and commitNow adds the fragment at once, so
        // its views exist when host returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudyUnitFragment.newInstance("su-course", "su-1", "SU0001", "单元班", "su-1", null, null, false, "su-1"))
                .commitNow();
        return host;
    }

    @Test
    public void aUnitsDiscussionIsTakenOffIt() throws Exception {
        // The returned row is read again at the end, where its courseitemid is expected to be
        // emptied by the delete.
        JsonObject post = row("posts", "id", "su-post", "circleid", "su-1", "courseprivid", "su-1", "title", "总论讨论",
                "adduser", "teacher", "courseitemid", "u-su1");
        View decor = host().getWindow().getDecorView();
        // The count label for the unit reads "1" once its single linked post has loaded.
        await(() -> find(decor, R.id.tv_resource_cout, "1") != null);
        Thread.sleep(600); // the label guards taps by the real clock
        // The tap goes to the label's parent; the next wait expects the post's title to appear.
        click((View) find(decor, R.id.tv_resource_cout, "1").getParent());
        await(() -> find(decor, R.id.tv_resource_name, "总论讨论") != null);
        // The delete button is taken from the same row as the title, so it acts on this post and
        // not on another row.
        click(((View) find(decor, R.id.tv_resource_name, "总论讨论").getParent()).findViewById(R.id.tv_delete));
        // The delete asks for confirmation first; the latest AlertDialog's positive button
        // confirms it.
        click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        await(() -> find(decor, R.id.tv_resource_name, "总论讨论") == null);
        // The post is unlinked from the unit, not deleted: its row stays, with courseitemid set to
        // an empty string.
        assertEquals("", post.get("courseitemid").getAsString());
    }

    @Test
    public void aUnitIsReleasedNowAndThenShowsItsAnalysis() throws Exception {
        AppCompatActivity host = host();
        View decor = host.getWindow().getDecorView();
        await(() -> find(decor, R.id.tv_name, "总论") != null);
        View row = (View) find(decor, R.id.tv_name, "总论").getParent();
        TextView action = row.findViewById(R.id.tv_release);
        // The seed cleared su-1's releases, so before the tap the row offers the release action.
        assertEquals(host.getString(R.string.release), action.getText().toString());
        click(action);
        // The tap opens a popup; its "release now" view is the sign that it is showing.
        await(() -> find(decor, R.id.view_click_now_time_release, null) != null);
        Thread.sleep(600); // the release popup guards taps by the real clock
        // The row and the popup both hold an R.id.tv_release, and find would return the row's
        // first. The search therefore starts from the parent of the popup's timing_release_time
        // view.
        click(((View) find(decor, R.id.timing_release_time, null).getParent()).findViewById(R.id.tv_release));
        // A release row for class su-1 must appear in the store before the UI check.
        await(() -> server.Store.find("releases", "classid", "su-1") != null);
        // After the release, the same row's action switches to the browsing-analysis text.
        await(() -> find(decor, R.id.tv_release, host.getString(R.string.browsing_analysis)) != null);
    }

    /**
     * A PPT unit (the seeded deck) released to the seeded class 示例一班: its student taps it, it downloads and unzips under
     * the password the class's unit list sends, and tapped again opens in the reader with its pages.
     */
    @Test
    public void aStudentsReleasedPptUnitUnzipsAndOpens() throws Exception {
        // The rest of this test runs as the student; CourseTests.student replaces the teacher
        // login made in seed.
        CourseTests.student();
        // Storage permission is granted so the downloaded deck can be written and unzipped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)); // on Wi-Fi, as the download asks
        // A unit of course 202 that points at resource ppt-501. It is removed in finally so other
        // tests never see it.
        JsonObject unit = row("courseItems", "courseitemid", "u-su-ppt", "courseid", "202", "name", "心衰课件", "type", "0", "resourceid", "ppt-501");
        // The release ties the unit to class c-seed with a start time and no end time or exam
        // task, so the unit counts as released to that class.
        JsonObject release = row("releases", "id", "r-su-ppt", "classid", "c-seed", "courseitemid", "u-su-ppt", "examtaskid", "",
                "begindate", "2026-01-01 08:00", "enddate", "");
        // finally removes both rows even when an await or an assertion fails.
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, StudyUnitFragment.newInstance("202", "c-seed", "SL0001", "示例一班", "c-seed", null, null, false, "c-seed"))
                    .commitNow();
            View decor = host.getWindow().getDecorView();
            await(() -> find(decor, R.id.tv_name, "心衰课件") != null);
            Thread.sleep(600); // the row guards taps by the real clock
            ShellTests.tapOn(find(decor, R.id.tv_name, "心衰课件"));
            // Courseware state is kept per unit and per user, so the lookup below needs the
            // logged-in student's UID.
            String uid = com.obnerio.database.service.UserService.getInstance().getLoginUser().getUID();
            // Polls the courseware table in Room until the download and unzip triggered by the
            // first tap have finished.
            await(() -> {
                com.obnerio.database.entities.CoursewareInfo kept = com.obnerio.database.CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("u-su-ppt", uid);
                return kept != null && kept.getPptState() == 8; // unzipped
            });
            Thread.sleep(600); // the row guards taps by the real clock
            ShellTests.tapOn(find(decor, R.id.tv_name, "心衰课件"));
            // The second tap starts the reader. Robolectric only records the intent, so the test
            // builds PptReaderActivity from it by hand.
            Intent open = shadowOf(host).getNextStartedActivity();
            assertEquals(PptReaderActivity.class.getName(), open.getComponent().getClassName());
            PptReaderActivity reader = Robolectric.buildActivity(PptReaderActivity.class, open).setup().get();
            android.webkit.WebView page = reader.findViewById(R.id.web_view);
            // The reader loads its page with loadDataWithBaseURL; the wait ends once that call has
            // been recorded.
            await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(new java.io.File(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl.replace("file://", ""), "data/pres/pres.js").exists());
        } finally {
            server.Store.table("releases").remove(release);
            server.Store.table("courseItems").remove(unit);
        }
    }
}
