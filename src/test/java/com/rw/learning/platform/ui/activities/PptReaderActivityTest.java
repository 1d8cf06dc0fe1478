package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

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

/** A student marks a page of a downloaded PPT of their class as unclear, and takes the mark back (questionInfo, questionIntroduce, questionCancel). */
@RunWith(RobolectricTestRunner.class)
public class PptReaderActivityTest {
    private ActivityController<StudentCourseActivity> course;
    private ActivityController<PptReaderActivity> reader;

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
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aStudentMarksAPageAsUnclearAndTakesTheMarkBack() throws Exception {
        PlatformUiTests.newAccount("student", "rich6_pupil", "123456");
        String courseId = PlatformUiTests.course("teacher", "生理学");
        String classId = PlatformUiTests.courseClass(courseId, "teacher", "生理一班");
        PlatformUiTests.member(classId, "rich6_pupil");
        String pptId = PlatformUiTests.unit(courseId, "心肌细胞课件", "0").get("courseitemid").getAsString();
        JsonObject released = new JsonObject();
        released.addProperty("id", server.Store.newId());
        released.addProperty("classid", classId);
        released.addProperty("courseitemid", pptId);
        released.addProperty("begindate", "2020-01-01 08:00");
        server.Store.table("releases").add(released);
        PlatformUiTests.signIn("rich6_pupil", "123456");
        PlatformUiTests.downloadedPpt(courseId, pptId, classId);
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "生理学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView units = course.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        Thread.sleep(600); // the click guards keep the real time of the last tap
        PlatformUiTests.row(units, R.id.tv_name, "心肌细胞课件").performClick();
        Intent opened = PlatformUiTests.awaitStarted(course.get());
        assertEquals(PptReaderActivity.class.getName(), opened.getComponent().getClassName());
        reader = Robolectric.buildActivity(PptReaderActivity.class, opened).setup();

        reader.get().didScrollToPage("4", "9"); // as the page's script reports the page in view
        reader.get().findViewById(R.id.iv_question).performClick();
        answerYes("对该页内容有疑问，需要讲解？点击提交让老师知道。");
        awaitToast("提交成功");
        JsonObject mark = server.Store.find("pptQuestions", "CourseItemID", pptId);
        assertEquals("4", mark.get("Page").getAsString());
        assertEquals("rich6_pupil", mark.get("username").getAsString());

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
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject("9787117000022");
        String resources = "<RESOURCES>"
                + "<RES Name=\"owned\"><ISBN>9787117000022_2</ISBN><TYPE>VIDEO</TYPE></RES>"
                + "<RES Name=\"other\"><ISBN>9787117888888_1</ISBN><TYPE>VIDEO</TYPE></RES></RESOURCES>";
        reader = Robolectric.buildActivity(PptReaderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PptReaderActivity.class)
                .putExtra("courseId", server.Store.newId()).putExtra("pptId", server.Store.newId()).putExtra("resourceList", resources)).setup();

        reader.get().playVideo("other"); // as the page's script asks for a video
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reader.get().getString(R.string.not_have_book_eisbn, "9787117888888"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(reader.get()).getNextStartedActivity());
        reader.get().playVideo("owned");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
