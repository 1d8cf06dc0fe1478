/*
 * Drives ExamNotesActivity under Robolectric through a whole sitting, against a row in the
 * server's "exams" table and questions stored on the device. The helpers build on each other:
 * opened writes the row and opens the notice with the extras ExamOnlineFragment gives it, notice
 * then waits for the server's answer to be applied, and paper taps start and builds the
 * DoSubjectActivity that was launched. The marking test edits the server's row for the sitting
 * after the paper opens, then watches that same object for the status and score the hand-in
 * writes.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** S6: the older exam notice starts the sitting only inside the login window the server gives; the paper is answered and handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamNotesActivityTest {
    /**
     * One hour in milliseconds: each sitting row ends exactly HOUR after its start.
     */
    private static final long HOUR = 3600_000L;
    /** An exam of its own per test (the local paper database outlives a test). */
    private final String exam = "e" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Empties the server's exams table, so each test sees only the row that opened writes.
        ExamTests.clear("exams");
    }

    /** The notice with the extras ExamOnlineFragment gives it, once the server's answer is in. */
    private ExamNotesActivity notice(long start) throws Exception {
        ExamNotesActivity page = opened(start);
        // The test treats the countdown being visible while the timer is gone as the sign that the
        // server's answer has been applied to the notice.
        await(() -> page.findViewById(R.id.exam_countdown_time).getVisibility() == android.view.View.VISIBLE
                && page.findViewById(R.id.timer).getVisibility() == android.view.View.GONE);
        return page;
    }

    /** The same, just opened: the server's answer not yet in. */
    private ExamNotesActivity opened(long start) throws Exception {
        // A fresh sitting id per opening, so two notices in one test never share a sitting.
        String sitting = "o" + System.nanoTime();
        // The start and end stamps bound the exam: with start = now − 60 000 the clock is one
        // minute into the hour-long window, and with start = now + HOUR it is an hour before the
        // window opens.
        ExamTests.row("exams", "{id:'" + exam + "',name:'期末考试',examStudentId:'" + sitting + "',userId:'10001',status:2,totalScore:'100',"
                + "passScore:'60',durationMinutes:60,loginTimeOut:15,startTimeStamp:" + start + ",endTimeStamp:" + (start + HOUR) + "}");
        Bundle b = new Bundle();
        b.putString("type", "isExam");
        b.putString("testName", "期末考试");
        b.putString("testId", exam);
        b.putString("examStudentId", sitting);
        b.putInt("position", 0);
        // setup() runs the activity through create, start and resume, so the notice may already
        // have sent its request when it is returned.
        return Robolectric.buildActivity(ExamNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamNotesActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void anOpenExamStartsTheSitting() throws Exception {
        // One minute after the start keeps the clock inside the window without depending on exact
        // timing.
        ExamNotesActivity page = notice(System.currentTimeMillis() - 60_000L);
        await(() -> ((android.widget.TextView) page.findViewById(R.id.notes)).getText().toString().contains("欢迎参加《期末考试》"));
        com.obnerio.ShellTests.tapOn(page.findViewById(R.id.start_exam)); // 开始考试
        // The test waits for the launched intent instead of reading it straight away, since it may
        // arrive after the tap returns.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DoSubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("期末考试", open.getStringExtra("testName"));
    }

    /** 开始考试 tapped before the server's answer is in does nothing yet; the notice then fills in. */
    @Test
    public void aTapBeforeTheExamIsInWaitsForIt() throws Exception {
        // route is private, so reflection fetches the handler now registered for the examInfo
        // path; the finally block puts it back so later tests get the normal answer.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        String path = "exam/a/7.1/api/exam/examInfo";
        server.StandIn.Handler info = (server.StandIn.Handler) route.invoke(null, path);
        java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
        // The replacement handler blocks the server thread on the latch, then defers to the saved
        // handler.
        server.StandIn.on(path, r -> { // a slow network: the answer comes after the tap
            tapped.await();
            return info.handle(r);
        });
        try {
            ExamNotesActivity page = opened(System.currentTimeMillis() - 60_000L);
            page.findViewById(R.id.start_exam).performClick();
            // The latch is released only after the click, so the tap is certain to have happened
            // before any exam data arrived.
            tapped.countDown();
            // Checked right after the tap: nothing may have started while the exam was still
            // unknown.
            assertNull(shadowOf(page).peekNextStartedActivity());
            await(() -> ((android.widget.TextView) page.findViewById(R.id.notes)).getText().toString().contains("欢迎参加《期末考试》"));
        } finally {
            // A second countDown is harmless at zero, and it frees the blocked handler if the try
            // body failed before the first one.
            tapped.countDown();
            server.StandIn.on(path, info);
        }
    }

    /** The paper as the notice's start button opens it, with its one question on the device. */
    private DoSubjectActivity paper() throws Exception {
        Subject q = new Subject();
        q.id = "q1";
        q.name = "1+1=?";
        q.type = "Choice";
        q.questionModelName = "单选题";
        q.choiceList = Arrays.asList("2", "4");
        // Stored on the device under this test's exam id, so the paper finds exactly this one
        // question.
        new SubjectService().insert(Collections.singletonList(q), exam);
        ExamNotesActivity notice = notice(System.currentTimeMillis() - 60_000L);
        notice.findViewById(R.id.start_exam).performClick();
        await(() -> shadowOf(notice).peekNextStartedActivity() != null);
        DoSubjectActivity page = Robolectric.buildActivity(DoSubjectActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
        // A child in the ViewPager means the first question page has been laid out.
        await(() -> ((ViewPager) page.findViewById(R.id.subject_content)).getChildCount() > 0);
        return page;
    }

    /** Taps the button with the text in the dialog on top. */
    private static void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers the whole window of the latest dialog; only Buttons are kept because a
        // message TextView could hold the same text, and get(0) throws if no button matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof android.widget.Button));
        found.get(0).performClick();
        // Lets any work the click posted run before the caller goes on.
        ExamTests.idle();
    }

    @Test
    public void anAnsweredPaperIsHandedInAndMarked() throws Exception {
        ExamTests.clear("examAnswers");
        DoSubjectActivity page = paper();
        // The server's row is returned as a JsonObject that the hand-in updates, so edits made
        // here shape the marking and later reads see its result.
        JsonObject sitting = server.Store.find("exams", "id", this.exam);
        // q1's key is A and a 单选题 question is worth 100, so choosing A should give a score of
        // 100.0.
        sitting.add("key", JsonParser.parseString("{q1:['A']}"));
        sitting.add("questionTypes", JsonParser.parseString("{q1:'单选题'}"));
        sitting.add("modelScores", JsonParser.parseString("{'单选题':'100'}"));
        ListView options = page.findViewById(R.id.do_subject_lv);
        assertTrue(page.findViewById(R.id.subject_content).getHeight() > options.getChildAt(0).getHeight() + options.getChildAt(1).getHeight()); // the question and an option show together
        // The assertion above adds child 0 and child 1 together, so child 0 is the question and
        // child 1 is the first option.
        com.obnerio.ShellTests.tapOn(options.getChildAt(1).findViewById(R.id.item_choice)); // option A, on the page
        // Advances the main looper by the pressed-state duration, so work the tap posted with that
        // delay runs before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
        com.obnerio.ShellTests.tapOn(page.findViewById(R.id.do_subject_commit)); // 交卷
        tap("确定");
        // The status moves from the 2 that opened wrote to 3 once the paper has been handed in and
        // marked.
        await(() -> sitting.get("status").getAsInt() == 3);
        assertEquals(100.0, sitting.get("score").getAsDouble(), 0);
        await(() -> hasText("交卷成功"));
        // The second 确定 closes the success dialog, which finishes the paper.
        tap("确定");
        assertTrue(page.isFinishing());
    }

    @Test
    public void unansweredQuestionsAreCountedBeforeHandingIn() throws Exception {
        DoSubjectActivity page = paper();
        page.findViewById(R.id.do_subject_commit).performClick();
        ExamTests.idle();
        // The paper holds one question and none has been answered, so the count is 1.
        assertTrue(hasText("还有1道题未作答，确定交卷吗？"));
    }

    /**
     * Looks only in the latest dialog, and matches views of any type.
     */
    private static boolean hasText(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** A paper reopened with its second question answered: next goes from the first page to the second. */
    @Test
    public void aReopenedPaperStepsOnFromThePageItShows() throws Exception {
        java.util.List<Subject> questions = new ArrayList<>();
        for (String id : new String[]{"q1", "q2", "q3"}) {
            Subject q = new Subject();
            q.id = id;
            q.name = id + ": 1+1=?";
            q.type = "Choice";
            q.questionModelName = "单选题";
            q.choiceList = Arrays.asList("2", "4");
            questions.add(q);
        }
        SubjectService dao = new SubjectService();
        dao.insert(questions, exam);
        // Only q2, the second question, carries an answer.
        dao.updateById(exam, "q2", "{\"answerList\":[\"A\"]}", "Choice");
        Bundle b = new Bundle();
        b.putString("type", "isExam");
        b.putString("testName", "期末考试");
        b.putString("testId", exam);
        b.putString("examStudentId", "o" + System.nanoTime());
        b.putLong("time", HOUR);
        // Built straight from extras with no notice in front, as when a paper is reopened.
        DoSubjectActivity page = Robolectric.buildActivity(DoSubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoSubjectActivity.class).putExtras(b)).setup().get();
        ViewPager pager = page.findViewById(R.id.subject_content);
        // The paper opens on page 0 even though q2, the answered question, is second; next must
        // then step from the page shown to page 1.
        assertEquals(0, pager.getCurrentItem());
        page.findViewById(R.id.do_subject_next).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anExamNotYetOpenIsRefused() throws Exception {
        // A start one hour ahead puts the clock before the window.
        ExamNotesActivity page = notice(System.currentTimeMillis() + HOUR);
        page.findViewById(R.id.start_exam).performClick();
        assertEquals("考试尚未开始", ShadowToast.getTextOfLatestToast());
    }
}
