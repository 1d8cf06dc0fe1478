/*
 * Drives TeacherCourseFragment as the teacher. It checks that a course opens its management, a
 * class its hub, and a class its invitation QR dialog and full-screen QR, then copies the example
 * course. @Before seeds class tc-1 (code TC0001) under course tc-course, and adds course 病理学 when
 * teachersClass returns true. host() commits the fragment and waits for the refresh layout to go
 * idle. courseRow and classRow then poll the RecyclerView, and classRow also searches the class
 * list nested in each course row. Started activities are read back from the host's shadow, or from
 * the application's for the full-screen QR.
 */
package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher's course list (courseList): a course opens its management, a class its class hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class TeacherCourseFragmentTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        if (CourseTests.teachersClass("tc-1", "病理一班", "TC0001", "tc-course")) {
            // The course row is added only when the class was newly added.
            CourseTests.row("courses", "courseid", "tc-course", "name", "病理学", "creater", "teacher");
        }
    }

    private static View courseRow(RecyclerView list, String name) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_course_name);
                // The title must match exactly, and when several rows match the last one is kept.
                if (title != null && name.equals(title.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static AppCompatActivity host() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeacherCourseFragment()).commitNow();
        // Returns only once the first load has finished.
        loaded(host);
        return host;
    }

    /** Waits out the list's load in flight: the list drops a refresh asked for while one runs. */
    private static void loaded(AppCompatActivity host) throws InterruptedException {
        RefreshLayout list = host.findViewById(R.id.refreshLayout);
        // None means no refresh or load is running, so a new refresh will not be dropped.
        await(() -> list.getState() == RefreshState.None);
    }

    @Test
    public void aCourseOpensItsManagement() throws Exception {
        AppCompatActivity host = host();
        // 内科学导论 is not seeded in this file; the test expects it under courseid 201.
        click(courseRow(host.findViewById(R.id.recyclerView), "内科学导论"));
        Intent manage = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("201", manage.getStringExtra("courseId"));
        // The default is false, so a missing isCreator extra fails the test.
        assertTrue(manage.getBooleanExtra("isCreator", false));
    }

    /** The row of class 病理一班 under course 病理学 in the teacher's list. */
    private static View classRow(RecyclerView list) throws InterruptedException {
        View[] klass = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView course = list.getChildAt(i).findViewById(R.id.tv_course_name);
                // Each course row holds its own RecyclerView of classes.
                RecyclerView classes = list.getChildAt(i).findViewById(R.id.recyclerView);
                // The course title is checked first, so only the classes of 病理学 are searched. A
                // row without a title ends the loop before classes is touched.
                for (int j = 0; course != null && "病理学".contentEquals(course.getText()) && j < classes.getChildCount(); j++) {
                    TextView name = classes.getChildAt(j).findViewById(R.id.tv_class_name);
                    if (name != null && "病理一班".contentEquals(name.getText())) {
                        klass[0] = classes.getChildAt(j);
                    }
                }
            }
            return klass[0] != null;
        });
        return klass[0];
    }

    @Test
    public void aClassOfACourseOpensTheClassHub() throws Exception {
        AppCompatActivity host = host();
        click(classRow(host.findViewById(R.id.recyclerView)));
        Intent hub = shadowOf(host).getNextStartedActivity();
        assertEquals(ReleaseCourseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("tc-1", hub.getStringExtra("classId"));
        // The hub takes the same id under both classId and lowercase circleid.
        assertEquals("tc-1", hub.getStringExtra("circleid"));
    }

    /** A class's "look code": the invitation dialog with its QR, then the QR full screen. */
    @Test
    public void aClassShowsItsInvitationQrCode() throws Exception {
        AppCompatActivity host = host();
        click(classRow(host.findViewById(R.id.recyclerView)).findViewById(R.id.tv_look_code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("班级：病理一班", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("邀请码:TC0001", ((TextView) dialog.findViewById(R.id.tv_qrcode)).getText().toString());
        // The QR arrives as a BitmapDrawable on im_qrcode.
        assertTrue(((ImageView) dialog.findViewById(R.id.im_qrcode)).getDrawable() instanceof BitmapDrawable);
        click(dialog.findViewById(R.id.tvFullScreen));
        // The full-screen start is recorded on the application's shadow, not on the host's.
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("TC0001", full.getStringExtra("Code"));
        // The full-screen activity is built from that Intent and must also draw the QR as a
        // bitmap.
        FullScreenQRCodeActivity screen = Robolectric.buildActivity(FullScreenQRCodeActivity.class, full).setup().get();
        assertTrue(((ImageView) screen.findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable);
    }

    /** "Get the example course" copies the seeded example course (copyCourse) and the list shows the copy. */
    @Test
    public void theExampleCourseIsCopiedIntoTheList() throws Exception {
        AppCompatActivity host = host();
        // the teacher's list is paged: a search keeps the copy on the first page
        AutoCompleteTextView search = host.findViewById(R.id.search_input);
        search.setText("示例课程");
        // Acts like the keyboard's search key and starts a filtered reload of the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the search to finish, so the following copy's reload is not dropped.
        loaded(host);
        click(host.findViewById(R.id.get_example_course));
        await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        // The copy is the teacher's course whose introduce starts with 用到了资源包; get() throws if
        // none exists.
        JsonObject copy = server.Store.table("courses").stream().filter(c -> c.get("creater").getAsString().equals("teacher")
                && c.has("introduce") && c.get("introduce").getAsString().startsWith("用到了资源包")).findFirst().get();
        try {
            courseRow(host.findViewById(R.id.recyclerView), copy.get("name").getAsString());
        } finally {
            // The copy is removed from the store whether or not its row turned up.
            server.Store.table("courses").remove(copy);
        }
    }
}
