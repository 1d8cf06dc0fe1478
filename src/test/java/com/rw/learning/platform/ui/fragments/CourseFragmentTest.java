package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.FullScreenQRCodeActivity;
import com.rw.learning.platform.ui.activities.StudentCourseActivity;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Course tab, student: joining a course by its class code, typed or scanned (enterCourse), adds it to the list (userCourseList); a teacher shares a class's code. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void studentJoinsACourseByItsCode() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_course", "123456");
        JsonObject c = new JsonObject();
        c.addProperty("id", server.Store.newId());
        c.addProperty("name", "一班");
        c.addProperty("classcode", "RWUI01");
        c.addProperty("courseid", "201");
        c.addProperty("creator", "teacher");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        PlatformUiTests.signIn("rwui_course", "123456");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        RecyclerView courses = main.findViewById(R.id.iRecyclerView_course);
        main.findViewById(R.id.ll_new_course).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        join.findViewById(R.id.tv_confirm).performClick();
        awaitToast("请输入课程编码");
        ((EditText) join.findViewById(R.id.et_course_num)).setText("RWUI01");
        join.findViewById(R.id.tv_confirm).performClick();
        awaitToast("加入课程成功");
        await(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
    }

    /**
     * At the default screen size: a teacher's course tab shows their course, a tap on its name opens it, its units show,
     * and a tap on the 班级 label shows its classes.
     */
    @Test
    public void aTeacherOpensTheirCourseAndItsClasses() throws Exception {
        String course = PlatformUiTests.course("size25_teacher", "解剖学");
        PlatformUiTests.unit(course, "骨骼系统", "0");
        PlatformUiTests.courseClass(course, "size25_teacher", "临床一班");
        MainActivity main = PlatformUiTests.logIn("size25_teacher", "654321");
        View tab = courseTab(main).getView();
        View row = PlatformUiTests.rowOnScreen(tab.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "解剖学");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        com.obnerio.ShellTests.tapOn(row.findViewById(R.id.tv_course_name));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = PlatformUiTests.nextKept(main, CourseManagerActivity.class);
        PlatformUiTests.forgetCoursesBut(manager);
        PlatformUiTests.rowOnScreen(manager.findViewById(R.id.recyclerView), R.id.tv_name, "骨骼系统");

        com.obnerio.ShellTests.tapOn(manager.findViewById(R.id.tv_class));
        RecyclerView classes = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        PlatformUiTests.rowOnScreen(classes, R.id.tv_classname, "临床一班");
    }

    /** At the default screen size: a student's course tab shows the course of their class, a tap opens it, its released unit shows, and the 活动 label shows the class's activities. */
    @Test
    public void aStudentOpensTheirCourseAndItsActivities() throws Exception {
        String course = PlatformUiTests.course("size25_lecturer", "组织学");
        String classId = PlatformUiTests.courseClass(course, "size25_lecturer", "组织一班");
        PlatformUiTests.newAccount("student", "size25_pupil", "123456");
        PlatformUiTests.member(classId, "size25_pupil");
        JsonObject released = new JsonObject();
        released.addProperty("id", server.Store.newId());
        released.addProperty("classid", classId);
        released.addProperty("courseitemid", PlatformUiTests.unit(course, "上皮组织", "0").get("courseitemid").getAsString());
        released.addProperty("begindate", "2020-01-01 08:00");
        server.Store.table("releases").add(released);
        MainActivity main = PlatformUiTests.logIn("size25_pupil", "123456");
        View tab = courseTab(main).getView();
        View row = PlatformUiTests.rowOnScreen(tab.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "组织学");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        com.obnerio.ShellTests.tapOn(row.findViewById(R.id.tv_course_name));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        StudentCourseActivity screen = PlatformUiTests.nextKept(main, StudentCourseActivity.class);
        PlatformUiTests.rowOnScreen(screen.getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView), R.id.tv_name, "上皮组织");

        com.obnerio.ShellTests.tapOn(screen.findViewById(R.id.tv_class));
        View activities = screen.getSupportFragmentManager().findFragmentByTag(StudentActivityFragment.class.getName()).getView();
        await(() -> PlatformUiTests.onScreen(activities));
    }

    /** The course tab of the main screen (its bottom bar's button, which shows it if another tab is shown). */
    private static CourseFragment courseTab(MainActivity main) {
        main.findViewById(R.id.nav_bottom_icons).findViewById(R.id.rl_course).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) {
                return (CourseFragment) f;
            }
        }
        throw new AssertionError("no course tab");
    }

    /** Course tab -> add a course -> scan: the QR screen reads the text as the camera's decoder hands it in and returns it to the main screen. */
    private static void scan(MainActivity main, String text) throws Exception {
        View tab = courseTab(main).getView();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // only the screen that the tap opens counts
        }
        tab.findViewById(R.id.ll_new_course).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_saoma).performClick();
        ShadowActivity.IntentForResult open = PlatformUiTests.startedForResult(main, QRcodeCaptureActivity.class);
        ActivityController<QRcodeCaptureActivity> scanner = Robolectric.buildActivity(QRcodeCaptureActivity.class, open.intent).setup();
        scanner.get().handleResultFromScan(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.get().isFinishing());
        shadowOf(main).receiveResult(open.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        scanner.pause().stop().destroy();
    }

    @Test
    public void studentJoinsAClassByScanningItsCode() throws Exception {
        String course = PlatformUiTests.course("scan9_teacher", "药理学");
        String classId = PlatformUiTests.courseClass(course, "scan9_teacher", "二班");
        PlatformUiTests.newAccount("student", "scan9_student", "123456");
        PlatformUiTests.member(PlatformUiTests.courseClass(PlatformUiTests.course("scan9_teacher", "生理学"), "scan9_teacher", "一班"), "scan9_student");
        MainActivity main = PlatformUiTests.logIn("scan9_student", "123456");
        View tab = courseTab(main).getView();
        PlatformUiTests.row(tab.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "生理学");
        await(() -> PlatformUiTests.atRest(tab.findViewById(R.id.ptr_refresh_course))); // a refresh asked for during the first load is dropped

        scan(main, Base64.encodeToString(("JY_CLASS_CODE://" + classId).getBytes(), Base64.DEFAULT)); // as the share popup draws it
        awaitToast("加入课程成功");
        PlatformUiTests.row(tab.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "药理学");
    }

    /** A scanned book code is no class code; the share popup of a class says when QQ or WeChat is not installed (nothing is installed here). */
    @Test
    public void aBookCodeIsNoCourseAndSharingNeedsQqOrWeChat() throws Exception {
        String course = PlatformUiTests.course("scan9_sharer", "病理学");
        String classId = PlatformUiTests.courseClass(course, "scan9_sharer", "三班");
        MainActivity main = PlatformUiTests.logIn("scan9_sharer", "654321");
        View tab = courseTab(main).getView();

        View row = PlatformUiTests.row(tab.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "病理学");
        PlatformUiTests.row(row.findViewById(R.id.iRecyclerView), R.id.tv_class_name, "三班").findViewById(R.id.tv_look_code).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("邀请码:" + classId, ((TextView) share.findViewById(R.id.tv_qrcode)).getText().toString());
        share.findViewById(R.id.rlQQ).performClick();
        awaitToast("未安装QQ");
        share.findViewById(R.id.rlWX).performClick();
        awaitToast("未安装微信");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        share.findViewById(R.id.tvFullScreen).performClick();
        Intent full = PlatformUiTests.awaitStarted(main);
        assertEquals(FullScreenQRCodeActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(classId, full.getStringExtra("Code"));
        Robolectric.buildActivity(FullScreenQRCodeActivity.class, full).setup().pause().stop().destroy(); // the code, full screen
        share.dismiss();

        tab.findViewById(R.id.rl_course).performClick(); // the teacher's own joined courses, where the scan is
        scan(main, "http://z.publisher.example/z.html?" + Base64.encodeToString("9787117000011#q1".getBytes(), Base64.NO_WRAP));
        awaitToast(main.getString(R.string.scan_not_support_course));
    }
}
