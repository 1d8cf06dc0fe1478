/*
 * Follows one image-and-word activity from the teacher's course to a student's read and back to
 * the teacher's analysis, against the in-process test server. The teacher writes and uploads the
 * activity from the course manager, then releases it to the class. The test then signs in as the
 * student, who downloads it from the course screen, waits for the unzipped copy, opens it and
 * closes it to report the read. Back as the teacher, it opens the released item's analysis and
 * checks the class-wide and per-student counts.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseOtherResourceAnalyseFg1;
import com.rw.learning.platform.ui.fragments.ImageAndWordAnalyseFragment;
import com.rw.learning.platform.ui.fragments.StudyUnitFragment;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import host.Device;
import jp.wasabeef.richeditor.RichEditor;

/** Program 2's image-and-word activity: written and uploaded by the teacher, downloaded, unzipped and opened by a student of the class, and his read shown in the teacher's 浏览分析. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadTest {
    /**
     * Kept in a field so cleanUp can destroy the student's course screen even if the test stops
     * partway.
     */
    private ActivityController<StudentCourseActivity> course;
    /**
     * Set on each call of classUnits. The test reads label strings from it and opens the analysis
     * screen from it.
     */
    private static ReleaseCourseActivity release;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        // Null when the test failed before the student's course screen was built.
        if (course != null) {
            course.destroy(); // its list leaves the event bus
        }
        PlatformUiTests.cleanUp();
        // Removes every user whose name carries this test's prefix.
        server.Store.table("users").removeIf(u -> u.get("UserName").getAsString().startsWith("act54_")); // people other lists would show
        // Courses are matched by their creater field, and records without that field are left in
        // place.
        server.Store.table("courses").removeIf(c -> c.has("creater") && c.get("creater").getAsString().equals("act54_teacher"));
    }

    /** The teacher signed in, the class 外科一班 of 外科护理 opened (release): its unit list. */
    private static RecyclerView classUnits() throws Exception {
        // Signs the teacher in on every call, so it still works after the test has switched to the
        // student.
        PlatformUiTests.signIn("act54_teacher", "654321");
        release = PlatformUiTests.openClass("外科护理", "外科一班");
        // The unit list lives in the StudyUnitFragment, which the release screen tags with the
        // fragment's class name.
        return release.getSupportFragmentManager().findFragmentByTag(StudyUnitFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
    }

    /**
     * Waits until some fragment of the given type on the screen has a view, and returns the first
     * such view. Fragments whose view is not yet created are skipped rather than returned as null.
     */
    private static <T extends Fragment> View page(FragmentActivity screen, Class<T> type) throws InterruptedException {
        View[] found = new View[1];
        // The array holds the view the lambda finds, because a lambda cannot assign a local
        // variable.
        await(() -> (found[0] = screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(Fragment::getView).filter(v -> v != null).findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void anUploadedActivityIsDownloadedAndOpenedByAStudentWhoseReadTheTeacherSees() throws Exception {
        String courseId = PlatformUiTests.course("act54_teacher", "外科护理");
        // The pupil is added to the new class before that account is created, and the student's
        // course list later shows this course.
        PlatformUiTests.member(PlatformUiTests.courseClass(courseId, "act54_teacher", "外科一班"), "act54_pupil");
        PlatformUiTests.newAccount("student", "act54_pupil", "123456"); // 李明's copy
        PlatformUiTests.signIn("act54_teacher", "654321");
        // Sets up the reader's root folders for the user just signed in. It is called again after
        // the switch to the student.
        ReaderUtil.initRootPath();
        // Storage and camera permissions are granted to the application before the editor is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PlatformUiTests.tickClock();
        CourseManagerActivity manager = PlatformUiTests.openCourse("外科护理");
        shadowOf(Looper.getMainLooper()).idle(); // its list starts its first load
        // Waiting until the pull-to-refresh is at rest keeps its first load from overlapping the
        // refresh that follows the upload.
        await(() -> PlatformUiTests.atRest(manager.findViewById(R.id.ptr_refresh)));
        manager.findViewById(R.id.ll_active).performClick(); // 添加活动
        RichEditorActivity editor = PlatformUiTests.next(manager, RichEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_title)).setText("换药要点");
        ((RichEditor) editor.findViewById(R.id.editor)).setHtml("<p>先清洁后消毒</p>");
        editor.findViewById(R.id.ll_add_relation).performClick(); // 提交
        await(editor::isFinishing);
        awaitToast("上传成功");
        RecyclerView classUnits = classUnits();
        // tv_release on the unit's row releases it. The next line then waits for that same view to
        // show the browsing-analysis label instead.
        PlatformUiTests.row(classUnits, R.id.tv_name, "换药要点").findViewById(R.id.tv_release).performClick(); // released to the class at once
        PlatformUiTests.row(classUnits, R.id.tv_release, release.getString(R.string.browsing_analysis));
        PlatformUiTests.forgetCoursesBut(null);

        PlatformUiTests.signIn("act54_pupil", "123456");
        ReaderUtil.initRootPath();
        Device.setUp(); // xUtils' downloads over Android's connections
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "外科护理").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The course screen is built from the intent the main screen started, since Robolectric
        // records started activities without running them.
        course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView units = course.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        Thread.sleep(600); // the click guards keep the real time of the last tap
        PlatformUiTests.row(units, R.id.tv_name, "换药要点").performClick(); // not downloaded: its sheet
        View sheet = PlatformUiTests.sheet(course.get());
        // The sheet offers a download first, because the activity is not yet on the device.
        assertEquals("下载活动", ((TextView) sheet.findViewById(R.id.tv_download)).getText().toString());
        sheet.findViewById(R.id.courseware_download).performClick();
        await(() -> { // downloaded and unzipped: no download mark, no progress
            View row = PlatformUiTests.shown(units, R.id.tv_name, "换药要点");
            return row != null && !row.findViewById(R.id.im_not_download).isShown() && !row.findViewById(R.id.rl_progress).isShown();
        });
        // A second pause for the same click guard before the same row is tapped again.
        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "换药要点").performClick();
        // With the unzipped copy in place, the same tap now starts an activity directly instead of
        // showing the sheet.
        Intent opened = PlatformUiTests.awaitStarted(course.get());
        assertEquals(RichEditorActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<RichEditorActivity> read = Robolectric.buildActivity(RichEditorActivity.class, opened).setup();
        RichEditor page = read.get().findViewById(R.id.editor);
        await(() -> "<p>先清洁后消毒</p>".equals(page.getHtml())); // from the unzipped editor.html
        // The page is stored under activeTempPath/courseId/courseItemId/editor.html. For a course
        // c1 and an item i7, that is activeTempPath/c1/i7/editor.html.
        assertTrue(new File(ReaderUtil.activeTempPath, courseId + File.separator + opened.getStringExtra("courseItemId") + File.separator + "editor.html").isFile());
        read.pause().stop().destroy(); // the read's log goes to the server
        // The wait accepts only a log that has an endTime and this item's CourseItemID, so an
        // unfinished log does not count.
        await(() -> server.Store.table("resourceLogs").stream().anyMatch(l -> l.has("endTime") && l.has("CourseItemID")
                && opened.getStringExtra("courseItemId").equals(l.get("CourseItemID").getAsString())));

        // classUnits signs the teacher back in and reopens the class. The released row is found by
        // its analysis label, then tapped.
        PlatformUiTests.row(classUnits(), R.id.tv_release, release.getString(R.string.browsing_analysis)).findViewById(R.id.tv_release).performClick();
        CourseOtherResourseAnalyseActivity analysis = PlatformUiTests.nextKept(release, CourseOtherResourseAnalyseActivity.class);
        View whole = page(analysis, CourseOtherResourceAnalyseFg1.class);
        // The class-wide page counts the one student who opened the item.
        await(() -> "已读：1人".contentEquals(((TextView) whole.findViewById(R.id.tvHasRead)).getText()));
        analysis.findViewById(R.id.tab2).performClick(); // per student
        View student = PlatformUiTests.row(page(analysis, ImageAndWordAnalyseFragment.class).findViewById(R.id.recyclerView), R.id.tvStuName, "李明");
        // The single open above gives the student one browse.
        assertEquals("1", ((TextView) student.findViewById(R.id.tvBrowseCount)).getText().toString());
    }
}
