/*
 * Runs the seeded exams, homework, wrong questions and favourites through the student's screens
 * from start to finish. setUp and cleanUp both reseed the six tables the tests touch, so the
 * status, score and rows written during a test are reset. Each screen is built from the intent the
 * previous screen started, so every step gets the extras the app itself sends. row() finds a list
 * row by its text or by a child view id after laying the list out at 480 by 800. withClick finds,
 * among views sharing an id, the first one that has a click listener.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.MainFragment;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.fragment.ExamListFragment;
import com.tortetec.exam_android.module.analysis.examination.ExaminationAnalysisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in's seeded exams and homework as the student meets them on the day it starts: exam 701 opens, its
 * true/false question shows its words and is marked as the app codes it, a wrong answer reaches the wrong-question
 * book and its report lists the knowledge points, a homework not yet released waits, and a favourite is listed under its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SeededExamsTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.seeded("exams", "examAnswers", "examTasks", "questionWrong", "questionCollect", "answers");
    }

    @After
    public void cleanUp() throws Exception {
        // Reseeding after each test as well resets what the tests write, such as exam 701's status
        // and score and the new favourite.
        ExamTests.seeded("exams", "examAnswers", "examTasks", "questionWrong", "questionCollect", "answers");
    }

    @Test
    public void theSeededExamStartsToday() throws Exception {
        Bundle b = new Bundle(); // as 我的考试's older list opens its notice
        b.putString("type", "isExam");
        b.putString("testName", "内科学期末考试");
        b.putString("testId", "701");
        b.putString("examStudentId", "7011");
        b.putInt("position", 0);
        ExamNotesActivity page = Robolectric.buildActivity(ExamNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamNotesActivity.class).putExtras(b)).setup().get();
        // The notes text must name the exam before the start button is tapped.
        await(() -> ((TextView) page.findViewById(R.id.notes)).getText().toString().contains("内科学期末考试"));
        ShellTests.tapOn(page.findViewById(R.id.start_exam)); // 开始考试
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The intent stays queued while the test waits with peek, and is taken off only here for
        // the class check.
        assertEquals(DoSubjectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTrueFalseAnswerIsMarkedRightAndAWrongAnswerReachesTheWrongBook() throws Exception {
        // The paper is removed from local storage under 7011, the exam student id used here, so
        // the row click downloads it again.
        new SubjectService().delete("7011");
        ExamTests.downloads();
        FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> row(list, "内科学期末考试") != null);
        Thread.sleep(700);
        row(list, "内科学期末考试").performClick(); // its paper comes down first
        awaitTicking(() -> new SubjectService().findPaperById("7011"));

        // exam is a row object from the server's exams table. The later checks read status and
        // score from this same object, so they depend on that object being updated when the paper
        // is handed in.
        JsonObject exam = server.Store.find("exams", "id", "701");
        // The start and end timestamps come from the seeded exam; the remaining arguments repeat
        // its ids 701, 801 and 7011 and its names.
        IdentityVerifyActivity.launch(host, exam.get("startTimeStamp").getAsLong(), exam.get("endTimeStamp").getAsLong(), "", "李明",
                "student", "临床一班", "内科学期末考试", "701", "701_801", "7011", 0, "801", 0, "10", "2", "内科学", 0);
        IdentityVerifyActivity identity = Robolectric.buildActivity(IdentityVerifyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View start = identity.findViewById(R.id.tv_start_exam);
        // Start is tapped only once it is both visible and clickable.
        await(() -> start.getVisibility() == View.VISIBLE && start.isClickable());
        start.performClick();
        ExamRespondActivity paper = Robolectric.buildActivity(ExamRespondActivity.class, shadowOf(identity).getNextStartedActivity()).setup().get();
        ViewPager pager = paper.findViewById(R.id.activity_exam_respond_viewpage);
        // A count of 2 gives one page for each of the two questions answered below.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // option(paper, stem, index) comes from ExamRespondActivityTest. Indexes 0 and 1 are the
        // first and second choices, expected to read 正确 and 错误.
        View right = ExamRespondActivityTest.option(paper, "糖尿病可引起视网膜病变", 0);
        assertEquals("正确", ((TextView) right.findViewById(R.id.list_item_exam_respond_choice_text)).getText().toString());
        assertEquals("错误", ((TextView) ExamRespondActivityTest.option(paper, "糖尿病可引起视网膜病变", 1)
                .findViewById(R.id.list_item_exam_respond_choice_text)).getText().toString());
        ExamTests.tap(ExamRespondActivityTest.option(paper, "糖尿病可引起视网膜病变", 0)); // 正确, on the next page
        ExamTests.tap(ExamRespondActivityTest.option(paper, "高血压的诊断标准是", 1)); // B, wrong
        ExamTests.tap(paper.findViewById(R.id.activity_exam_respond_compile_content)); // 交卷
        // The confirm button is looked up from the window's decor view rather than from the
        // activity's content.
        paper.getWindow().getDecorView().findViewById(R.id.popup_exam_finish_confirm).performClick();
        // A status of 3 on the stored exam marks that the handed-in paper reached the server.
        await(() -> exam.get("status").getAsInt() == 3);
        // The true/false answer is right, so the score is its 5 points; the wrong B answer adds
        // nothing.
        assertEquals(5.0, exam.get("score").getAsDouble(), 0); // the true/false question's 5

        FragmentActivity tab = ExamTests.host(new ExamListFragment()); // its report lists its questions' knowledge points
        RecyclerView done = tab.findViewById(R.id.exam_list_recycleview);
        await(() -> row(done, "内科学期末考试") != null);
        Thread.sleep(700);
        row(done, "内科学期末考试").performClick();
        ExaminationAnalysisActivity report = Robolectric.buildActivity(ExaminationAnalysisActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView points = report.findViewById(R.id.recyclerViewOfType);
        // The rates are 100% for 糖尿病, whose question was answered right, and 0% for 高血压, which was
        // answered wrong.
        await(() -> row(points, "糖尿病") != null && row(points, "高血压") != null);
        assertEquals("得分率:100%", ((TextView) row(points, "糖尿病").findViewById(R.id.tvTypeRightRate)).getText().toString());
        assertEquals("得分率:0%", ((TextView) row(points, "高血压").findViewById(R.id.tvTypeRightRate)).getText().toString());

        View root = ExamTests.host(new MainFragment()).findViewById(android.R.id.content);
        TextView wrong = root.findViewById(R.id.tv_myerror);
        // The home's 我的错题 label must show a count of 4 once the wrong answer has been recorded.
        await(() -> "我的错题(4)".contentEquals(wrong.getText()));
    }

    @Test
    public void theOlderHomeworkListWaitsForAHomeworkNotYetReleased() throws Exception {
        JsonObject later = server.Store.find("examTasks", "id", "901");
        later.getAsJsonObject("dates").addProperty("releaseTime", "60 yyyy-MM-dd HH:mm:ss"); // released an hour after the start
        // date() runs after the release offset is edited and before any screen asks for the task.
        server.Exam.date();
        ExamTests.downloads(); // storage mounted: the list asks for it first
        HomeWorkActivity mine = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        await(() -> row(list, "第一章作业") != null);
        row(list, "第一章作业").performClick();
        // The refusal toast for answering too early is the result the test waits for.
        awaitTicking(() -> "未到答题时间，不能开始答题！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFavouriteIsListedUnderItsType() throws Exception {
        ErrorLibActivity lib = Robolectric.buildActivity(ErrorLibActivity.class).setup().get(); // 我的错题: 判断题 first
        RecyclerView types = lib.findViewById(R.id.elist);
        await(() -> row(types, R.id.classic_error_see) != null);
        // row() finds the row by its see view, and the click goes to that view itself.
        row(types, R.id.classic_error_see).findViewById(R.id.classic_error_see).performClick();
        ErrorChildLibActivity wrongs = Robolectric.buildActivity(ErrorChildLibActivity.class, shadowOf(lib).getNextStartedActivity()).setup().get();
        RecyclerView rows = wrongs.findViewById(R.id.recyclerView);
        await(() -> row(rows, R.id.item_flowLayout) != null);
        // Clicking rl_content inside the row opens the question's detail screen.
        row(rows, R.id.item_flowLayout).findViewById(R.id.rl_content).performClick();
        ErrorSubjectDetailActivity detail = Robolectric.buildActivity(ErrorSubjectDetailActivity.class, shadowOf(wrongs).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.exam_title);
        await(() -> title.getText().toString().contains("洋地黄中毒时应补钙"));
        withClick(detail.getWindow().getDecorView(), R.id.image_collection).performClick(); // the star of the screen (the list's footer has one too)
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView kinds = favourites.findViewById(R.id.elist);
        await(() -> row(kinds, "判断题") != null);
        // The 判断题 row's classic_see view opens that type's favourites; the class check below
        // confirms which screen opened.
        row(kinds, "判断题").findViewById(R.id.classic_see).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TestCollectionActivity.class.getName(), open.getComponent().getClassName());
        TestCollectionActivity list = Robolectric.buildActivity(TestCollectionActivity.class, open).setup().get();
        RecyclerView questions = list.findViewById(R.id.recyclerView);
        // The starred question must then appear in that type's list.
        await(() -> row(questions, "洋地黄中毒时应补钙") != null);
    }

    /** The row of the list that shows the text, or holds a view of the id, as the screen lays it out, or null. */
    private static View row(RecyclerView list, Object textOrId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // A String is matched as text shown inside the row; anything else is cast to Integer
            // and used as a view id. The false argument is passed to find unchanged.
            if (textOrId instanceof String ? ExamTests.find(r, (String) textOrId, false) != null : r.findViewById((Integer) textOrId) != null) {
                return r;
            }
        }
        return null;
    }

    /** The view of the id under v that takes clicks, or null. */
    private static View withClick(View v, int id) {
        // The search is depth-first: v is returned if it has the id and a click listener,
        // otherwise its children are searched in order and the first match wins. A view with the
        // id but no listener is skipped.
        if (v.getId() == id && v.hasOnClickListeners()) {
            return v;
        }
        // The loop condition also checks for a ViewGroup, so a leaf view runs no iterations and
        // the method returns null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withClick(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
