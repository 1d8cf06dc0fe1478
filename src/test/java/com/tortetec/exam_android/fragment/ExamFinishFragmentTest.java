/*
 * Drives ExamFinishFragment, the list of handed-in exams, through paging, search after paging, a
 * failed next page, refused and failing list answers, and a request that outlives the tab. The
 * last test follows the path from the first row to its analysis and then to its answered paper.
 * Setup and teardown both call ExamTests.seeded for the exams and examAnswers tables. Tests that
 * change the server swap the exam/list handler by reflection and restore it in finally. shown()
 * hides and then shows the tab, and row() lays the list out at a fixed size so its rows exist
 * before they are searched.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.EaxmAnalysisActivity;
import com.tortetec.exam_android.activity.ExamDetailActivity;
import com.tortetec.exam_android.adapter.ExamFinishAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** S5 (older screens, 我的考试): the list of the seeded student's handed-in exam shows its analysis, then its paper with the answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamFinishFragmentTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // The paging tests rely on the seeded tables holding one listed exam, 内科学期中考试, which the
        // asserts expect first.
        ExamTests.seeded("exams", "examAnswers");
    }

    @After
    public void tearDown() throws Exception {
        // Called again after each test, so the rows the paging tests add do not carry over.
        ExamTests.seeded("exams", "examAnswers");
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        for (int i = 1; i <= 11; i++) { // with the seeded one, twelve handed-in exams: two pages
            // Eleven rows e1 to e11 for user 10001 with status 3 are listed in the same tab as the
            // seeded exam.
            ExamTests.row("exams", "{id:'e" + i + "',name:'考试" + i + "',examStudentId:'s" + i + "',userId:'10001',status:3,"
                    + "startTime:'2026-11-01 08:00',endTime:'2026-11-01 10:00'}");
        }
        FragmentActivity host = shown(new ExamFinishFragment());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        ExamFinishAdapter exams = (ExamFinishAdapter) list.getAdapter();
        // Ten rows is the first page: twelve rows split into 10 and 2.
        await(() -> exams.getData().size() == 10);
        list.scrollToPosition(9); // the user scrolls to the end, which asks for page 2
        // row(list) forces a layout so the scroll takes effect and load-more can fire. The wait
        // ends when page 2 has been appended and the count is 12.
        await(() -> row(list) != null && exams.getData().size() == 12);
        // The seeded exam stays first and 考试11 is last, so page 2 was added below page 1 rather
        // than replacing it.
        assertEquals("内科学期中考试", exams.getData().get(0).name);
        assertEquals("考试11", exams.getData().get(11).name);
    }

    @Test
    public void aSearchAfterTheNextPageShowsItsFirstPage() throws Exception {
        for (int i = 1; i <= 11; i++) {
            ExamTests.row("exams", "{id:'e" + i + "',name:'考试" + i + "',examStudentId:'s" + i + "',userId:'10001',status:3,"
                    + "startTime:'2026-11-01 08:00',endTime:'2026-11-01 10:00'}");
        }
        ExamFinishFragment tab = new ExamFinishFragment();
        RecyclerView list = shown(tab).findViewById(R.id.recyclerView);
        ExamFinishAdapter exams = (ExamFinishAdapter) list.getAdapter();
        await(() -> exams.getData().size() == 10);
        list.scrollToPosition(9);
        await(() -> row(list) != null && exams.getData().size() == 12);
        // A search for 内科 after both pages are loaded must drop all twelve rows and show only the
        // one matching exam.
        tab.refreshUI("内科", true); // 搜索 on the exam screen, as its popup gives the name
        await(() -> exams.getData().size() == 1);
        assertEquals("内科学期中考试", exams.getData().get(0).name);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        for (int i = 1; i <= 11; i++) {
            ExamTests.row("exams", "{id:'e" + i + "',name:'考试" + i + "',examStudentId:'s" + i + "',userId:'10001',status:3,"
                    + "startTime:'2026-11-01 08:00',endTime:'2026-11-01 10:00'}");
        }
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        String path = "exam/a/7.1/api/exam/list";
        server.StandIn.Handler exams = (server.StandIn.Handler) route.invoke(null, path);
        // CopyOnWriteArrayList lets the handler add entries while the test thread compares the
        // list.
        List<String> asked = new CopyOnWriteArrayList<>();
        server.StandIn.on(path, r -> {
            asked.add(r.params.get("pageNo"));
            // The second request is the first ask for page 2, so only that one fails. The third,
            // the retry of page 2, goes to the original handler.
            if (asked.size() == 2) {
                throw new IllegalStateException("down"); // page 2 fails once: 500 with no list
            }
            return exams.handle(r);
        });
        try {
            RecyclerView list = shown(new ExamFinishFragment()).findViewById(R.id.recyclerView);
            ExamFinishAdapter rows = (ExamFinishAdapter) list.getAdapter();
            await(() -> rows.getData().size() == 10);
            list.scrollToPosition(9); // at the end again after the failure, load-more asks once more
            await(() -> row(list) != null && rows.getData().size() == 12);
            // The order 1, 2, 2 shows that the failed page was asked for again rather than
            // skipped.
            assertEquals(Arrays.asList("1", "2", "2"), asked);
        } finally {
            server.StandIn.on(path, exams);
        }
    }

    @Test
    public void aRefusedListEndsTheLoadingAndAddsNoRow() throws Exception {
        answered(r -> {
            // result(0, "") builds the answer object, and the added msg gives the tab the refusal
            // text it must toast.
            JsonObject refused = server.StandIn.result(0, "");
            refused.addProperty("msg", "暂时无法查看");
            return refused;
        }, "暂时无法查看");
    }

    @Test
    public void aServerErrorEndsTheLoading() throws Exception {
        answered(r -> {
            throw new IllegalStateException("down"); // the stand-in answers 500 with no list
        }, "请求已中断");
    }

    @Test
    public void leavingBeforeTheListAnswersWithNoBodyOnlyTellsTheRequestWasAborted() throws Exception {
        String path = "exam/a/7.1/api/exam/list";
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler exams = (server.StandIn.Handler) route.invoke(null, path);
        CountDownLatch left = new CountDownLatch(1);
        server.StandIn.on(path, r -> { // a slow server that then answers 404, which gives no body
            left.await();
            return null;
        });
        try {
            ExamFinishFragment tab = new ExamFinishFragment();
            FragmentActivity host = shown(tab);
            // commitNow removes the tab before the latch opens, so the null answer reaches a
            // removed tab.
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            // The tab asks once here, so one toast is expected.
            await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("请求已中断", ShadowToast.getTextOfLatestToast());
        } finally {
            left.countDown();
            server.StandIn.on(path, exams);
        }
    }

    /**
     * With the server's list answered so: the tab, chosen, takes its loading dialog down, tells the given text and
     * shows no row; pulled down, its header goes back up.
     */
    private static void answered(server.StandIn.Handler answer, String told) throws Exception {
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        String path = "exam/a/7.1/api/exam/list";
        server.StandIn.Handler exams = (server.StandIn.Handler) route.invoke(null, path);
        server.StandIn.on(path, answer);
        try {
            FragmentActivity host = shown(new ExamFinishFragment());
            // The told text as the latest toast shows the failed answer was handled. The dialog
            // and row checks then confirm that loading ended.
            await(() -> told.equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the one the tab showed while loading, and it must be closed
            // even though the list failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // No row may be added from a refused or failed answer.
            assertEquals(0, ((ExamFinishAdapter) ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
            PtrFrameLayout pull = host.findViewById(R.id.refreshLayout);
            // After the reset, the second wait needs a new toast from the pull-to-refresh request,
            // not the one left from the first load.
            ShadowToast.reset();
            // Advancing the shadow clock 20 ms for every 2 ms of real sleep lets the header's
            // clock-driven movement go on while the test waits.
            Thread clock = new Thread(() -> { // the header moves by the clock, as on a device
                try {
                    while (true) {
                        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                        Thread.sleep(2);
                    }
                } catch (InterruptedException stopped) {
                    // the pull is over
                }
            });
            clock.start();
            try {
                // autoRefresh pulls the header down and sends the list request again through the
                // same failing handler.
                pull.autoRefresh(true);
                // Both are needed: the refresh must toast the same text and also bring the header
                // back to rest.
                await(() -> told.equals(ShadowToast.getTextOfLatestToast()) && PlatformUiTests.atRest(pull));
            } finally {
                // The interrupt ends the loop through InterruptedException, and join waits so no
                // clock thread is still running after the test.
                clock.interrupt();
                clock.join();
            }
        } finally {
            server.StandIn.on(path, exams);
        }
    }

    /** The tab in a host screen, chosen as the exam screen chooses it (kept hidden until then, which loads it). */
    private static FragmentActivity shown(ExamFinishFragment tab) {
        FragmentActivity host = ExamTests.host(tab);
        // Each step is committed with commitNow, so the hide is applied before the show. Without
        // the hide, show on an already visible tab would change nothing.
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        return host;
    }

    @Test
    public void aHandedInExamShowsItsAnalysisAndPaper() throws Exception {
        // the exam screen keeps this tab hidden until it is chosen, which loads it
        ExamFinishFragment tab = new ExamFinishFragment();
        FragmentActivity host = ExamTests.host(tab);
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> row(list) != null);
        // The first row must be the seeded exam, with the done label in its progress title.
        assertEquals("内科学期中考试", ((TextView) row(list).findViewById(R.id.test_title)).getText().toString());
        assertEquals("已完成", ((TextView) row(list).findViewById(R.id.progressbar_title)).getText().toString());
        // the analysis as a tap on the row opens it
        Intent open = new Intent(host, EaxmAnalysisActivity.class).putExtra("examId", "702").putExtra("examStudentId", "7021")
                .putExtra("isViewPaper", 1);

        // setup() takes the activity through create, start and resume, so the analysis request
        // starts. The score text then arrives later, hence the wait.
        EaxmAnalysisActivity analysis = Robolectric.buildActivity(EaxmAnalysisActivity.class, open).setup().get();
        TextView score = analysis.findViewById(R.id.tv_number);
        // The score 5.0 and the count 共2道 come from the seeded answers for sitting 7021 of exam
        // 702.
        await(() -> "5.0".equals(score.getText().toString()));
        assertEquals("共2道", ((TextView) analysis.findViewById(R.id.tv_count)).getText().toString());
        analysis.findViewById(R.id.tv_find_detail).performClick();
        // The tv_find_detail click must start ExamDetailActivity, and its intent is reused to
        // build that activity.
        Intent paper = shadowOf(analysis).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), paper.getComponent().getClassName());

        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, paper).setup().get();
        View decor = detail.getWindow().getDecorView();
        await(() -> ExamTests.find(decor, "原发性高血压最常见的死亡原因是") != null);
        // 1/2 is the position text of the first of the paper's two questions.
        assertNotNull(ExamTests.find(decor, "1/2"));
    }

    private static View row(RecyclerView list) {
        // Measuring and laying out at 480 by 800 by hand makes the RecyclerView create its child
        // rows without a real frame. This runs on every call, so newly loaded data is laid out
        // too.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a test_title view count as exam rows, and the first one
            // found is returned.
            if (list.getChildAt(i).findViewById(R.id.test_title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
