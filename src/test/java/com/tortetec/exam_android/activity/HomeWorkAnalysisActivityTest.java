/*
 * Drives the homework tab NewTab1 inside a host activity and then the screens a homework row leads
 * to: HomeWorkAnalysisActivity's list of attempts, JobAnalysisActivity's analysis of one attempt,
 * and ExamOrExamTaskDetailActivity's paper with its answer card. tapHomework writes one homework
 * and one attempt to the server's tables, waits for the row and clicks it; other tests start from
 * a seeded data set instead. Each following screen is built by Robolectric from the intent the
 * screen before it started. firstRow gives a RecyclerView a fixed layout so that its rows exist
 * and can be searched.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.fragment.NewTab1;
import com.tortetec.exam_android.utils.HawkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S4: a handed-in homework of the homework tab opens its attempts, and an attempt its analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeWorkAnalysisActivityTest {
    /**
     * A fresh examStudentId for each test, written into both the homework row and its attempt.
     */
    private String sitting;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Granted on the shadow application, so any check for that permission passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both tables are emptied, so the tab lists only the rows written by the test.
        ExamTests.clear("examTasks", "homeworkAttempts");
        sitting = "h" + System.nanoTime();
    }

    private FragmentActivity tapHomework(int analysisFlag) throws Exception {
        long now = System.currentTimeMillis();
        // The homework was released two hours ago and ended a minute ago; studentsAnalysisFlag
        // comes from the caller, 1 in most tests and 0 in aHomeworkWithoutAnalysisStaysClosed.
        ExamTests.row("examTasks", "{id:'t1',name:'第一章作业',examStudentId:'" + sitting + "',userId:'10001',status:3,answerNum:1,"
                + "studentsAnalysisFlag:" + analysisFlag + ",questionTotal:'1',totalScore:'10',questionTypeName:'内科',"
                + "releaseTime:'2026-12-17 08:00',releaseTimeStamp:'" + (now - 7200_000L) + "',endTimeStamp:'" + (now - 60_000L) + "'}");
        // The attempt scored 8.0 out of the homework's totalScore of 10; the analysis screen
        // should show both numbers.
        ExamTests.row("homeworkAttempts", "{manyExamId:'t1',examStudentId:'" + sitting + "',frequencyNum:'1',manyScoreTotal:'8.0',"
                + "answerStartTime:'2026-12-17 08:10:00',answerEndTime:'2026-12-17 08:30:00',count:1,right:1,"
                + "modelList:[{name:'单选题',num:'1',rightNum:'1',rightScore:'8.0',rightRate:'100'}]}");
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> firstRow(list, R.id.exam_name1) != null);
        Thread.sleep(700);
        firstRow(list, R.id.exam_name1).performClick();
        return host;
    }

    @Test
    public void anAttemptShowsTheScoreTheServerGave() throws Exception {
        FragmentActivity host = tapHomework(1);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeWorkAnalysisActivity.class.getName(), open.getComponent().getClassName());
        HomeWorkAnalysisActivity attempts = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, open).setup().get();
        RecyclerView rows = attempts.findViewById(R.id.rv_List);
        await(() -> firstRow(rows, R.id.layoutRoot) != null);
        firstRow(rows, R.id.layoutRoot).findViewById(R.id.layoutRoot).performClick();
        // Read as soon as the click returns, so the attempts list must start the analysis screen
        // on the click itself.
        Intent detail = shadowOf(attempts).getNextStartedActivity();
        assertEquals(JobAnalysisActivity.class.getName(), detail.getComponent().getClassName());
        JobAnalysisActivity analysis = Robolectric.buildActivity(JobAnalysisActivity.class, detail).setup().get();
        TextView score = analysis.findViewById(R.id.tv_number);
        // tv_number shows the attempt's manyScoreTotal of 8.0, and tv_hm_total shows the
        // homework's totalScore of 10.
        await(() -> "8.0".equals(score.getText().toString()));
        assertEquals("试卷总分: 10", ((TextView) analysis.findViewById(R.id.tv_hm_total)).getText().toString());
    }

    /** A homework deleted while its row was listed: its attempts say so, and close once the student has read it. */
    @Test
    public void aDeletedHomeworkSaysSoBeforeClosing() throws Exception {
        FragmentActivity host = tapHomework(1);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        ExamTests.clear("examTasks"); // the teacher deletes it
        // The table is cleared after the row was clicked but before this screen is built, so its
        // load finds the homework gone.
        HomeWorkAnalysisActivity attempts = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = attempts.getWindow().getDecorView();
        await(() -> ExamTests.find(screen, "该作业已被删除") != null);
        // The screen stays open until the student acknowledges the notice.
        assertFalse(attempts.isFinishing());
        ExamTests.tap(ExamTests.find(screen, "知道了"));
        assertTrue(attempts.isFinishing());
    }

    @Test
    public void aHomeworkWithoutAnalysisStaysClosed() throws Exception {
        tapHomework(0);
        // With studentsAnalysisFlag set to 0, the tap toasts and nothing is opened.
        await(() -> "此作业不允许重复作答和查看分析".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHandedInHomeworkShowsItsPaperWithTheAnswers() throws Exception {
        // Loads the seeded data for these three tables in place of the hand-written rows.
        ExamTests.seeded("examTasks", "homeworkAttempts", "homeworkAnswers");
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Waits for the list to have rows and for the 第二章作业 row to be among them.
        await(() -> firstRow(list, R.id.exam_name1) != null && ExamTests.find(list, "第二章作业") != null);
        Thread.sleep(700);
        View row = ExamTests.find(list, "第二章作业");
        // find returns the view that holds the text; climbing parents up to the list's direct
        // child gives the row itself, which takes the click.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        HomeWorkAnalysisActivity attempts = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = attempts.findViewById(R.id.rv_List);
        await(() -> firstRow(rows, R.id.layoutRoot) != null);
        firstRow(rows, R.id.layoutRoot).findViewById(R.id.layoutRoot).performClick();
        JobAnalysisActivity analysis = Robolectric.buildActivity(JobAnalysisActivity.class, shadowOf(attempts).getNextStartedActivity()).setup().get();
        TextView score = analysis.findViewById(R.id.tv_number);
        // The seeded attempt for this homework scored 10.0.
        await(() -> "10.0".equals(score.getText().toString()));
        analysis.findViewById(R.id.tv_find_detail).performClick();
        Intent paper = shadowOf(analysis).getNextStartedActivity();
        assertEquals(ExamOrExamTaskDetailActivity.class.getName(), paper.getComponent().getClassName());
        ExamOrExamTaskDetailActivity detail = Robolectric.buildActivity(ExamOrExamTaskDetailActivity.class, paper).setup().get();
        await(() -> ExamTests.find(detail.getWindow().getDecorView(), "高血压的诊断标准是") != null);
    }

    @Test
    public void anUnansweredChoiceIsNotMarkedWrongOnTheAnswerCard() throws Exception {
        ExamTests.seeded("examTasks", "homeworkAttempts", "homeworkAnswers");
        // Removes the seeded answers of question 8011, so that question has no answer at all.
        server.Store.table("homeworkAnswers").removeIf(a -> "8011".equals(a.get("questionId").getAsString())); // question 1 left open
        HawkUtil hawk = HawkUtil.getInstance();
        // The Hawk values outlive the test, so the current ones are saved here and restored in
        // finally.
        String[] kept = {hawk.getHomeWorkToAnalysisActivityExamId(), hawk.getHomeWorkToAnalysisActivityExamStudentId(),
                hawk.getHomeWorkToAnalysisActivityFrequencyNum()};
        // The intent carries only type, so these values are what select the attempt the detail
        // screen shows.
        hawk.setHomeWorkToAnalysisActivityExamId("902");
        hawk.setHomeWorkToAnalysisActivityExamStudentId("9021");
        hawk.setHomeWorkToAnalysisActivityFrequencyNum("1");
        try {
            Intent paper = new Intent(RuntimeEnvironment.getApplication(), ExamOrExamTaskDetailActivity.class).putExtra("type", "isExamTask");
            ExamOrExamTaskDetailActivity detail = Robolectric.buildActivity(ExamOrExamTaskDetailActivity.class, paper).setup().get();
            View screen = detail.getWindow().getDecorView();
            await(() -> ExamTests.find(screen, "高血压的诊断标准是") != null);
            detail.findViewById(R.id.titlebar_rightimage2).performClick(); // the answer card
            RecyclerView card = screen.findViewById(R.id.do_subject_grid);
            await(() -> card != null && firstRow(card, R.id.tvContent) != null);
            TextView first = firstRow(card, R.id.tvContent).findViewById(R.id.tvContent);
            // The first cell is question 1, the one with no answer; its tint must be the no-answer
            // colour.
            assertEquals("1", first.getText().toString());
            assertEquals(detail.getResources().getColor(R.color.color_answer_sheet_analyze_bg_no_answer),
                    first.getBackgroundTintList().getDefaultColor());
        } finally {
            // Reloads the seeded answers, undoing the removal made above.
            ExamTests.seeded("homeworkAnswers");
            hawk.setHomeWorkToAnalysisActivityExamId(kept[0]);
            hawk.setHomeWorkToAnalysisActivityExamStudentId(kept[1]);
            hawk.setHomeWorkToAnalysisActivityFrequencyNum(kept[2]);
        }
    }

    /**
     * Measures and lays out the list at 480×800 on each call so its adapter's rows become
     * children, then returns the first child that contains the id, or null when none does, so an
     * await can keep polling it.
     */
    private static View firstRow(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
