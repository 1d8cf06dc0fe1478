/*
 * Runs one flow through both modules on the seeded data. The teacher opens a homework's analysis,
 * follows its 待阅 entry to the question analysis and the review page, scores the hand-in and waits
 * for the toast saying the paper is fully marked. The user id is then switched to the student, and
 * the 作业 tab, the attempts list and the job analysis are walked to check the count, totals and
 * knowledge points. Each screen is built by Robolectric from the Intent the previous click
 * started, so the steps must run in this order. The row helper lays out a list before searching
 * it.
 */
package com.tortetec.exam.teacher.ui.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.fragment.MarkingAndPapersTest;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.activity.JobAnalysisActivity;
import com.tortetec.exam_android.fragment.NewTab1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The seeded homework is one paper on both sides: the teacher marks the essay of 李明's hand-in of 第二章作业 (paper 801,
 * 3 questions worth 20), and the student's 作业 tab row and analysis show that paper's count and total, the marked
 * total and the knowledge points of its questions.
 */
@Config(application = BaseApplication.class)
public class SeededHomeworkOnePaperTest extends ExamTests.Teacher {

    /**
     * Runs both before and after each test, so marking done here neither depends on an earlier
     * test's state nor leaks into a later one.
     */
    @Before
    @After
    public void afresh() throws Exception {
        MarkingAndPapersTest.teacherDataAfresh();
        // Reseeds the listed tables after the teacher data is reset, so the hand-in starts
        // unmarked in every run.
        ExamTests.seeded("examTasks", "homeworkAnswers", "homeworkAttempts", "answers");
    }

    @Test
    public void theMarkedHandInReadsAsTheTeachersPaperOnTheStudentsSide() throws Exception {
        ExamTests.begin(); // the student signed in on this device, the teacher in the teacher module
        // Grants the storage permission to the application before any screen starts, so a screen
        // that checks for it can go ahead under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        teacher();
        // Every extra is passed as a String, including status and xtjFlag, and the values match
        // the seeded homework 902.
        Activity work = Robolectric.buildActivity(WorkAnalyseActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkAnalyseActivity.class)
                .putExtra("id", "902").putExtra("name", "第二章作业").putExtra("status", "3").putExtra("xtjFlag", "0")).setup().get();
        // The label loads after the server answers, so the test waits for it first. The click then
        // goes to the label's parent, which is the clickable entry.
        awaitTicking(() -> find(work.getWindow().getDecorView(), "待阅") != null);
        ((View) find(work.getWindow().getDecorView(), "待阅").getParent()).performClick();
        // getNextStartedActivity consumes the Intent the click started. Building the next screen
        // from it carries that Intent's extras forward.
        Activity question = Robolectric.buildActivity(QuestionAnalyseActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        awaitTicking(() -> question.findViewById(R.id.readingpage) != null);
        question.findViewById(R.id.readingpage).performClick();
        Activity review = Robolectric.buildActivity(ReviewPageActivity1.class, shadowOf(question).getNextStartedActivity()).setup().get();
        // The review page has loaded the hand-in once the student name view shows the seeded
        // student's name. Typing the score before that could be overwritten by the load.
        awaitTicking(() -> "李明".equals(((TextView) review.findViewById(R.id.student_name)).getText().toString()));
        ((EditText) review.findViewById(R.id.teacher_code)).setText("6");
        review.findViewById(R.id.submit).performClick();
        // The toast confirms the submit went through and that the paper has nothing left to mark,
        // which the student's side depends on.
        awaitTicking(() -> "当前试卷全部阅完".equals(ShadowToast.getTextOfLatestToast()));

        Const.setUserIdNew(ExamTests.STUDENT); // the student's turn: the 作业 tab
        // host embeds the fragment in an activity, so its views and requests run as they do on the
        // real tab.
        FragmentActivity tab = ExamTests.host(new NewTab1());
        RecyclerView list = tab.findViewById(com.tortetec.exam_android.R.id.recyclerView);
        await(() -> row(list, "第二章作业") != null);
        assertNotNull(find(row(list, "第二章作业"), "3题/20分")); // the teacher's paper 801
        Thread.sleep(700);
        row(list, "第二章作业").performClick();
        // peek leaves the Intent in place so the wait can poll it, and the get on the next line
        // then consumes it.
        await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Activity attempts = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView tries = attempts.findViewById(com.tortetec.exam_android.R.id.rv_List);
        // The attempt row is found by its marked total 16.0. The click goes to its layoutRoot
        // child, the view that handles clicks in that row.
        await(() -> row(tries, "16.0") != null);
        row(tries, "16.0").findViewById(com.tortetec.exam_android.R.id.layoutRoot).performClick();
        Activity analysis = Robolectric.buildActivity(JobAnalysisActivity.class, shadowOf(attempts).getNextStartedActivity()).setup().get();
        TextView total = analysis.findViewById(com.tortetec.exam_android.R.id.tv_number);
        // Waits for the analysis to fill in the total. The count and paper-total fields checked
        // next are read only after that.
        await(() -> "16.0".equals(total.getText().toString()));
        assertEquals("共3道", ((TextView) analysis.findViewById(com.tortetec.exam_android.R.id.tv_count)).getText().toString());
        assertEquals("试卷总分: 20", ((TextView) analysis.findViewById(com.tortetec.exam_android.R.id.tv_hm_total)).getText().toString());
        RecyclerView points = analysis.findViewById(com.tortetec.exam_android.R.id.recyclerView); // its questions' knowledge points
        // Waits for the first knowledge point only. By then the list is filled, so the second can
        // be asserted directly.
        await(() -> row(points, "高血压") != null);
        assertNotNull(row(points, "糖尿病"));
    }

    /** The row of the list that shows the text, as the screen lays it out, or null. */
    private static View row(RecyclerView list, String text) {
        // Exact 480 by 800 specs, then a layout, make the RecyclerView create child views for its
        // adapter's current data. Without this, getChildCount can stay 0 in a test.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Only children that fit in the 800-pixel height exist, so a matching row further down the
        // list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text, false) != null) {
                return list.getChildAt(i);
            }
        }
        // Null means no laid-out row holds the text yet, which the await lambdas read as "keep
        // waiting".
        return null;
    }
}
