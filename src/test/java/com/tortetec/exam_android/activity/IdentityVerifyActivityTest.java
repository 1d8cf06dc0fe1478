/*
 * Drives IdentityVerifyActivity as ExamNoticeActivity opens it, and also through its static
 * launch. enter writes the server's exam row, opens the notice with the exam's window as extras,
 * taps the notice's button, checks the student name in the intent that was started, and builds the
 * identity page from it. The tests check that start is offered inside the window, that the page
 * closes with a toast once the window has passed, and that leaving a protected page reports a
 * single switch to the server.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S1: from the exam notice to the identity check, which lets the student in only within the exam's time (server clock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IdentityVerifyActivityTest {
    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("exams");
    }

    /** The notice of an exam with the given window, as the exam list opens it; its start button tapped. */
    private IdentityVerifyActivity enter(long start, long end) throws Exception {
        // The row carries no timestamps; the exam's window reaches the notice only through the
        // start and end extras.
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'s1',userId:'10001',status:2,"
                + "className:'护理一班',startTime:'08:00',durationMinutes:90,openCut:0}");
        Intent open = new Intent().putExtra("examStudentId", "s1").putExtra("examId", "e1").putExtra("paperId", "p1")
                .putExtra("examPaperId", "e1_p1").putExtra("examSumScore", "100").putExtra("startTimeStamp", start)
                .putExtra("endTimeStamp", end).putExtra("openSwitchScreen", 0).putExtra("examName", "期中考试");
        ExamNoticeActivity notice = Robolectric.buildActivity(ExamNoticeActivity.class, open).setup().get();
        View button = notice.findViewById(R.id.activity_exam_notice_button);
        // The test waits until the button becomes clickable before tapping it.
        await(button::isClickable);
        button.performClick();
        await(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(IdentityVerifyActivity.class.getName(), next.getComponent().getClassName());
        // None of the extras given above holds 李明, so the name comes from what the notice loaded.
        assertEquals("李明", next.getStringExtra("studentName"));
        return Robolectric.buildActivity(IdentityVerifyActivity.class, next).setup().get();
    }

    @Test
    public void duringTheExamTheStudentMayStart() throws Exception {
        long now = System.currentTimeMillis();
        // The clock sits in the middle of the two-hour window.
        IdentityVerifyActivity page = enter(now - HOUR, now + HOUR);
        View start = page.findViewById(R.id.tv_start_exam);
        await(() -> start.getVisibility() == View.VISIBLE && start.isClickable());
    }

    /** Leaving the page with protection on (focus lost, then paused) records one switch, not two. */
    @Test
    public void leavingTheProtectedPageRecordsOneSwitch() throws Exception {
        // This row sets openCut to 1 in place of the 0 written by enter.
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'s1',userId:'10001',status:2,openCut:1}");
        String path = "exam/a/7.1/api/answer-api/saveStudentCutScreenInfo";
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        // route is private, so reflection fetches the current save handler so it can be wrapped
        // and restored.
        server.StandIn.Handler save = (server.StandIn.Handler) route.invoke(null, path);
        java.util.concurrent.atomic.AtomicInteger starts = new java.util.concurrent.atomic.AtomicInteger();
        server.StandIn.on(path, r -> {
            // Only reports of type 1 are counted; every request still passes on to the saved
            // handler.
            if ("1".equals(r.str("type"))) {
                starts.incrementAndGet();
            }
            return save.handle(r);
        });
        try {
            long now = System.currentTimeMillis();
            android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            IdentityVerifyActivity.launch(from, now - HOUR, now + HOUR, "", "李明", "20260101", "护理一班",
                    "期中考试", "e1", "e1_p1", "s1", 1, "p1", 0, "100", "2", "内科学", 0);
            ActivityController<IdentityVerifyActivity> page = Robolectric.buildActivity(IdentityVerifyActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            // Focus loss followed by pause are the two events an app switch produces, and the page
            // must report only one switch between them.
            page.windowFocusChanged(false).pause(); // the student switches to another app
            assertEquals(View.VISIBLE, page.get().findViewById(R.id.layout_qie_ping).getVisibility());
            await(() -> starts.get() > 0);
            // Half a second of real time plus an idle give a second report the chance to arrive
            // before the count is checked.
            Thread.sleep(500);
            ExamTests.idle();
            assertEquals(1, starts.get());
            // Destroyed inside the try, so the saved handler is restored only after the page is
            // gone.
            page.destroy();
        } finally {
            server.StandIn.on(path, save);
        }
    }

    @Test
    public void afterTheExamThePageSaysItIsOver() throws Exception {
        long now = System.currentTimeMillis();
        // The window ended an hour ago, so the page should refuse the student.
        IdentityVerifyActivity page = enter(now - 3 * HOUR, now - HOUR);
        // The test waits for the page to finish on its own before reading the toast.
        await(page::isFinishing);
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
    }
}
