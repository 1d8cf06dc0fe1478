/*
 * Follows a teacher from a class's units tab to marking an essay answer of a homework whose time
 * has ended. seed creates the class and, only when teachersClass returns true, the unit and its
 * release bound to exam task 902; it then copies paper 801 from the exam stub data into tPapers if
 * it is absent. The test hosts StudyUnitFragment in a bare activity, taps the analysis label,
 * builds the analysis screen from the started intent, taps the row holding the pending-reading
 * label, and checks that the question screen shows its reading page.
 */
package com.obnerio.course.analyse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.StudyUnitFragment;
import com.tortetec.exam.teacher.ui.activity.QuestionAnalyseActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A class's homework that has ended: its analysis, opened from the class's units tab, offers marking an essay answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseExamResourseAnalyseActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // The unit and release rows are added only on a true result from teachersClass; a false
        // result leaves whatever rows are already there.
        if (CourseTests.teachersClass("ea-1", "作业班", "EA0001", "ea-course")) {
            row("courseItems", "courseitemid", "u-ea1", "courseid", "ea-course", "name", "第二章作业", "type", "1");
            // released with the homework 902 of the teacher exam module, which ended in 2020
            row("releases", "id", "p-ea1", "classid", "ea-1", "courseitemid", "u-ea1", "examtaskid", "902",
                    "begindate", "2020-01-01 08:00", "enddate", "2020-01-02 08:00");
        }
        // the homework's paper 801 as the teacher exam module's data holds it (a test of adding papers takes the teacher's away)
        try (java.io.Reader data = java.nio.file.Files.newBufferedReader(java.nio.file.Paths.get("stubs/server/exam-teacher.json"))) {
            // Only paper 801 is copied, and only when the store lacks it, so seeding again adds no
            // duplicate.
            for (com.google.gson.JsonElement paper : com.google.gson.JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("tPapers")) {
                if ("801".equals(paper.getAsJsonObject().get("id").getAsString()) && server.Store.find("tPapers", "id", "801") == null) {
                    server.Store.table("tPapers").add(paper.getAsJsonObject());
                }
            }
        }
    }

    @Test
    public void anEndedHomeworksAnalysisOffersMarking() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudyUnitFragment.newInstance("ea-course", "ea-1", "EA0001", "作业班", "ea-1", null, null, false, "ea-1"))
                .commitNow();
        View decor = host.getWindow().getDecorView();
        // The analysis label is found by its text anywhere under the decor view, so the test does
        // not depend on the tab's layout ids.
        await(() -> ExamTests.find(decor, host.getString(R.string.exam_analysis)) != null);
        click(ExamTests.find(decor, host.getString(R.string.exam_analysis)));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseExamResourseAnalyseActivity.class.getName(), open.getComponent().getClassName());

        Activity analysis = Robolectric.buildActivity(CourseExamResourseAnalyseActivity.class, open).setup().get();
        // The pending-reading label sits inside the clickable row, so the click is sent to its
        // parent.
        await(() -> ExamTests.find(analysis.getWindow().getDecorView(), "待阅") != null);
        ((View) ExamTests.find(analysis.getWindow().getDecorView(), "待阅").getParent()).performClick();
        Intent question = shadowOf(analysis).getNextStartedActivity();
        assertEquals(QuestionAnalyseActivity.class.getName(), question.getComponent().getClassName());
        Activity marking = Robolectric.buildActivity(QuestionAnalyseActivity.class, question).setup().get();
        // readingpage is resolved through the exam module's own R class, the module
        // QuestionAnalyseActivity is imported from.
        await(() -> marking.findViewById(com.tortetec.exam.teacher.R.id.readingpage) != null);
        assertEquals(View.VISIBLE, marking.findViewById(com.tortetec.exam.teacher.R.id.readingpage).getVisibility());
    }
}
