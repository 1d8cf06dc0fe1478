/*
 * Robolectric tests that seed a teacher's class with one student, an exam unit and its paper in
 * the in-process server store, then drive the release screen and the class hub's fragments against
 * that data. The first test releases the unit through ReleaseHomeworkActivity, opens the hub's
 * unit list, follows the analysis link into CourseExamResourseAnalyseActivity and checks the
 * counts it shows. The second seeds a release and a scored task student directly and reads the
 * score from the members list. The @After step removes the rows seeded here, plus every task row
 * reached through a release of this class, so other tests sharing the static store do not see
 * them.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.analyse.CourseExamResourseAnalyseActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * An exam unit released to a class has its teacher-exam task (saveResourcePriv: tTasks, tTaskStudents), whose analysis the
 * unit's 统计 shows; the class's students tab shows each member's total of those tasks (classUserList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class ClassExamTaskTest {
    /**
     * The class id is also passed as the course-priv id and the circle id in the extras below, and
     * it is the key cleanUp removes rows by.
     */
    private static final String CLASS = "et-1";

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass(CLASS, "测验班", "ET0001", "et-course");
        row("classMembers", "classid", CLASS, "username", "student");
        // The unit's resourceid names the paper seeded next, which is how the unit reaches its
        // questions.
        row("courseItems", "courseitemid", "u-et1", "courseid", "et-course", "name", "第一次测验", "type", "1", "resourceid", "p-et1");
        // its paper says 10 questions and 100 points but holds two worth 15
        row("tPapers", "id", "p-et1", "userId", "10002", "paperName", "测验卷", "questionTypeName", "内科学", "questionTotal", "10",
                "scoreTotal", "100").add("questions", JsonParser.parseString("[{\"id\":\"et-q1\",\"type\":\"Choice\",\"modelName\":\"A1\","
                + "\"name\":\"高血压的诊断标准是\",\"score\":\"5\"},{\"id\":\"et-q2\",\"type\":\"Essay\",\"modelName\":\"简答题\","
                + "\"name\":\"简述高血压的治疗原则。\",\"score\":\"10\"}]"));
    }

    @After
    public void cleanUp() {
        // Iterating a copy lets remove(x) run inside the loop without changing the list being
        // walked.
        for (JsonObject x : new ArrayList<>(server.Store.table("releases"))) {
            if (x.get("classid").getAsString().equals(CLASS)) {
                // The release is the only row linking the class to its task id, so the task rows
                // keyed by that id must be removed before the release itself.
                String task = x.get("examtaskid").getAsString();
                server.Store.table("tTasks").removeIf(t -> t.get("id").getAsString().equals(task));
                server.Store.table("tTaskStudents").removeIf(t -> t.get("examTaskId").getAsString().equals(task));
                server.Store.table("examTasks").removeIf(t -> t.get("id").getAsString().equals(task)); // the members' sittings
                server.Store.table("releases").remove(x);
            }
        }
        // The class-level rows go after the loop, because the loop needs the releases to find the
        // tasks.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals(CLASS));
        server.Store.table("classes").removeIf(c -> c.get("id").getAsString().equals(CLASS));
        server.Store.table("courseItems").removeIf(u -> u.get("courseitemid").getAsString().equals("u-et1"));
        server.Store.table("tPapers").removeIf(p -> p.get("id").getAsString().equals("p-et1"));
    }

    /**
     * Hosts the fragment in a bare activity's content view; commitNow makes its view exist when
     * this returns, so callers can search the window at once.
     */
    static AppCompatActivity host(Fragment tab) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    @Test
    public void aReleasedExamUnitsAnalysisCountsItsPaperAndTheClass() throws Exception {
        // These are the extras ReleaseHomeworkActivity is opened with here; unlike the other
        // release test, no CourseItemPrivID is passed.
        Intent extras = new Intent().putExtra("name", "第一次测验").putExtra("ClassID", CLASS).putExtra("CoursePrivID", CLASS)
                .putExtra("CourseItemID", "u-et1").putExtra("position", 0);
        ReleaseHomeworkActivity release = Robolectric.buildActivity(ReleaseHomeworkActivity.class, extras).setup().get();
        ((TextView) release.findViewById(R.id.tv_end_time)).setText("2099-01-01 10:00");
        click(release.findViewById(R.id.tv_release));
        // The hub is built only after the release screen has closed, so the unit list it loads
        // already includes the new release.
        closedWithOk(release);

        AppCompatActivity host = host(StudyUnitFragment.newInstance("et-course", CLASS, "ET0001", "测验班", CLASS, null, null, false, CLASS));
        View units = host.getWindow().getDecorView();
        // The unit list loads after the fragment is shown, so the analysis link is awaited before
        // it is clicked.
        await(() -> ExamTests.find(units, host.getString(R.string.exam_analysis)) != null);
        click(ExamTests.find(units, host.getString(R.string.exam_analysis)));
        // Robolectric only records the started intent, so the test builds the analysis activity
        // itself from that intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseExamResourseAnalyseActivity.class.getName(), open.getComponent().getClassName());
        Activity analysis = Robolectric.buildActivity(CourseExamResourseAnalyseActivity.class, open).setup().get();
        View decor = analysis.getWindow().getDecorView();
        // Both counts come from the paper's questions array: 2 questions and 5 + 10 = 15 points.
        // The row's questionTotal "10" and scoreTotal "100" are not used.
        await(() -> ExamTests.find(decor, "总题数: 2题") != null);
        assertNotNull(ExamTests.find(decor, "总分数: 15分"));
        // Reads 1 because the class has the single member seeded in seed().
        assertEquals("1", ((TextView) analysis.findViewById(com.tortetec.exam.teacher.R.id.questionTotal)).getText().toString()); // the class's one student
    }

    @Test
    public void aMembersRowShowsTheirTotal() throws Exception {
        // The release is written straight to the store, skipping the release screen, and its task
        // id t-et2 lets cleanUp find and remove the task student row below.
        row("releases", "id", "p-et2", "classid", CLASS, "courseitemid", "u-et1", "examtaskid", "t-et2",
                "begindate", "2026-01-01 08:00", "enddate", "2026-01-02 08:00");
        // The stored score 12.5 is expected on the row as "12.5分".
        row("tTaskStudents", "examTaskId", "t-et2", "studentId", "10001", "examStudentId", "s-et2", "name", "李明", "score", "12.5");
        AppCompatActivity host = host(StudentFragment.newInstance(CLASS, 0, "内科学导论", "测验班", "ET0001", "teacher", false, "et-course"));
        assertEquals("12.5分", memberScore(host, "李明").getText().toString());
    }

    /** The score shown on a member's row of the class's 学生管理 list (StudentFragment), once the row is there. */
    static TextView memberScore(AppCompatActivity members, String member) throws InterruptedException {
        RecyclerView list = members.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda hand the found view back, since it can only capture
        // effectively final locals.
        TextView[] score = new TextView[1];
        await(() -> {
            // Only the attached children are scanned, so the member's row must be laid out; the
            // tall w400dp-h3000dp screen leaves room for it.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvLoginName);
                if (name != null && member.contentEquals(name.getText())) {
                    // If several rows carry the name, the last one scanned wins.
                    score[0] = list.getChildAt(i).findViewById(R.id.tv_score);
                }
            }
            return score[0] != null;
        });
        return score[0];
    }
}
