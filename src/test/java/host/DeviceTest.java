package host;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.PptReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.MainFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs that need the host set up as a device (Device.setUp), as the start command sets it up. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        server.Store.table("users").removeIf(u -> u.get("UserName").getAsString().equals("rw_host_ppt")); // a teacher other lists would show
        server.Store.table("courses").removeIf(c -> c.has("creater") && c.get("creater").getAsString().equals("rw_host_ppt"));
    }

    /** Program 2's teacher downloads a PPT unit of their course (xUtils over the URL connections); it then opens in the PPT reader. */
    @Test
    public void aTeachersPptUnitDownloadsAndOpensInTheReader() throws Exception {
        String courseId = PlatformUiTests.course("rw_host_ppt", "心血管病学");
        PlatformUiTests.unit(courseId, "心力衰竭的诊断与治疗", "0").addProperty("resourceid", "ppt-501"); // the seeded PPT
        PlatformUiTests.signIn("rw_host_ppt", "654321");
        ReaderUtil.initRootPath(); // as the login screen does
        Device.setUp();
        CourseManagerActivity manager = PlatformUiTests.openCourse("心血管病学");

        PlatformUiTests.unitSheet(manager, "心力衰竭的诊断与治疗", R.id.im_more).findViewById(R.id.courseware_download).performClick();
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        await(() -> { // downloaded and unzipped: no download mark, no progress
            View row = PlatformUiTests.shown(units, R.id.tv_name, "心力衰竭的诊断与治疗");
            return row != null && !row.findViewById(R.id.im_not_download).isShown() && !row.findViewById(R.id.rl_progress).isShown();
        });
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        PlatformUiTests.row(units, R.id.tv_name, "心力衰竭的诊断与治疗").performClick();
        Intent opened = PlatformUiTests.awaitStarted(manager);
        assertEquals(PptReaderActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Program 1's question bank: its 考试 tab turns the pager to the exam page, which comes to rest on screen. */
    @Test
    @Config(application = BaseApplication.class)
    public void theExamTabOfTheQuestionBankShowsItsPage() throws Exception {
        ExamTests.begin();
        ExamTests.seeded("exams");
        Device.setUp();
        View root = ExamTests.host(new MainFragment()).findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);

        ExamTests.tap(root.findViewById(R.id.student_exam_list_content));
        await(() -> pager.getScrollX() == pager.getWidth() && ExamTests.find(pager, "内科学期末考试") != null);
    }
}
