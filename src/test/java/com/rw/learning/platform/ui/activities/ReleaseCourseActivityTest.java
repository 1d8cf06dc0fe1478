/*
 * Tests the home screen of a teacher's class. courseWithClass writes a course named after the
 * teacher, one class named 诊断一班 and the given units into the store, then signs the teacher in;
 * openClass opens that class's home. The tests cover releasing an exam with its times, ending the
 * class, adding and removing a teaching teacher, listing students, the statistics of released
 * courseware, activities and exams built from resourceLogs rows written by log, and the count of a
 * group's unreleased units. Dialogs are told apart by identity, so a picker still on top is never
 * confirmed twice, and page waits for a fragment with a view before its widgets are read.
 */
package com.rw.learning.platform.ui.activities;

import static com.obnerio.ShellTests.rows;
import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseOtherResourceAnalyseFg1;
import com.rw.learning.platform.ui.fragments.CourseResourceAnalyseFg1;
import com.rw.learning.platform.ui.fragments.CourseResourceAnalyseFg2;
import com.rw.learning.platform.ui.fragments.ImageAndWordAnalyseFragment;
import com.rw.learning.platform.ui.fragments.RelaResourseAnalyseFragment;
import com.rw.learning.platform.ui.fragments.StudentsFragment;
import com.rw.learning.platform.ui.fragments.StudyUnitFragment;
import com.rw.learning.platform.ui.fragments.TeacherFragment;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg1;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** A class's home: releasing a unit to the class, the statistics of each kind of released unit, its teachers and students, ending the class. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCourseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // destroys the class's home and the course screens it passed through
    }

    /** A signed-in teacher's course with one class and a unit of each given type (name, type pairs); gives the class's id. */
    private static String courseWithClass(String teacher, String... units) throws Exception {
        // The course is named teacher + 的课程, the name that openClass later matches.
        String courseId = PlatformUiTests.course(teacher, teacher + "的课程");
        String classId = PlatformUiTests.courseClass(courseId, teacher, "诊断一班");
        // Units come as name and type pairs: ("第一章作业", "1") makes one unit. An odd count throws at
        // units[i + 1].
        for (int i = 0; i < units.length; i += 2) {
            PlatformUiTests.unit(courseId, units[i], units[i + 1]);
        }
        PlatformUiTests.signIn(teacher, "654321");
        PlatformUiTests.tickClock();
        return classId;
    }

    /** The row of the class's unit list (study unit tab) whose view of that id shows the text (the unit's name by default). */
    private static View unitRow(ReleaseCourseActivity release, String text, int... viewId) throws InterruptedException {
        // The unit list lives in the fragment tagged with StudyUnitFragment's class name.
        RecyclerView units = release.getSupportFragmentManager().findFragmentByTag(StudyUnitFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        // Only the first given view id is used; with none, the unit's name view is matched.
        return PlatformUiTests.row(units, viewId.length == 0 ? R.id.tv_name : viewId[0], text);
    }

    /** Waits for a dialog other than the one shown before and confirms it. */
    private static void confirmNewDialog(Dialog before) throws InterruptedException {
        // A picker that stays the latest dialog would otherwise satisfy the wait again; passing
        // null accepts any showing AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted, so the picked value or the confirmed action has
        // been applied before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExamUnitIsReleasedToTheClassWithItsTimesAndTheClassIsEnded() throws Exception {
        String classId = courseWithClass("rel6_releaser", "第一章作业", "1");
        ReleaseCourseActivity release = PlatformUiTests.openClass("rel6_releaser的课程", "诊断一班");
        // Tapping release on this unit opens the homework release screen instead of releasing at
        // once.
        unitRow(release, "第一章作业").findViewById(R.id.tv_release).performClick();
        await(() -> shadowOf(release).peekNextStartedActivity() != null);
        ReleaseHomeworkActivity homework = PlatformUiTests.next(release, ReleaseHomeworkActivity.class);
        assertEquals("第一章作业", ((TextView) homework.findViewById(R.id.tv_homework_name)).getText().toString());

        Thread.sleep(600);
        homework.findViewById(R.id.tv_release).performClick();
        // A first release with no end time is refused with a toast.
        awaitToast("结束时间不能为空");
        homework.findViewById(R.id.rl_end_time).performClick(); // the picker opens at the present minute
        // No earlier dialog needs excluding, so null is passed.
        confirmNewDialog(null);
        Thread.sleep(600);
        homework.findViewById(R.id.tv_release).performClick(); // starts "now" by the server's clock
        // The end is the present minute and the start is the server's present time, so the start
        // is not before the end and the release is refused.
        awaitToast("开始时间必须小于结束时间");

        // The end picker is still the latest dialog, so it is passed on to make the wait hold out
        // for the start picker.
        Dialog endPicker = ShadowDialog.getLatestDialog();
        homework.findViewById(R.id.rl_start_time).performClick(); // the start picker opens at the server's time
        confirmNewDialog(endPicker);
        Dialog startPicker = ShadowDialog.getLatestDialog();
        homework.findViewById(R.id.rl_end_time).performClick(); // now a day after the start
        confirmNewDialog(startPicker);
        // The texts shown on screen must match the begindate and enddate stored with the release.
        String begin = ((TextView) homework.findViewById(R.id.tv_start_time)).getText().toString();
        String end = ((TextView) homework.findViewById(R.id.tv_end_time)).getText().toString();
        Thread.sleep(600);
        homework.findViewById(R.id.tv_release).performClick();
        await(homework::isFinishing);
        JsonObject released = server.Store.find("releases", "classid", classId);
        assertEquals(begin, released.get("begindate").getAsString());
        assertEquals(end, released.get("enddate").getAsString());
        // Once released, the unit's release control reads exam_analysis.
        assertNotNull(unitRow(release, release.getString(R.string.exam_analysis), R.id.tv_release));

        // The last picker is still the latest dialog, so it is excluded when waiting for the
        // end-class confirmation.
        Dialog endPicker2 = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.tv_cancel).performClick(); // end the class
        confirmNewDialog(endPicker2);
        awaitToast("结课成功");
        // Ending writes status "2" to the class row, and the button then reads
        // already_ending_class.
        assertEquals("2", server.Store.find("classes", "id", classId).get("status").getAsString());
        assertEquals(release.getString(R.string.already_ending_class), ((TextView) release.findViewById(R.id.tv_cancel)).getText().toString());
    }

    @Test
    public void aTeachingTeacherIsAddedAndRemovedAndTheStudentsAreListed() throws Exception {
        // No units are needed here; the account named student joins the class as its only student.
        String classId = courseWithClass("rel6_head");
        PlatformUiTests.newAccount("teacher", "rel6_cohort", "654321");
        PlatformUiTests.member(classId, "student");
        ReleaseCourseActivity release = PlatformUiTests.openClass("rel6_head的课程", "诊断一班");

        com.obnerio.ShellTests.tapOn(release.findViewById(R.id.tv_students)); // the tab's label, at the default screen size
        PlatformUiTests.rowOnScreen(release.getSupportFragmentManager().findFragmentByTag(StudentsFragment.class.getName())
                .getView().findViewById(R.id.recyclerView), R.id.tvLoginName, "student");

        com.obnerio.ShellTests.tapOn(release.findViewById(R.id.tv_teachers));
        RecyclerView teachers = release.getSupportFragmentManager().findFragmentByTag(TeacherFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        PlatformUiTests.rowOnScreen(teachers, R.id.tvLoginName, "rel6_head"); // the class's creator
        release.findViewById(R.id.llComplete).performClick();
        // The add screen is built from the intent that the release screen started for a result, so
        // its result can be fed back later.
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(release, AddTeachTeacherActivity.class);
        AddTeachTeacherActivity add = Robolectric.buildActivity(AddTeachTeacherActivity.class, toAdd.intent).setup().get();
        add.findViewById(R.id.llComplete).performClick();
        // Completing with nobody checked only shows a toast.
        awaitToast(add.getString(R.string.no_teach_teacher_selected));
        MaterialSearchBar search = add.findViewById(R.id.searchBar);
        search.setText("rel6_cohort");
        ((EditText) search.getChildAt(1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View candidate = PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.tvLoginName, "rel6_cohort");
        ((CheckBox) candidate.findViewById(R.id.checkbox)).setChecked(true);
        add.findViewById(R.id.llComplete).performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Hands the result back to the class home, which then lists the new teacher.
        shadowOf(release).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        View added = PlatformUiTests.row(teachers, R.id.tvLoginName, "rel6_cohort");
        // The creator has no row in classTeachers: the count is one after the add and none after
        // the removal.
        assertEquals(1, server.Store.table("classTeachers").stream().filter(t -> t.get("classid").getAsString().equals(classId)).count());

        added.findViewById(R.id.ivRemoveTeacher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows("classTeachers").stream().noneMatch(t -> t.get("classid").getAsString().equals(classId)));
        // Only the creator is left in the list.
        await(() -> teachers.getAdapter().getItemCount() == 1);
    }

    /**
     * Writes one resourceLogs row. Its time span is what the statistics screens add up, and Pages
     * lists the pages read, separated by commas.
     */
    private static void log(String classId, String unitId, String user, String start, String end, String pages) {
        JsonObject log = new JsonObject();
        log.addProperty("CoursePrivID", classId);
        log.addProperty("CourseItemID", unitId);
        log.addProperty("UserName", user);
        log.addProperty("startTime", start);
        log.addProperty("endTime", end);
        log.addProperty("Pages", pages);
        server.Store.table("resourceLogs").add(log);
    }

    private static <T extends Fragment> T page(android.support.v4.app.FragmentActivity screen, Class<T> type) throws InterruptedException {
        // A one-slot array lets the lambda hand out its result. The loop keeps the last matching
        // fragment that has a view.
        Object[] found = new Object[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void aReleasedUnitsUseByTheClassIsCounted() throws Exception {
        String classId = courseWithClass("rel6_counter", "心电图课件", "0");
        String courseId = server.Store.find("classes", "id", classId).get("courseid").getAsString();
        String unitId = server.Store.table("courseItems").stream() // the name is not the test's alone (earlier tests add one)
                .filter(u -> u.has("courseid") && courseId.equals(u.get("courseid").getAsString())).findFirst().get().get("courseitemid").getAsString();
        // Two members, of whom only rel6_reader has logs, give 已读：1人 and 总人数：2人.
        PlatformUiTests.member(classId, "rel6_reader");
        PlatformUiTests.member(classId, "rel6_absent");
        // The two reads last 60 and 30 seconds, 90 in all. That shows as 1分30秒 overall and as 90
        // with a count of 2 for the reader.
        log(classId, unitId, "rel6_reader", "2026-01-05 09:00:00", "2026-01-05 09:01:00", "1,2");
        log(classId, unitId, "rel6_reader", "2026-01-06 09:00:00", "2026-01-06 09:00:30", "2");

        ReleaseCourseActivity release = PlatformUiTests.openClass("rel6_counter的课程", "诊断一班");
        unitRow(release, "心电图课件").findViewById(R.id.tv_release).performClick(); // released at once (not an exam)
        // After releasing, the unit's release control reads browsing_analysis; it is then tapped
        // to open the statistics.
        View released = unitRow(release, release.getString(R.string.browsing_analysis), R.id.tv_release);
        assertNotNull(server.Store.find("releases", "courseitemid", unitId));
        released.findViewById(R.id.tv_release).performClick();
        CourseResourseAnalyseActivity screen = PlatformUiTests.next(release, CourseResourseAnalyseActivity.class);

        CourseResourceAnalyseFg1 whole = page(screen, CourseResourceAnalyseFg1.class);
        TextView reads = whole.getView().findViewById(R.id.tvReads);
        // Waits for the read count of 2, so the figures checked next have loaded.
        await(() -> reads.getText().toString().endsWith("2"));
        assertEquals("已读：1人", ((TextView) whole.getView().findViewById(R.id.tvHasRead)).getText().toString());
        assertEquals("总人数：2人", ((TextView) whole.getView().findViewById(R.id.tvPersonCount)).getText().toString());
        assertEquals("总时长：\t1分30秒", ((TextView) whole.getView().findViewById(R.id.tvCountTime)).getText().toString());

        screen.findViewById(R.id.tab2).performClick(); // per student
        CourseResourceAnalyseFg2 students = page(screen, CourseResourceAnalyseFg2.class);
        RecyclerView list = students.getView().findViewById(R.id.recyclerView);
        View row = PlatformUiTests.row(list, R.id.tvStuName, "rel6_reader");
        assertEquals("2", ((TextView) row.findViewById(R.id.tvBrowseCount)).getText().toString());
        assertEquals("90", ((TextView) row.findViewById(R.id.tvBrowseTime)).getText().toString());
    }

    /** A unit of the course of that name, released to the class (an exam with a homework of the store's "tTasks"): its id. */
    private static String released(String classId, String name, String examTaskId) {
        // Finds the unit by name within the class's course and writes its release row. An empty
        // examTaskId is used for units that are not exams.
        String courseId = server.Store.find("classes", "id", classId).get("courseid").getAsString();
        String unitId = PlatformUiTests.unitOf(courseId, name).get("courseitemid").getAsString();
        JsonObject release = new JsonObject();
        release.addProperty("id", server.Store.newId());
        release.addProperty("classid", classId);
        release.addProperty("courseitemid", unitId);
        release.addProperty("begindate", "2026-01-01 08:00");
        release.addProperty("examtaskid", examTaskId);
        server.Store.table("releases").add(release);
        return unitId;
    }

    @Test
    public void anActivitysUseItsRelatedFileAndAnExamAreAnalysedFromTheClassUnitList() throws Exception {
        String classId = courseWithClass("stat9_counter", "问诊活动", "2", "第二章作业", "1");
        PlatformUiTests.member(classId, "stat9_reader");
        String activityId = released(classId, "问诊活动", "");
        // These reads last 120 and 30 seconds, 150 in all, shown as 2分30秒.
        log(classId, activityId, "stat9_reader", "2026-02-01 10:00:00", "2026-02-01 10:02:00", "");
        log(classId, activityId, "stat9_reader", "2026-02-01 10:05:00", "2026-02-01 10:05:30", "");
        // Marks the second, 30-second read as a read of the related file stat9_讲义, so that file's
        // per-student time is 30.
        server.Store.table("resourceLogs").get(server.Store.table("resourceLogs").size() - 1).addProperty("CourseResID", "stat9_讲义"); // the second read was of its related file
        String taskId = server.Store.newId();
        JsonObject task = new JsonObject();
        task.addProperty("id", taskId);
        task.addProperty("name", "第二章作业");
        // The task's three questions give the 总题数: 3题 shown by the exam analysis.
        task.addProperty("questionTotal", "3");
        task.addProperty("totalScore", "30");
        server.Store.table("tTasks").add(task);
        released(classId, "第二章作业", taskId);
        ReleaseCourseActivity release = PlatformUiTests.openClass("stat9_counter的课程", "诊断一班");

        unitRow(release, "问诊活动").findViewById(R.id.tv_release).performClick(); // browsing_analysis
        CourseOtherResourseAnalyseActivity other = PlatformUiTests.nextKept(release, CourseOtherResourseAnalyseActivity.class);
        View whole = page(other, CourseOtherResourceAnalyseFg1.class).getView();
        await(() -> ((TextView) whole.findViewById(R.id.tvReads)).getText().toString().endsWith("2"));
        assertEquals("已读：1人", ((TextView) whole.findViewById(R.id.tvHasRead)).getText().toString());
        assertEquals("总时长：\t2分30秒", ((TextView) whole.findViewById(R.id.tvCountTime)).getText().toString());
        other.findViewById(R.id.tab2).performClick(); // per student
        View student = PlatformUiTests.row(page(other, ImageAndWordAnalyseFragment.class).getView().findViewById(R.id.recyclerView),
                R.id.tvStuName, "stat9_reader");
        assertEquals("2", ((TextView) student.findViewById(R.id.tvBrowseCount)).getText().toString());
        other.findViewById(R.id.tab3).performClick(); // per related file -> that file per student
        PlatformUiTests.row(page(other, RelaResourseAnalyseFragment.class).getView().findViewById(R.id.recyclerView),
                R.id.tvStuName, "stat9_讲义").performClick();
        RelaResourseItemAnalyseActivity file = PlatformUiTests.nextKept(other, RelaResourseItemAnalyseActivity.class);
        View reader = PlatformUiTests.row(file.findViewById(R.id.recyclerView), R.id.tvStuName, "stat9_reader");
        assertEquals("30", ((TextView) reader.findViewById(R.id.tvBrowseTime)).getText().toString());

        // The exam unit's row is found by its release control, which reads exam_analysis.
        unitRow(release, release.getString(R.string.exam_analysis), R.id.tv_release).findViewById(R.id.tv_release).performClick();
        CourseExamResourseAnalyseActivity exam = PlatformUiTests.nextKept(release, CourseExamResourseAnalyseActivity.class);
        View homework = page(exam, WorkAnalyseFg1.class).getView();
        await(() -> "总题数: 3题".contentEquals(((TextView) homework.findViewById(R.id.subject_num)).getText()));
    }

    @Test
    public void aClosedGroupCountsItsUnitsNotYetReleased() throws Exception {
        String classId = courseWithClass("rel62_grouper");
        String courseId = server.Store.find("classes", "id", classId).get("courseid").getAsString();
        // Puts one unit into a new group named 第一章. Nothing is released, so the group counts one
        // unreleased unit.
        ManageCourseTest.unit(courseId, "细胞膜", ManageCourseTest.group(courseId, "第一章"));
        ReleaseCourseActivity release = PlatformUiTests.openClass("rel62_grouper的课程", "诊断一班");
        View group = unitRow(release, "第一章", R.id.tv_group_name);
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_not_publish_count).getVisibility());
        assertEquals("1", ((TextView) group.findViewById(R.id.tv_not_publish_count)).getText().toString());
    }
}
