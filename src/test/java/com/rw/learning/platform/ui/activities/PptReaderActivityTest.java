/*
 * Tests the PPT reader of a student's class unit. releasedPpt writes a course, class, membership,
 * unit and release row into the store and records the class id. openCourse then hosts the course
 * list, opens the course and keeps its controller, so the unit rows can be clicked. The tests
 * cover three things: marking a page as unclear and taking the mark back, playing a page's video
 * only when its book is owned, and opening a downloaded PPT over its unzipped slides. The course
 * and reader controllers are kept in fields, so the cleanup can destroy whichever screens a test
 * built.
 */
package com.rw.learning.platform.ui.activities;
import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import host.Device;

/**
 * The PPT reader of a student's class unit: it opens from the unit's row over the unpacked slides; a page is marked as
 * unclear and the mark taken back (questionInfo, questionIntroduce, questionCancel); a page's video plays for an owned book.
 */
@RunWith(RobolectricTestRunner.class)
public class PptReaderActivityTest {
    /**
     * Set by openCourse. It is destroyed in the cleanup only when a test opened a course.
     */
    private ActivityController<StudentCourseActivity> course;
    /**
     * Built from the intent that a unit row starts, or directly with extras. It is torn down in
     * lifecycle order: pause, stop, destroy.
     */
    private ActivityController<PptReaderActivity> reader;
    /**
     * Written by releasedPpt and read afterwards, for example by the downloadedPpt call in the
     * marking test.
     */
    private String classId;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        if (course != null) {
            course.destroy(); // its list leaves the event bus
        }
        PlatformUiTests.cleanUp();
    }

    /** Answers the question dialog that the reader shows last with its positive button. */
    private static void answerYes(String message) throws InterruptedException {
        // Matching the exact message and requiring the dialog to be showing keeps an earlier
        // dialog from being answered. This matters because the marking test answers two different
        // questions in a row.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aStudentMarksAPageAsUnclearAndTakesTheMarkBack() throws Exception {
        JsonObject unit = releasedPpt("rich6_pupil", "teacher", "生理学", "生理一班", "心肌细胞课件");
        String pptId = unit.get("courseitemid").getAsString();
        PlatformUiTests.signIn("rich6_pupil", "123456");
        // The unit is put in place as already downloaded, so clicking its row opens the reader
        // instead of the download sheet.
        PlatformUiTests.downloadedPpt(unit.get("courseid").getAsString(), pptId, classId);
        PlatformUiTests.tickClock();

        RecyclerView units = openCourse("生理学");
        PlatformUiTests.row(units, R.id.tv_name, "心肌细胞课件").performClick();
        // The row click only records the start intent; the reader is then built from that same
        // intent, so it gets every extra the row passed.
        Intent opened = PlatformUiTests.awaitStarted(course.get());
        assertEquals(PptReaderActivity.class.getName(), opened.getComponent().getClassName());
        reader = Robolectric.buildActivity(PptReaderActivity.class, opened).setup();

        reader.get().didScrollToPage("4", "9"); // as the page's script reports the page in view
        reader.get().findViewById(R.id.iv_question).performClick();
        answerYes("对该页内容有疑问，需要讲解？点击提交让老师知道。");
        awaitToast("提交成功");
        // The store row keyed by this unit's id carries the page reported as in view ("4" of "9")
        // and the signed-in user.
        JsonObject mark = server.Store.find("pptQuestions", "CourseItemID", pptId);
        assertEquals("4", mark.get("Page").getAsString());
        assertEquals("rich6_pupil", mark.get("username").getAsString());

        // The same page, now marked, asks whether to take the mark back. Confirming it removes the
        // store row.
        reader.get().findViewById(R.id.iv_question).performClick();
        answerYes("你已经向老师提交过对该页面内容有疑问了，要撤销么？");
        awaitToast("撤销成功");
        assertNull(server.Store.find("pptQuestions", "CourseItemID", pptId));
    }

    @Test
    public void aVideoOfThePptPlaysOnlyForABookTheUserOwns() throws Exception {
        PlatformUiTests.newAccount("student", "stat9_viewer", "123456");
        PlatformUiTests.signIn("stat9_viewer", "123456");
        ReaderUtil.initRootPath();
        // Records 9787117000022 as one of the user's books. The "owned" resource's ISBN starts
        // with that number followed by _2.
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject("9787117000022");
        String resources = "<RESOURCES>"
                + "<RES Name=\"owned\"><ISBN>9787117000022_2</ISBN><TYPE>VIDEO</TYPE></RES>"
                + "<RES Name=\"other\"><ISBN>9787117888888_1</ISBN><TYPE>VIDEO</TYPE></RES></RESOURCES>";
        // Fresh ids stand for the course and the PPT. The reader needs only the resource list from
        // the extras to decide whether a video plays.
        reader = Robolectric.buildActivity(PptReaderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PptReaderActivity.class)
                .putExtra("courseId", server.Store.newId()).putExtra("pptId", server.Store.newId()).putExtra("resourceList", resources)).setup();

        // The expected message names 9787117888888, without the _1 that follows it in the resource
        // list, and no activity may be started.
        reader.get().playVideo("other"); // as the page's script asks for a video
        // Runs the work that playVideo posted to the main looper, so the dialog or the start
        // intent exists before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reader.get().getString(R.string.not_have_book_eisbn, "9787117888888"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(reader.get()).getNextStartedActivity());
        reader.get().playVideo("owned");
        shadowOf(Looper.getMainLooper()).idle();
        // For the owned book, the reader starts the video player instead of showing the dialog.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new course of the teacher with a PPT unit released to its class (classId), of which the pupil is a member: the unit. */
    private JsonObject releasedPpt(String pupil, String teacher, String courseName, String className, String unitName) {
        PlatformUiTests.newAccount("student", pupil, "123456");
        String courseId = PlatformUiTests.course(teacher, courseName);
        // Kept in the field for the tests and for downloadedPpt.
        classId = PlatformUiTests.courseClass(courseId, teacher, className);
        PlatformUiTests.member(classId, pupil);
        JsonObject unit = PlatformUiTests.unit(courseId, unitName, "0");
        JsonObject released = new JsonObject();
        released.addProperty("id", server.Store.newId());
        released.addProperty("classid", classId);
        released.addProperty("courseitemid", unit.get("courseitemid").getAsString());
        released.addProperty("begindate", "2020-01-01 08:00");
        // The release row is written straight into the store, so the unit counts as released to
        // the class without going through the teacher's screens.
        server.Store.table("releases").add(released);
        return unit;
    }

    /** The course opened from the student's course list: its units. */
    private RecyclerView openCourse(String courseName) throws InterruptedException {
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, courseName).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The controller is kept in the field, so the cleanup can destroy the course screen.
        course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The units list belongs to the fragment tagged with CourseManagerFragment's class name
        // inside the course screen.
        RecyclerView units = course.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        Thread.sleep(600); // the click guards keep the real time of the last tap
        return units;
    }

    /** A student downloads the seeded PPT released to their class and opens it from its row: the reader's page over the unpacked slides. */
    @Test
    public void aStudentOpensAReleasedPptUnitFromItsRowOverItsSlides() throws Exception {
        JsonObject unit = releasedPpt("ppt_pupil", "ppt_teacher", "心血管病学", "心内一班", "心力衰竭的诊断与治疗");
        // The resource id links this unit to the seeded PPT that the download fetches.
        unit.addProperty("resourceid", "ppt-501"); // the seeded PPT
        String courseId = unit.get("courseid").getAsString();
        String pptId = unit.get("courseitemid").getAsString();
        PlatformUiTests.signIn("ppt_pupil", "123456");
        ReaderUtil.initRootPath(); // as the login screen does
        Device.setUp();

        RecyclerView units = openCourse("心血管病学");
        PlatformUiTests.row(units, R.id.tv_name, "心力衰竭的诊断与治疗").performClick(); // not downloaded: its sheet
        PlatformUiTests.sheet(course.get()).findViewById(R.id.courseware_download).performClick();
        await(() -> { // downloaded and unzipped: no download mark, no progress
            View row = PlatformUiTests.shown(units, R.id.tv_name, "心力衰竭的诊断与治疗");
            return row != null && !row.findViewById(R.id.im_not_download).isShown() && !row.findViewById(R.id.rl_progress).isShown();
        });
        // Lets real time pass before the second tap on the same row, since the row click guard
        // keeps the real time of the last tap.
        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "心力衰竭的诊断与治疗").performClick();
        Intent opened = PlatformUiTests.awaitStarted(course.get());
        assertEquals(PptReaderActivity.class.getName(), opened.getComponent().getClassName());
        reader = Robolectric.buildActivity(PptReaderActivity.class, opened).setup();

        ShadowWebView page = shadowOf((WebView) reader.get().findViewById(R.id.web_view));
        // The page is loaded only after the reader has found its slides, so the test waits for the
        // first loadDataWithBaseURL call.
        await(() -> page.getLastLoadDataWithBaseURL() != null);
        File folder = new File(ReaderUtil.pptTempPath, courseId + File.separator + pptId);
        // The base URL is the unit's folder under pptTempPath (course id, then PPT id) with a
        // trailing separator, so relative paths in the page resolve inside that folder.
        assertEquals("file://" + folder.getPath() + File.separator, page.getLastLoadDataWithBaseURL().baseUrl);
        // The page HTML is the page.dat asset, read through the reader's own readFileByBytes.
        assertEquals(PptReaderActivity.readFileByBytes(RuntimeEnvironment.getApplication().getAssets().open("page.dat")),
                page.getLastLoadDataWithBaseURL().data);
        // The unzipped package must contain data/pres with its pres.js and its first slide, 1.svg.
        File slides = new File(folder, "data" + File.separator + "pres");
        assertTrue(new File(slides, "pres.js").isFile() && new File(slides, "1.svg").isFile());
    }
}
