/*
 * Tests CourseFragment in a bare AppCompatActivity, mostly as the student. It covers joining a
 * class by typed or scanned code, opening a class from a push, activating a card, and which tabs
 * each role sees. @Before seeds class jc-1 (code JC0001, course 201) with no members, so a join
 * shows up as a new classMembers row. codeDialog opens the "+" menu's class code entry and returns
 * its dialog. Join results are read from the latest alert dialog's message once await sees it
 * showing. The activation test seeds a card with ShellTests.sellCard and removes it in a finally
 * block, along with the shelf row if the row was new.
 */
package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.student.StudentCourseActivity;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course tab: its tabs, and the "+" menu's ways into a class (enterCourse by code or scan), a push, activation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseFragmentTest {

    @Before
    public void seed() throws Exception {
        CourseTests.student();
        CourseTests.teachersClass("jc-1", "加入班", "JC0001", "201");
        // Clears every membership of jc-1, so each join test starts with the student outside the
        // class.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("jc-1"));
    }

    private static Dialog codeDialog(AppCompatActivity host) {
        click(host.findViewById(R.id.im_add));
        View menu = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        // The class code entry opens a plain Dialog, which ShadowDialog hands back as the latest
        // one.
        click(menu.findViewById(R.id.tv_course_num));
        return ShadowDialog.getLatestDialog();
    }

    private static AppCompatActivity host() {
        return host(CourseFragment.newInstance(null, null, null));
    }

    private static AppCompatActivity host(CourseFragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views are there for the first click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static void assertJoined(String classId) {
        // Passes only if the student has a membership row for classId.
        assertTrue(server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals(classId)
                && m.get("username").getAsString().equals("student")));
    }

    @Test
    public void aStudentJoinsAClassByItsCode() throws Exception {
        AppCompatActivity host = host();
        Dialog dialog = codeDialog(host);
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("JC0001");
        click(dialog.findViewById(R.id.tv_confirm));
        // The join result comes after the click returns, so the test waits for the alert dialog to
        // show.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("加入课程成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertJoined("jc-1");
    }

    @Test
    public void anEmptyCodeIsAskedFor() throws Exception {
        AppCompatActivity host = host();
        Dialog dialog = codeDialog(host);
        // Nothing was typed, so a toast asks for the code and the dialog stays open.
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请输入课程编码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** The "+" menu's scan opens the scanner (request 2); a class code it reads, as MainActivity hands it on, joins the class. */
    @Test
    public void aScannedClassCodeJoinsTheClass() throws Exception {
        // Camera permission is granted first; the test expects the scan item to start
        // QRcodeCaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CourseFragment fragment = CourseFragment.newInstance(null, null, null);
        AppCompatActivity host = host(fragment);
        click(host.findViewById(R.id.im_add));
        click(shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_scan_course_num));
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(QRcodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        String code = android.util.Base64.encodeToString("JY_CLASS_CODE://JC0001".getBytes(), android.util.Base64.NO_WRAP);
        // onActivityResult is called by hand with the scanner's request code and result code 0,
        // since no real scanner returns here.
        fragment.onActivityResult(scan.requestCode, 0, new Intent().putExtra("resultString", code));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("加入课程成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertJoined("jc-1");
        // A value that does not have that form gives the scan_not_support toast.
        fragment.onActivityResult(scan.requestCode, 0, new Intent().putExtra("resultString", "not a code"));
        assertEquals(host.getString(R.string.scan_not_support), ShadowToast.getTextOfLatestToast());
    }

    /** A push about a class (MainActivity's From/courseprivid/Action) opens it for study to a student. */
    @Test
    public void aPushOpensTheClassForStudy() throws Exception {
        // The fragment starts the study screen on its own, with no click, so the test waits for a
        // started Intent.
        AppCompatActivity host = host(CourseFragment.newInstance("MyReceiver", "jc-1", "saveResource"));
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // peekNextStartedActivity only looks; getNextStartedActivity takes the Intent off the
        // queue.
        Intent study = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentCourseActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("jc-1", study.getStringExtra("classId"));
        // The class name sent on is the seeded name of jc-1.
        assertEquals("加入班", study.getStringExtra("className"));
    }

    /** "Go to activate" (as the student list sends it): the code is checked for 12 characters, then a sold card opens its book. */
    @Test
    public void aTwelveCharacterCardActivatesItsBook() throws Exception {
        AppCompatActivity host = host();
        EventBusUtils.sendEvent(new Event<>("actionGoToActive"));
        // Idling the main looper delivers the event, so the activation dialog is showing before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.et_course_num);
        // Five characters fail the 12-character check, and the length toast comes back at once.
        code.setText("12345");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("激活码位数错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // Records whether the student held book 103 beforehand, so cleanup removes the shelf row
        // only if activation added it.
        boolean hadBook = server.Store.table("shelf").stream().anyMatch(row -> row.get("bookid").getAsString().equals("103")
                && row.get("UserName").getAsString().equals("student"));
        ShellTests.sellCard("200000000002", "9787117000035");
        try {
            // 200000000002 has 12 characters, the same number just sold with sellCard.
            code.setText("200000000002");
            click(dialog.findViewById(R.id.tv_confirm));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals("激活成功\n恭喜，您已获得《生理学》的使用权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // When hadBook is true, !hadBook makes the predicate false for every row, so the shelf
            // is left as it was.
            server.Store.table("shelf").removeIf(row -> row.get("bookid").getAsString().equals("103")
                    && row.get("UserName").getAsString().equals("student") && !hadBook);
            server.Store.table("cards").removeIf(row -> row.get("CardNO").getAsString().equals("200000000002"));
        }
    }

    /** The teacher tab is only for teachers and admins, the branch tab only for a branch's users. */
    @Test
    public void theTabsFollowTheRoleAndTheBranch() throws Exception {
        AppCompatActivity host = host();
        // As the student, both the teacher tab and the branch tab are GONE.
        assertEquals(View.GONE, host.findViewById(R.id.tv_class).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_branch_course).getVisibility());
        ShellTests.signIn("teacher", "654321");
        LocalStoreTest.resetSingletons(); // the student's screen read the user while the teacher signed in
        // A fresh host is built, so the fragment reads the teacher as the user.
        host = host();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_class).getVisibility());
        // After the teacher signs in the teacher tab shows, and the branch tab stays hidden.
        assertEquals(View.GONE, host.findViewById(R.id.tv_branch_course).getVisibility());
    }
}
