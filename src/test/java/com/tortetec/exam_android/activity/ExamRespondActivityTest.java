/*
 * Drives the exam paper screen ExamRespondActivity as IdentityVerifyActivity launches it, against
 * the server's exams row written in setUp and two single-choice questions stored on the device
 * under a fresh sitting id. openPaper launches the identity check from a bare FragmentActivity,
 * taps its start button and builds the paper from the intent that was started. It keeps the
 * controller in the paper field so a test can pause and destroy the screen later. The tests list
 * unanswered questions, hand the paper in and check the server's score, or lock the screen when
 * focus is lost; two of them replace the server's handler for one path and restore it in finally.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** S1: the identity check's start button opens the paper; unanswered questions are listed first; the handed-in paper is marked by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamRespondActivityTest {
    /**
     * One hour in milliseconds; the windows written here span an hour on either side of now.
     */
    private static final long HOUR = 3600_000L;

    /** A sitting of its own per test (the local paper database outlives a test). */
    private String sitting;
    /** The paper screen openPaper opened. */
    private ActivityController<ExamRespondActivity> paper;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("exams");
        // The sitting id keys both the server's row and the questions stored on the device, so it
        // must be set before either is written.
        sitting = "s" + System.nanoTime();
        long now = System.currentTimeMillis();
        // Each 单选题 is worth 5, and the keys are A for q1 and B for q2, so answering A to both
        // questions scores 5 + 0 = 5.
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "openCut:0,startTimeStamp:" + (now - HOUR) + ",endTimeStamp:" + (now + HOUR) + ",modelScores:{'单选题':'5'},"
                + "key:{q1:['A'],q2:['B']},questionTypes:{q1:'单选题',q2:'单选题'}}");
        // Two questions, so the paper should end up with two pages.
        new SubjectService().insert(Arrays.asList(question("q1", "1+1=?"), question("q2", "2+2=?")), sitting);
    }

    private static Subject question(String id, String name) {
        Subject q = new Subject();
        q.id = id;
        q.name = name;
        q.type = "Choice";
        q.questionModelName = "单选题";
        q.choiceList = Arrays.asList("2", "4");
        return q;
    }

    /** The paper as the identity check's start button opens it, both pages loaded. */
    private ExamRespondActivity openPaper() throws Exception {
        long now = System.currentTimeMillis();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The window passed here runs from an hour before now to an hour after, so the start
        // button becomes usable.
        IdentityVerifyActivity.launch(from, now - HOUR, now + HOUR, "", "李明", "student", "护理一班", "期中考试", "e1",
                "e1_p1", sitting, 0, "p1", 0, "10", "2", "内科", 0);
        IdentityVerifyActivity identity = Robolectric.buildActivity(IdentityVerifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View start = identity.findViewById(R.id.tv_start_exam);
        // The start button must be both visible and clickable before the tap counts.
        await(() -> start.getVisibility() == View.VISIBLE && start.isClickable());
        start.performClick();
        // Read as soon as performClick returns, so the identity check must start the paper on the
        // tap itself.
        Intent open = shadowOf(identity).getNextStartedActivity();
        assertEquals(ExamRespondActivity.class.getName(), open.getComponent().getClassName());

        // The controller is kept in a field so a test can drive later lifecycle steps, such as the
        // destroy in aLockStatusAnsweredAfterTheScreenIsGoneStopsAsking.
        paper = Robolectric.buildActivity(ExamRespondActivity.class, open).setup();
        ExamRespondActivity page = paper.get();
        ViewPager pager = page.findViewById(R.id.activity_exam_respond_viewpage);
        // The adapter is ready once it reports one page for each stored question.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return page;
    }

    @Test
    public void unansweredQuestionsAreListedBeforeHandingIn() throws Exception {
        ExamRespondActivity page = openPaper();
        page.findViewById(R.id.activity_exam_respond_compile_content).performClick();
        ExamTests.idle();
        assertTrue(page.unFinishPopup != null && page.unFinishPopup.isShow());
        // Neither question has been answered, so both are listed.
        assertEquals(2, page.noCompleted().size());
    }

    @Test
    public void theHandedInPaperIsMarkedByTheServer() throws Exception {
        ExamRespondActivity page = openPaper();
        // Both taps choose option A, at index 0: right for q1 and wrong for q2.
        ShellTests.tapOn(option(page, "1+1", 0)); // the page on the screen
        ExamTests.tap(option(page, "2+2", 0)); // the next page, laid out beside it
        ShellTests.tapOn(page.findViewById(R.id.activity_exam_respond_compile_content));
        View confirm = page.getWindow().getDecorView().findViewById(R.id.popup_exam_finish_confirm);
        confirm.performClick();
        JsonObject exam = server.Store.find("exams", "examStudentId", sitting);
        await(() -> exam.get("status").getAsInt() == 3);
        // The expected 5.0 is q1's 5 plus nothing for q2, whose key is B.
        assertEquals(5.0, exam.get("score").getAsDouble(), 0);
        // Four seconds of main-looper time let the screen's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingTheScreenLocksItUntilThePasswordIsGiven() throws Exception {
        JsonObject exam = server.Store.find("exams", "examStudentId", sitting);
        // Protection is switched on in the server's row before the paper opens, so the paper loads
        // it with the rest of the sitting.
        exam.addProperty("openCut", 1);
        exam.addProperty("cutScreenPassword", "246810");
        ExamRespondActivity page = openPaper();
        // Losing window focus is how the test simulates the student leaving the screen.
        page.onWindowFocusChanged(false);
        View lock = page.findViewById(R.id.activity_exam_respond_qieping_content);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The server's row shows cutScreen as true once the client has reported the lock.
        await(() -> exam.has("cutScreen") && exam.get("cutScreen").getAsBoolean());
        EditText password = page.findViewById(R.id.activity_exam_respond_qieping_pass);
        // A wrong password must toast 防切屏密码错误 and leave the lock showing.
        password.setText("111111");
        page.findViewById(R.id.activity_exam_respond_qieping_button).performClick();
        await(() -> "防切屏密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, lock.getVisibility());
        password.setText("246810");
        page.findViewById(R.id.activity_exam_respond_qieping_button).performClick();
        // The right password hides the lock, and the server's cutScreen flag goes back to false.
        await(() -> lock.getVisibility() != View.VISIBLE && !exam.get("cutScreen").getAsBoolean());
    }

    /** The lock's status check answered after the screen is gone asks the server no more. */
    @Test
    public void aLockStatusAnsweredAfterTheScreenIsGoneStopsAsking() throws Exception {
        JsonObject exam = server.Store.find("exams", "examStudentId", sitting);
        exam.addProperty("openCut", 1);
        exam.addProperty("cutScreenPassword", "246810");
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        String path = "exam/a/7.1/api/answer-api/getExamStudentCutScreenStatus";
        // route is private, so reflection fetches the current handler for the status path so it
        // can be wrapped and restored.
        server.StandIn.Handler status = (server.StandIn.Handler) route.invoke(null, path);
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch gone = new CountDownLatch(1);
        server.StandIn.on(path, r -> { // the first check is answered only once the screen is gone
            asked.incrementAndGet();
            // Each check blocks here until the latch is released, so the first one is still
            // unanswered while the screen is destroyed.
            gone.await();
            return status.handle(r);
        });
        try {
            ExamRespondActivity page = openPaper();
            page.onWindowFocusChanged(false);
            await(() -> exam.has("cutScreen") && exam.get("cutScreen").getAsBoolean());
            // Five seconds of main-looper time let the first status check go out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            await(() -> asked.get() == 1);
            // Tears the screen down while that first check is still unanswered.
            paper.pause().stop().destroy();
            gone.countDown(); // still locked: the answer asks to check again
            // Four rounds of 300 ms of real sleep plus 6 s of looper time give any follow-up check
            // about 24 s of simulated time to fire, and asked must still be 1.
            for (int i = 0; i < 4; i++) {
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            }
            Thread.sleep(300);
            assertEquals(1, asked.get());
        } finally {
            // Also frees the blocked handler if the try body failed before it counted down.
            gone.countDown();
            server.StandIn.on(path, status);
        }
    }

    /** The option (0 = A) of the question page whose title holds the text, as the page lays it out. */
    static View option(ExamRespondActivity page, String title, int option) {
        ViewPager pager = page.findViewById(R.id.activity_exam_respond_viewpage);
        // Only pages the pager has laid out as children can be found; when no title matches, an
        // AssertionError names the missing page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            TextView t = p.findViewById(R.id.fragment_exam_respond_choice_title);
            if (t != null && t.getText().toString().contains(title)) {
                return ((RecyclerView) p.findViewById(R.id.fragment_exam_respond_choice_recycle)).getChildAt(option);
            }
        }
        throw new AssertionError("no page for " + title);
    }
}
