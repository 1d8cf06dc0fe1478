/*
 * Follows one exam unit from release to score. The teacher releases unit u-sitting, backed by
 * paper 801, to class c-seed with an end time 24 hours ahead. The student opens it from the course
 * list and the course screen, which leads through the download screen to the sitting. The student
 * answers three questions and hands in, and the examTasks row reaches status 3. The teacher's unit
 * statistics then list the student as done, and the class's member list shows a total of 10. Setup
 * and cleanup restore the exam module's seeded data and remove the unit and its releases, so later
 * tests see the original store.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.course.releasecourse.ClassExamTaskTest.host;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.analyse.CourseExamResourseAnalyseActivity;
import com.obnerio.course.index.StudentCourseFragment;
import com.obnerio.course.student.StudentCourseActivity;
import com.tortetec.exam.teacher.ui.fragment.MarkingAndPapersTest;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.fragment.InterlocutionFragment;
import com.tortetec.exam_android.fragment.JudgeChoiceFragment;
import com.tortetec.exam_android.fragment.SingleChoiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A course exam unit released to a class is taken by its student: the release makes each member's sitting (Exam's
 * "examTasks"), the class unit row sends it, and the hand-in reaches the unit's 统计 and the member's total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class ClassExamSittingTest {
    /**
     * The unit id is shared by the seeded course item, the release and the cleanup filters.
     */
    private static final String UNIT = "u-sitting";

    @Before
    public void seed() throws Exception {
        MarkingAndPapersTest.teacherDataAfresh(); // the teacher exam module's data (its paper 801, 内科学练习一) as seeded
        CourseTests.teacher();
        // The unit belongs to course 202, points at paper 801 and is added by `teacher`, which is
        // the name both unit rows are expected to show.
        row("courseItems", "courseitemid", UNIT, "courseid", "202", "name", "内科学练习一", "type", "1", "resourceid", "801", "adduser", "teacher");
    }

    @After
    public void cleanUp() throws Exception {
        // Removes this unit's releases and the unit itself. It then re-seeds the exam tables the
        // sitting writes, so answers and task status do not leak into other tests.
        server.Store.table("releases").removeIf(x -> x.get("courseitemid").getAsString().equals(UNIT));
        server.Store.table("courseItems").removeIf(u -> u.get("courseitemid").getAsString().equals(UNIT));
        MarkingAndPapersTest.teacherDataAfresh();
        ExamTests.seeded("examTasks", "homeworkAnswers", "homeworkAttempts", "questionWrong", "answers");
    }

    /**
     * Returns the first fragment of the given type whose view has been created, or null. The pager
     * creates pages lazily, so callers wait until this is non-null.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void theStudentTakesTheReleasedUnitAndTheTeacherSeesIt() throws Exception {
        // the teacher releases it to 示例一班, ending tomorrow
        Intent extras = new Intent().putExtra("name", "内科学练习一").putExtra("ClassID", "c-seed").putExtra("CoursePrivID", "c-seed")
                .putExtra("CourseItemID", UNIT).putExtra("position", 0);
        // Builds the release screen from the unit-row extras; class c-seed also serves as the
        // class's course id.
        ReleaseHomeworkActivity release = Robolectric.buildActivity(ReleaseHomeworkActivity.class, extras).setup().get();
        ((TextView) release.findViewById(R.id.tv_end_time)).setText(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)));
        click(release.findViewById(R.id.tv_release));
        closedWithOk(release);

        // 李明: 课程 → 外科学基础 (示例一班) → 内科学练习一
        ExamTests.begin();
        // Write storage is granted before the download screen runs, so it can proceed without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity courses = host(new StudentCourseFragment());
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // A one-slot array lets the await lambda record the matching row. If several rows contain
        // 示例一班, the last one wins.
        View[] klass = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_class_name);
                if (name != null && name.getText().toString().contains("示例一班")) {
                    klass[0] = list.getChildAt(i);
                }
            }
            return klass[0] != null;
        });
        click(klass[0]);
        // The click only records a started intent, so the course screen is built from it by hand.
        StudentCourseActivity course = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        await(() -> ExamTests.find(course.getWindow().getDecorView(), "内科学练习一") != null);
        View cell = ExamTests.find(course.getWindow().getDecorView(), "内科学练习一");
        // Climbs from the matched text up to the view that is a direct child of the list, which is
        // the row holding the teacher and count fields.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        assertEquals("教师：teacher", ((TextView) cell.findViewById(R.id.tv_teacher_name)).getText().toString());
        // The row summarises paper 801: three questions worth 20 points in all.
        assertEquals("共3题    总分：20分", ((TextView) cell.findViewById(R.id.tv_page_num)).getText().toString());
        Thread.sleep(600); // the cell's click guard keeps the real time of the last tap
        click(cell);
        Intent open = shadowOf(course).getNextStartedActivity();
        assertEquals(ExamOrImageTextDownloadActivity.class.getName(), open.getComponent().getClassName());
        // The download screen starts the sitting asynchronously on the application, so the test
        // polls until an intent is queued and then takes it.
        Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, open).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sitting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), sitting.getComponent().getClassName());
        assertEquals("3", sitting.getStringExtra("questionCount"));
        assertEquals("20", sitting.getStringExtra("totalPoints"));

        // answers A / 正确 / the essay and hands in
        DoHomeWorkSubjectActivity paper = Robolectric.buildActivity(DoHomeWorkSubjectActivity.class, sitting).setup().get();
        ViewPager pager = paper.findViewById(com.tortetec.exam_android.R.id.subject_content);
        await(() -> page(paper, SingleChoiceFragment.class) != null);
        ListView options = page(paper, SingleChoiceFragment.class).getView().findViewById(com.tortetec.exam_android.R.id.do_subject_lv);
        options.performItemClick(options.getChildAt(1), 1, 0); // A, below the question
        // Moving the pager is what creates the next question's fragment, which is then awaited.
        pager.setCurrentItem(1);
        await(() -> page(paper, JudgeChoiceFragment.class) != null);
        ListView judge = page(paper, JudgeChoiceFragment.class).getView().findViewById(com.tortetec.exam_android.R.id.do_subject_lv);
        judge.performItemClick(judge.getChildAt(1), 1, 0); // 正确
        pager.setCurrentItem(2);
        await(() -> page(paper, InterlocutionFragment.class) != null);
        android.webkit.WebView editor = page(paper, InterlocutionFragment.class).getView().findViewById(com.tortetec.exam_android.R.id.editor);
        // The essay editor reports typed text through the JavaScript interface named "Android".
        // The test calls its `onText` by reflection, just as the page script would, then idles so
        // the answer is stored.
        Object typed = shadowOf(editor).getJavascriptInterface("Android"); // the editor page reports what was typed
        java.lang.reflect.Method onText = typed.getClass().getMethod("onText", String.class);
        onText.setAccessible(true);
        onText.invoke(typed, "<p>改善生活方式，合理用药</p>");
        ExamTests.idle();
        ShellTests.tapOn(paper.findViewById(com.tortetec.exam_android.R.id.do_subject_commit));
        // Handing in shows a confirm popup, and the sitting is submitted only after its confirm
        // view is clicked.
        paper.getWindow().getDecorView().findViewById(com.tortetec.exam_android.R.id.popup_exam_finish_confirm).performClick();
        // The sitting's examTasks row is looked up by the examStudentId the intent carried. The
        // await then polls its status until it reads 3.
        JsonObject mine = server.Store.find("examTasks", "examStudentId", sitting.getStringExtra("examStudentId"));
        await(() -> mine.get("status").getAsInt() == 3);

        // the teacher: the unit's 统计 → 明细 lists him, and 学生管理 his total (A and 正确 are right: 5 + 5)
        CourseTests.teacher();
        // Signs back in as the teacher and hosts the class's unit list for course 202 and class
        // c-seed.
        AppCompatActivity units = host(StudyUnitFragment.newInstance("202", "c-seed", "SL0001", "示例一班", "c-seed", null, null, false, "c-seed"));
        View decor = units.getWindow().getDecorView();
        await(() -> ExamTests.find(decor, units.getString(R.string.exam_analysis)) != null);
        click(ExamTests.find(decor, units.getString(R.string.exam_analysis)));
        Activity analysis = Robolectric.buildActivity(CourseExamResourseAnalyseActivity.class, shadowOf(units).getNextStartedActivity()).setup().get();
        ExamTests.tap(analysis.findViewById(R.id.tab2));
        // Waits for both the finished count of one and the student's name, since the detail tab
        // loads asynchronously.
        await(() -> ExamTests.find(analysis.getWindow().getDecorView(), "已完成(1人)") != null
                && ExamTests.find(analysis.getWindow().getDecorView(), "李明") != null);

        AppCompatActivity members = host(StudentFragment.newInstance("c-seed", 0, "外科学基础", "示例一班", "SL0001", "teacher", false, "202"));
        // Two right answers at 5 points each give 10. The essay adds nothing to that total.
        assertEquals("10分", ClassExamTaskTest.memberScore(members, "李明").getText().toString());
    }

    /** The course's own unit list (the teacher's course screen) names the unit's teacher too. */
    @Test
    public void aCourseUnitRowNamesItsTeacher() throws Exception {
        // Relies on the unit seeded in `seed`. The teacher's course screen for 202 must list it
        // with the adding teacher's name.
        Intent intent = new Intent().putExtra("courseId", "202").putExtra("courseName", "外科学基础").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        Activity course = Robolectric.buildActivity(com.obnerio.course.coursemanage.CourseManageActivity.class, intent).setup().get();
        await(() -> ExamTests.find(course.getWindow().getDecorView(), "内科学练习一") != null);
        View cell = ExamTests.find(course.getWindow().getDecorView(), "内科学练习一");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        assertEquals("教师：teacher", ((TextView) cell.findViewById(R.id.tv_teacher_name)).getText().toString());
    }
}
