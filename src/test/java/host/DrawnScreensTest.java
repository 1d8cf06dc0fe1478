/*
 * Drives drawn screens of both programs under Robolectric against the in-process server's Store.
 * Most tests seed rows, call Device.setUp, build the screen (by hand where another activity
 * started it), then pump the main looper until views are measured or a toast shows. The server is
 * started once per class. After each test, cleanUp drops users and courses whose names begin with
 * host_, plus the QR test's class and course. Tests that seed other tables remove those rows in
 * their own finally blocks. classRow searches the teacher's nested course and class lists for the
 * QR test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.index.FullScreenQRCodeActivity;
import com.obnerio.course.index.TeacherCourseFragment;
import com.obnerio.course.releasecourse.SignListActivity;
import com.obnerio.elearning.R;
import com.obnerio.main.MainShelfFragment;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.NewNewPptReaderActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens drawn by the host as a device (Device.setUp), with the host's GIF stand-in and text measure that
 * src/test/resources/robolectric.properties gives every runner (no @Config of their own here).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawnScreensTest {

    /**
     * Runs once before any test of the class, so every test shares one running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        // The host_ prefix covers host_recorder, the teacher that the recorder test creates.
        server.Store.table("users").removeIf(u -> u.get("UserName").getAsString().startsWith("host_"));
        // && binds tighter than ||, so a course goes if a host_ user created it or if its id is
        // host-qr-course; the QR course's creater is teacher, so only the id catches it.
        server.Store.table("courses").removeIf(c -> c.has("creater") && c.get("creater").getAsString().startsWith("host_")
                || c.get("courseid").getAsString().equals("host-qr-course"));
        // The class seeded by theClassQrShowsFullScreen.
        server.Store.table("classes").removeIf(c -> c.get("id").getAsString().equals("host-qr"));
    }

    /** Program 1's 增值 → 激活: the dialog (a GIF on it) takes a bought card's code and puts its book on the shelf. */
    @Test
    @Config(application = BaseApplication.class)
    public void theActivationDialogActivatesACard() throws Exception {
        // Sells a card (number, then book ISBN) that the dialog activates; cleanUp does not touch
        // cards or shelf, so the finally block below removes them.
        ShellTests.sellCard("100000000077", "9787117000035");
        try {
            com.common.base.MainActivity main = ShellTests.studentsShelf();
            Device.setUp();
            MainShelfFragment shelf = null;
            // Keeps the last MainShelfFragment among the activity's fragments; the others leave
            // shelf as it was.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                shelf = f instanceof MainShelfFragment ? (MainShelfFragment) f : shelf;
            }
            ShellTests.click(shelf.getView().findViewById(R.id.tv_active));
            // The activation dialog is taken to be the shelf's first child fragment once the tap
            // has added it.
            View dialog = shelf.getChildFragmentManager().getFragments().get(0).getView();
            ((EditText) dialog.findViewById(R.id.et_active)).setText("100000000077");
            Thread.sleep(600); // the button's click guard reads the real clock
            ShellTests.click(dialog.findViewById(R.id.bt_active));
            // Activation is judged by its toast text only; the finally block then removes the card
            // and the student's shelf row for book 103 so the card can be sold again.
            ShellTests.await(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.Store.table("cards").removeIf(row -> row.get("CardNO").getAsString().equals("100000000077"));
            server.Store.table("shelf").removeIf(row -> row.get("UserName").getAsString().equals("student")
                    && row.get("bookid").getAsString().equals("103"));
        }
    }

    /** Program 2's PPT unit → 录音: the recorder opens and draws its ring with the time sized to it. */
    @Test
    public void aPptUnitsRecorderOpensAndDraws() throws Exception {
        // The creator name starts with host_, so cleanUp removes this course.
        String courseId = PlatformUiTests.course("host_recorder", "病理学");
        // The new unit's courseitemid is the PPT id that downloadedPpt takes.
        String pptId = PlatformUiTests.unit(courseId, "炎症课件", null).get("courseitemid").getAsString();
        PlatformUiTests.signIn("host_recorder", "654321");
        PlatformUiTests.downloadedPpt(courseId, pptId, null);
        // Granted before the reader opens, so its recording permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Device.setUp();
        CourseManagerActivity manager = PlatformUiTests.openCourse("病理学");
        PlatformUiTests.unitSheet(manager, "炎症课件", R.id.im_more).findViewById(R.id.ll_courseware_sound).performClick();
        Intent opened = PlatformUiTests.awaitStarted(manager);
        // Robolectric only records the intent the manager started, so the reader is built and set
        // up from that intent here.
        NewNewPptReaderActivity reader = Robolectric.buildActivity(NewNewPptReaderActivity.class, opened).setup().get();
        View ring = reader.findViewById(R.id.srpv);
        // Twenty rounds of idling plus 20 ms sleeps give about 400 ms of real time for posted
        // frames and delayed layout to run.
        for (int frame = 0; frame < 20; frame++) { // frames drawn while the looper runs
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A width above zero shows that the ring was measured and laid out, not just inflated.
        assertTrue(ring.isShown() && ring.getWidth() > 0);
        reader.finish();
    }

    /** Program 1's class → 查看邀请码 → 全屏显示: the QR screen shows the code grown to the screen's width. */
    @Test
    @Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp") // the list's rows all laid out
    public void theClassQrShowsFullScreen() throws Exception {
        // The course row's creater is teacher, not host_, which is why cleanUp matches its id
        // host-qr-course.
        CourseTests.teacher();
        CourseTests.teachersClass("host-qr", "病理二班", "HQ0001", "host-qr-course");
        CourseTests.row("courses", "courseid", "host-qr-course", "name", "病理学二", "creater", "teacher");
        Device.setUp();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeacherCourseFragment()).commitNow();
        RecyclerView courses = host.findViewById(R.id.recyclerView);
        // A one-element array lets the await lambda hand the found row out, since a lambda cannot
        // assign a local.
        View[] klass = new View[1];
        ShellTests.await(() -> (klass[0] = classRow(courses, "病理二班")) != null);
        ShellTests.click(klass[0].findViewById(R.id.tv_look_code));
        // The code dialog opened by the tap; its full-screen button starts the QR activity from
        // the application context.
        ShellTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvFullScreen));
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullScreenQRCodeActivity screen = Robolectric.buildActivity(FullScreenQRCodeActivity.class, full).setup().get();
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.findViewById(R.id.tv).getWidth() > 0);
    }

    /** The row of the class of that name under its course in the teacher's list, or null. */
    private static View classRow(RecyclerView list, String name) {
        // Each course row may hold a nested class list under the same id; rows whose list has not
        // been inflated give null and are skipped by the inner loop's condition.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView classes = list.getChildAt(i).findViewById(R.id.recyclerView);
            for (int j = 0; classes != null && j < classes.getChildCount(); j++) {
                TextView title = classes.getChildAt(j).findViewById(R.id.tv_class_name);
                // contentEquals compares against the TextView's CharSequence without converting it
                // first.
                if (title != null && name.contentEquals(title.getText())) {
                    return classes.getChildAt(j);
                }
            }
        }
        // Null while the row is not laid out yet, so the await above keeps polling.
        return null;
    }

    /** Program 1's 签到 list with a running sign-in, whose countdown redraws every frame: the main thread comes back. */
    @Test
    @Config(application = BaseApplication.class)
    public void aSignInListWithARunningCountdownGivesTheMainThreadBack() throws Exception {
        CourseTests.teacher();
        // The end time is ten minutes (600_000 ms) from now, so the sign-in is still running and
        // its countdown keeps redrawing.
        CourseTests.row("activities", "id", "host-sign", "courseprivid", "host-s", "type", "sign", "keyword", "", "adduser", "teacher",
                "addtime", "2026-01-01 08:00:00", "endtime", System.currentTimeMillis() + 600_000);
        try {
            Device.setUp();
            // coursePrivID matches the seeded activity's courseprivid, so the list loads that row.
            Intent intent = new Intent().putExtra("coursePrivID", "host-s").putExtra("classId", "host-s").putExtra("courseId", "201");
            SignListActivity activity = Robolectric.buildActivity(SignListActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            ShellTests.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvAllUser) != null);
            for (int round = 0; round < 20; round++) {
                long start = System.nanoTime();
                shadowOf(Looper.getMainLooper()).idle(); // returns: the countdown's frames wait their turn
                // Each idle must return within 2 s (2_000_000_000 ns); a countdown that reposts
                // itself straight away would keep idle from returning.
                assertTrue(System.nanoTime() - start < 2_000_000_000L);
                Thread.sleep(20);
            }
        } finally {
            server.Store.table("activities").removeIf(a -> a.get("id").getAsString().equals("host-sign"));
        }
    }

    /** The start command with -Dlogin and -Dextras: the seeded review class's pending request is listed and accepted. */
    @Test
    public void theStartCommandOpensClassApplyWithItsExtras() throws Exception {
        // System properties read by the start command: screen class, extras as key=value, login as
        // user:password, a view id to tap and a screen count.
        String[][] properties = {{"activity", "com.obnerio.course.classes.ClassApplyActivity"}, {"extras", "classId=c-review"},
                {"login", "teacher:654321"}, {"tap", "iv_accept"}, {"screens", "1"}};
        try {
            for (String[] p : properties) {
                System.setProperty(p[0], p[1]);
            }
            // Launch is in the unnamed package, which Java cannot import from a named package, so
            // it is loaded and called by reflection.
            Class.forName("Launch").getMethod("launch").invoke(Class.forName("Launch").getConstructor().newInstance());
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            assertTrue(ShellTests.rows("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals("c-review")
                    && m.get("username").getAsString().equals("student")));
        } finally {
            for (String[] p : properties) {
                // Cleared so later tests in the same JVM do not see these properties.
                System.clearProperty(p[0]);
            }
            server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("c-review"));
            // Accepting may remove the pending request; it is seeded again so the next run finds
            // it.
            if (server.Store.find("classApply", "applyid", "ap-1") == null) {
                CourseTests.row("classApply", "applyid", "ap-1", "classid", "c-review", "username", "student");
            }
        }
    }
}
