/*
 * Checks the exam module's student pages under Robolectric at the default screen size. Each test
 * writes rows into the exams and examAnswers tables through ExamTests and opens a page from a
 * launch intent. It then waits with await for the page's data and checks that views are on screen
 * and that taps start the expected activity or dialog. The two tables are cleared before every
 * test and seeded again after it.
 */
package com.tortetec.exam_android;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.activity.EaxmAnalysisActivity;
import com.tortetec.exam_android.activity.ExamDetailActivity;
import com.tortetec.exam_android.activity.ExamRespondActivity;
import com.tortetec.exam_android.activity.IdentityVerifyActivity;
import com.tortetec.exam_android.activity.PasswordActivity;
import com.tortetec.exam_android.activity.ServerActivity;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.fragment.ExamFinishFragment;
import com.tortetec.exam_android.module.analysis.examination.ExaminationAnalysisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The exam module's pages at the default screen size: what a job needs is on the screen and takes its tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamPagesOnScreenTest {
    /**
     * One hour in milliseconds, used to place an exam's window from an hour ago to an hour ahead.
     */
    private static final long HOUR = 3600_000L;
    /**
     * The tail of an exam row, appended after a row's own id, name and sitting. It describes a
     * marked exam (status 3, score 5 of 10) with two single-choice questions whose keys are A and
     * B.
     */
    private static final String MARKED = ",userId:'10001',status:3,score:5,startTime:'2026-11-01 08:00',endTime:'2026-11-01 10:00',analysis:true,totalScore:'10',className:'护理一班',"
            + "modelScores:{'单选题':'5'},key:{q1:['A'],q2:['B']},questionTypes:{q1:'单选题',q2:'单选题'},questions:["
            + "{id:'q1',questionNum:1,type:'Choice',questionModelName:'单选题',name:'高血压的诊断标准是',choiceList:['收缩压≥140mmHg','收缩压≥120mmHg']},"
            + "{id:'q2',questionNum:2,type:'Choice',questionModelName:'单选题',name:'慢性肾衰竭患者应',choiceList:['高蛋白饮食','低蛋白饮食']}]}";

    @Before
    public void setUp() throws Exception {
        // ExamTests.begin runs first, so that the tables it prepares can then be cleared.
        ExamTests.begin();
        ExamTests.clear("exams", "examAnswers");
    }

    @After
    public void tearDown() throws Exception {
        // Puts the seeded rows back so that later classes see them.
        ExamTests.seeded("exams", "examAnswers");
    }

    /** Shown, with a size, and within the window (not scrolled or clipped off it). */
    private static boolean onScreen(View v) {
        Rect r = new Rect();
        // isShown also checks every ancestor's visibility, getGlobalVisibleRect is false when the
        // view is wholly clipped, and the size check rules out a zero-sized view.
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    @Test
    public void theSecondFinishedExamOpensItsOwnAnalysis() throws Exception {
        ExamTests.row("exams", "{id:'e1',name:'内科学期中考试',examStudentId:'s1'" + MARKED);
        // The two rows differ in id, name and sitting, so the sitting in the intent shows which
        // row was opened.
        ExamTests.row("exams", "{id:'e2',name:'外科学期中考试',examStudentId:'s2'" + MARKED);
        ExamFinishFragment tab = new ExamFinishFragment();
        FragmentActivity host = ExamTests.host(tab);
        // The tab is hidden and shown again before the list is read.
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        View decor = host.getWindow().getDecorView();
        await(() -> find(decor, "外科学期中考试") != null);
        ShellTests.tapOn(find(decor, "外科学期中考试"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(EaxmAnalysisActivity.class.getName(), open.getComponent().getClassName());
        // The analysis must carry s2, the second exam's own sitting.
        assertEquals("s2", open.getStringExtra("examStudentId"));
    }

    @Test
    public void theLockCoversTheStartUntilItsPasswordIsGiven() throws Exception {
        long now = System.currentTimeMillis();
        // The exam is under way, running from an hour ago to an hour ahead, and has a screen lock
        // with its own password.
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'s1',userId:'10001',status:2,openCut:1,"
                + "cutScreenPassword:'2468',startTimeStamp:" + (now - HOUR) + ",endTimeStamp:" + (now + HOUR) + "}");
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityVerifyActivity.launch(from, now - HOUR, now + HOUR, "", "李明", "student", "护理一班", "期中考试", "e1",
                "e1_p1", "s1", 1, "p1", 0, "10", "2", "内科", 1);
        IdentityVerifyActivity page = Robolectric.buildActivity(IdentityVerifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View start = page.findViewById(R.id.tv_start_exam);
        View lock = page.findViewById(R.id.layout_qie_ping);
        // Waits for the start button to be visible and clickable, so the page has finished loading
        // the exam.
        await(() -> start.getVisibility() == View.VISIBLE && start.isClickable());
        assertTrue(onScreen(lock));
        // a tap on 开始考试 meets the lock
        ShellTests.tapOn(start);
        // Null means the tap started nothing, because the lock held it.
        assertNull(shadowOf(page).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.et_password_qie_ping)).setText("2468");
        ShellTests.tapOn(page.findViewById(R.id.btn_qie_ping_password_confirm));
        // The lock hides once the right password is confirmed; only then does a tap on start open
        // the exam.
        await(() -> lock.getVisibility() == View.GONE);
        ShellTests.tapOn(start);
        assertEquals(ExamRespondActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnalysisScrollsToItsCountsAndLists() throws Exception {
        ExamTests.row("exams", "{id:'e9',name:'期末考试',examStudentId:'r1'" + MARKED);
        ExamTests.row("examAnswers", "{examStudentId:'r1',questionId:'q1',answer:['A']}");
        // Worked number: q1 is answered A, which matches its key, and q2 is answered A against key
        // B. That gives 1 of 2 correct, so 50%.
        ExamTests.row("examAnswers", "{examStudentId:'r1',questionId:'q2',answer:['A']}");
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExaminationAnalysisActivity.launch(from, ExamTests.STUDENT, "r1");
        ExaminationAnalysisActivity report = Robolectric.buildActivity(ExaminationAnalysisActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView rate = report.findViewById(R.id.tvTotalCorrectRate);
        await(() -> rate.getText().length() > 0);
        assertEquals("50%", rate.getText().toString());
        for (int id : new int[]{R.id.tvTotalCorrectCount, R.id.tvTotalCorrectRate, R.id.recyclerViewOfModel}) {
            View v = report.findViewById(id);
            // Asks the scrolling ancestors to bring the whole view into the window at once; the
            // idle lets that layout run before the check.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ExamTests.idle();
            // The resource's entry name is the failure message, so a failing view names itself.
            assertTrue(report.getResources().getResourceEntryName(id), onScreen(v));
        }
        assertTrue(ExamTests.showsARow(report.findViewById(R.id.recyclerViewOfModel)));
    }

    @Test
    public void theAnswersPageShowsTheStemAndMyAnswer() throws Exception {
        ExamTests.row("exams", "{id:'e9',name:'期末考试',examStudentId:'r1'" + MARKED);
        // Answers B to q1, whose key is A, so the shown answer is the student's own and not the
        // key.
        ExamTests.row("examAnswers", "{examStudentId:'r1',questionId:'q1',answer:['B']}");
        Intent open = new Intent().putExtra("examId", "e9").putExtra("examStudentId", "r1")
                .putExtra("userId", ExamTests.STUDENT).putExtra("type", "isExam");
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, open).setup().get();
        View decor = detail.getWindow().getDecorView();
        await(() -> find(decor, "高血压的诊断标准是") != null);
        TextView stem = find(decor, "高血压的诊断标准是");
        assertTrue(onScreen(stem));
        // my_answer is looked up in the stem's parent, so it belongs to the same question's item.
        TextView mine = ((View) stem.getParent()).findViewById(R.id.my_answer);
        mine.requestRectangleOnScreen(new Rect(0, 0, mine.getWidth(), mine.getHeight()), true);
        ExamTests.idle();
        assertTrue(onScreen(mine));
        assertEquals("B", mine.getText().toString());
    }

    @Test
    public void theSettingsRowsOpenTheirScreens() throws Exception {
        ServerActivity settings = Robolectric.buildActivity(ServerActivity.class).setup().get();
        View decor = settings.getWindow().getDecorView();
        ShellTests.tapOn(find(decor, "修改密码"));
        assertEquals(PasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The unbind row opens a confirm dialog rather than a screen.
        ShellTests.tapOn(find(decor, "解除设备绑定"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要解除设备吗？") != null);
    }

    @Test
    public void theAnswerCardShowsItsLaterGroup() throws Exception {
        // nanoTime gives a sitting id of its own, so the questions inserted under it belong to
        // this test alone.
        String sitting = "s" + System.nanoTime();
        long now = System.currentTimeMillis();
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "openCut:0,startTimeStamp:" + (now - HOUR) + ",endTimeStamp:" + (now + HOUR) + ",modelScores:{'单选题':'5','判断题':'5'}}");
        List<Subject> paper = new ArrayList<>();
        // Eleven single-choice questions then one true-or-false question: twelve in two groups,
        // matching the count passed to launch.
        for (int i = 1; i <= 11; i++) {
            paper.add(question("q" + i, "单选题", "Choice", i + "+1=?"));
        }
        paper.add(question("q12", "判断题", "Judge", "1+1=2"));
        new SubjectService().insert(paper, sitting);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityVerifyActivity.launch(from, now - HOUR, now + HOUR, "", "李明", "student", "护理一班", "期中考试", "e1",
                "e1_p1", sitting, 0, "p1", 0, "10", "12", "内科", 0);
        IdentityVerifyActivity identity = Robolectric.buildActivity(IdentityVerifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View start = identity.findViewById(R.id.tv_start_exam);
        await(() -> start.getVisibility() == View.VISIBLE && start.isClickable());
        start.performClick();
        ExamRespondActivity exam = Robolectric.buildActivity(ExamRespondActivity.class,
                shadowOf(identity).getNextStartedActivity()).setup().get();
        ShellTests.tapOn(exam.findViewById(R.id.activity_exam_respond_header_answer));
        RecyclerView card = exam.findViewById(R.id.popup_exam_respond_answer_card_recycle);
        // The card is expected to hold 14 items for the twelve questions.
        await(() -> card.getAdapter().getItemCount() == 14);
        ExamTests.idle();
        // The true-or-false group comes after eleven questions, so its title sits low in the card,
        // and it must still be within the window.
        TextView judge = find(card, "判断题");
        assertTrue(judge != null && onScreen(judge));
    }

    /**
     * Every question gets the same two choices, whatever its type.
     */
    private static Subject question(String id, String model, String type, String name) {
        Subject q = new Subject();
        q.id = id;
        q.name = name;
        q.type = type;
        q.questionModelName = model;
        q.choiceList = Arrays.asList("正确", "错误");
        return q;
    }
}
