package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import host.Device;

/** A student downloads the seeded PPT released to their class and opens it from its row: the reader's page over the unpacked slides. */
@RunWith(RobolectricTestRunner.class)
public class PptUnitPagesTest {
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

    @Test
    public void aStudentOpensAReleasedPptUnitFromItsRowOverItsSlides() throws Exception {
        PlatformUiTests.newAccount("student", "ppt_pupil", "123456");
        String courseId = PlatformUiTests.course("ppt_teacher", "心血管病学");
        String classId = PlatformUiTests.courseClass(courseId, "ppt_teacher", "心内一班");
        PlatformUiTests.member(classId, "ppt_pupil");
        JsonObject unit = PlatformUiTests.unit(courseId, "心力衰竭的诊断与治疗", "0");
        unit.addProperty("resourceid", "ppt-501"); // the seeded PPT
        String pptId = unit.get("courseitemid").getAsString();
        JsonObject released = new JsonObject();
        released.addProperty("id", server.Store.newId());
        released.addProperty("classid", classId);
        released.addProperty("courseitemid", pptId);
        released.addProperty("begindate", "2020-01-01 08:00");
        server.Store.table("releases").add(released);
        PlatformUiTests.signIn("ppt_pupil", "123456");
        ReaderUtil.initRootPath(); // as the login screen does
        Device.setUp();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "心血管病学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView units = course.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        Thread.sleep(600); // the click guards keep the real time of the last tap
        PlatformUiTests.row(units, R.id.tv_name, "心力衰竭的诊断与治疗").performClick(); // not downloaded: its sheet
        PlatformUiTests.sheet(course.get()).findViewById(R.id.courseware_download).performClick();
        await(() -> { // downloaded and unzipped: no download mark, no progress
            View row = PlatformUiTests.shown(units, R.id.tv_name, "心力衰竭的诊断与治疗");
            return row != null && !row.findViewById(R.id.im_not_download).isShown() && !row.findViewById(R.id.rl_progress).isShown();
        });
        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "心力衰竭的诊断与治疗").performClick();
        Intent opened = PlatformUiTests.awaitStarted(course.get());
        assertEquals(PptReaderActivity.class.getName(), opened.getComponent().getClassName());
        reader = Robolectric.buildActivity(PptReaderActivity.class, opened).setup();

        ShadowWebView page = shadowOf((WebView) reader.get().findViewById(R.id.web_view));
        await(() -> page.getLastLoadDataWithBaseURL() != null);
        File folder = new File(ReaderUtil.pptTempPath, courseId + File.separator + pptId);
        assertEquals("file://" + folder.getPath() + File.separator, page.getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(PptReaderActivity.readFileByBytes(RuntimeEnvironment.getApplication().getAssets().open("page.dat")),
                page.getLastLoadDataWithBaseURL().data);
        File slides = new File(folder, "data" + File.separator + "pres");
        assertTrue(new File(slides, "pres.js").isFile() && new File(slides, "1.svg").isFile());
    }
}
