package com.tortetec.exam.teacher.ui.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.fragment.ExerciseFg;
import com.tortetec.exam.teacher.ui.fragment.MarkingAndPapersTest;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.activity.JobAnalysisActivity;
import com.tortetec.exam_android.fragment.HomeworkFinishFragment;
import com.tortetec.exam_android.fragment.InterlocutionFragment;
import com.tortetec.exam_android.fragment.NewTab1;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A homework from publishing to its marked total: the teacher publishes a paper of one essay question to 临床一班, the
 * student hands it in, the teacher's list shows the hand-in (1/2) while the homework runs and 阅卷中 after its end, the
 * teacher marks the essay: the student's total is the marked one, the student's row reads handed in, and the 作业 tab
 * opens the homework's analysis (published 作业结束后查看, and ended) with the marked total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "retrofit2")
public class HomeworkHandInTest {
    private static final String NAME = PublishedHomeworkTest.NAME;
    private static String vm;
    /** The teacher home that homeworkRow opened last. */
    private static Activity home;

    @BeforeClass
    public static void asOnADevice() {
        vm = System.setProperty("java.vm.name", "Dalvik"); // the teacher module's Retrofit answers on the main thread
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vm);
    }

    @Before
    public void setUp() throws Exception {
        MarkingAndPapersTest.teacherDataAfresh();
        ExamTests.begin(); // the student, signed in on this device
        // a paper saved without its figures: the stand-in counts them from the questions it holds
        ExamTests.row("tPapers", "{id:'p32',userId:'10002',questionTypeName:'内科学',paperName:'内科学小测',status:'0',"
                + "beginCreateDate:'2026-12-01',isPassword:'0',questions:[{id:'q32',type:'Essay',modelName:'简答题',"
                + "name:'简述高血压的治疗原则',questionNum:'1',answer:['控制血压，改善生活方式'],score:'10'}]}");
        ExamTests.downloads();
        ExamManager.init(RuntimeEnvironment.getApplication()); // and the teacher module, as the host app readies it
        teacher();
    }

    @After
    public void cleanUp() throws Exception {
        MarkingAndPapersTest.teacherDataAfresh();
        ExamTests.seeded("examTasks", "homeworkAnswers", "homeworkAttempts", "questionWrong", "answers");
    }

    private static void teacher() {
        Const.setUserIdNew("10002");
        Const.setUserType("Teacher");
    }

    @Test
    public void theTeacherSeesTheHandInMarksItAfterItsEndAndTheStudentGetsTheMarkedTotal() throws Exception {
        PublishedHomeworkTest.publish();
        JsonObject task = server.Store.find("tTasks", "name", NAME);
        handIn("<p>控制血压</p>");

        teacher();
        View row = homeworkRow("完成情况:1/2人");
        assertNotNull(find(row, "1题/10分"));
        assertNotNull(find(row, "进行中"));

        // the homework's end passes (the stand-in keeps the real clock: its end is put a minute back)
        task.addProperty("endCreateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(System.currentTimeMillis() - 60_000L)));
        server.Store.find("examTasks", "name", NAME).addProperty("endTimeStamp", System.currentTimeMillis() - 60_000L); // the student's copy
        row = homeworkRow("完成情况:1/2人");
        assertNotNull(find(row, "阅卷中"));
        ((View) find(row, NAME).getParent().getParent()).performClick();
        Intent analysis = shadowOf(home).getNextStartedActivity();
        assertEquals("3", analysis.getStringExtra("status"));
        Activity work = Robolectric.buildActivity(WorkAnalyseActivity.class, analysis).setup().get();
        awaitTicking(() -> find(work.getWindow().getDecorView(), "待阅") != null);
        ((View) find(work.getWindow().getDecorView(), "待阅").getParent()).performClick();
        Activity question = Robolectric.buildActivity(QuestionAnalyseActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        awaitTicking(() -> question.findViewById(R.id.readingpage) != null && question.findViewById(R.id.readingpage).getVisibility() == View.VISIBLE);
        question.findViewById(R.id.readingpage).performClick();
        Activity review = Robolectric.buildActivity(ReviewPageActivity1.class, shadowOf(question).getNextStartedActivity()).setup().get();
        awaitTicking(() -> "李明".equals(((TextView) review.findViewById(R.id.student_name)).getText().toString()));
        ((EditText) review.findViewById(R.id.teacher_code)).setText("8.5");
        review.findViewById(R.id.submit).performClick();
        awaitTicking(() -> "当前试卷全部阅完".equals(ShadowToast.getTextOfLatestToast()));
        row = homeworkRow("完成情况:1/2人");
        assertNotNull(find(row, "已结束")); // nothing left to mark
        ((View) find(row, NAME).getParent().getParent()).performClick();
        Activity again = Robolectric.buildActivity(WorkAnalyseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        awaitTicking(() -> find(again.getWindow().getDecorView(), "最高分: 8.5分") != null);
        ExamTests.tap(again.findViewById(R.id.tab2)); // who handed in, with the student's total
        awaitTicking(() -> find(again.getWindow().getDecorView(), "李明") != null);
        View student = find(again.getWindow().getDecorView(), "李明");
        while (find(student, "得分：") == null) {
            student = (View) student.getParent();
        }
        assertEquals("得分：8.5", find(student, "得分：").getText().toString());

        Const.setUserIdNew(ExamTests.STUDENT); // the student's 我的作业 → 已完成: handed in once
        HomeWorkActivity mine = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        ShellTests.tapOn(mine.findViewById(com.tortetec.exam_android.R.id.homework_finish));
        RecyclerView done = finished(mine).getView().findViewById(com.tortetec.exam_android.R.id.recyclerView);
        await(() -> rowOf(done, NAME) != null);
        View mineRow = rowOf(done, NAME);
        assertNotNull(find(mineRow, "答题次数：1"));
        assertEquals("已完成", ((TextView) mineRow.findViewById(com.tortetec.exam_android.R.id.progressbar_title)).getText().toString());

        // the 作业 tab (of the exam module's main page): the ended homework's analysis opens, with the marked total
        NewTab1 works = new NewTab1();
        FragmentActivity tab = host(works);
        RecyclerView list = tab.findViewById(com.tortetec.exam_android.R.id.recyclerView);
        await(() -> rowOf(list, NAME) != null);
        await(() -> { // a tap that comes while the list still settles is let go
            View homework = rowOf(list, NAME);
            if (homework != null) {
                homework.performClick();
            }
            return shadowOf(tab).peekNextStartedActivity() != null;
        });
        ActivityController<HomeWorkAnalysisActivity> page = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        Activity attempts = page.get();
        RecyclerView tries = attempts.findViewById(com.tortetec.exam_android.R.id.rv_List);
        await(() -> rowOf(tries, "8.5") != null);
        rowOf(tries, "8.5").findViewById(com.tortetec.exam_android.R.id.layoutRoot).performClick();
        Activity mark = Robolectric.buildActivity(JobAnalysisActivity.class, shadowOf(attempts).getNextStartedActivity()).setup().get();
        TextView total = mark.findViewById(com.tortetec.exam_android.R.id.tv_number);
        await(() -> "8.5".equals(total.getText().toString()));
        assertEquals("主观题得分: 8.5分", ((TextView) mark.findViewById(com.tortetec.exam_android.R.id.subjective_code)).getText().toString());
        page.pause().stop().destroy(); // both leave the event bus
        tab.getSupportFragmentManager().beginTransaction().remove(works).commitNow();
    }

    /** The student opens the published homework from 我的作业, writes the essay's answer and hands it in. */
    private static void handIn(String html) throws Exception {
        Const.setUserIdNew(ExamTests.STUDENT); // the student's turn on the device
        HomeWorkActivity mine = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(com.tortetec.exam_android.R.id.recyclerView);
        await(() -> PublishedHomeworkTest.row(rows) != null);
        PublishedHomeworkTest.row(rows).performClick(); // the server's clock first, then the paper
        JsonObject homework = server.Store.find("examTasks", "name", NAME);
        String sitting = homework.get("examStudentId").getAsString();
        awaitTicking(() -> new com.tortetec.exam_android.baseadapter.SubjectService().findPaperById(sitting));
        Thread.sleep(300);
        PublishedHomeworkTest.row(rows).performClick();
        awaitTicking(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Activity paper = Robolectric.buildActivity(DoHomeWorkSubjectActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        await(() -> essay(paper) != null && essay(paper).getView() != null);
        android.webkit.WebView editor = essay(paper).getView().findViewById(com.tortetec.exam_android.R.id.editor);
        Object page = shadowOf(editor).getJavascriptInterface("Android"); // the editor page reports what was typed
        java.lang.reflect.Method typed = page.getClass().getMethod("onText", String.class);
        typed.setAccessible(true);
        typed.invoke(page, html);
        ExamTests.idle();
        ShellTests.tapOn(paper.findViewById(com.tortetec.exam_android.R.id.do_subject_commit));
        paper.getWindow().getDecorView().findViewById(com.tortetec.exam_android.R.id.popup_exam_finish_confirm).performClick();
        await(() -> homework.get("status").getAsInt() == 3);
    }

    private static InterlocutionFragment essay(Activity page) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof InterlocutionFragment) {
                return (InterlocutionFragment) f;
            }
        }
        return null;
    }

    private static HomeworkFinishFragment finished(HomeWorkActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeworkFinishFragment) {
                return (HomeworkFinishFragment) f;
            }
        }
        return null;
    }

    /** The teacher's homework list (作业 of the teacher home), and the row of the published homework, which shows the text. */
    private static View homeworkRow(String text) throws Exception {
        home = host(new ExerciseFg());
        View decor = home.getWindow().getDecorView();
        int[] at = {0}; // its date's group, among the rows
        awaitTicking(() -> {
            RecyclerView list = decor.findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null) {
                list.scrollToPosition(at[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            }
            TextView name = find(decor, NAME);
            return name != null && find((View) name.getParent().getParent(), text) != null;
        });
        return (View) find(decor, NAME).getParent().getParent();
    }

    /** The row of the list that shows the text, as the screen lays it out, or null. */
    private static View rowOf(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the newest, at the end
        }
        return null;
    }
}
