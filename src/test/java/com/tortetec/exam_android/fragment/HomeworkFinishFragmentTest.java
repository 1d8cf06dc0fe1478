/*
 * Checks the handed-in homework list: each row opens its own analysis, search and paging work
 * together, a failed next page is asked for again, and leaving before the list answers only
 * reports an aborted request. A rule empties the task and attempt tables, and the Hawk values the
 * analysis reads are saved in setUp and put back in hawkBack, so tests do not leak into one
 * another. Helpers seed rows, open a row's analysis through its dialog, and scroll to the end to
 * trigger load-more. Two tests wrap the server's list handler and always restore it in finally.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.utils.HawkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** 我的作业's 已完成 list: a handed-in homework's 查看未答题 opens that homework's analysis (analysisList), not another's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeworkFinishFragmentTest {

    /**
     * Empties these tables around each test, so the rows each test seeds are the only ones listed.
     */
    @Rule
    public final TestRule kept = CourseTests.emptied("examTasks", "homeworkAttempts");

    private String examId;
    private String examStudentId;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Opening an analysis writes these two stored values; keeping them here lets hawkBack
        // restore them after the test.
        examId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamId();
        examStudentId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamStudentId();
    }

    @After
    public void hawkBack() {
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(examId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(examStudentId);
    }

    /** A homework the student handed in, with its one attempt's score. */
    private static void handedIn(String id, String name, String score) {
        // Status 3 with joined 1 and one attempt makes the row count as handed in; examStudentId
        // is the id plus 1, for example h-a1.
        ExamTests.row("examTasks", "{id:'" + id + "',name:'" + name + "',examStudentId:'" + id + "1',userId:'" + ExamTests.STUDENT
                + "',status:3,joined:1,questionTotal:'2',totalScore:'10',answerNum:1,frequencyNum:1}");
        // The attempt is tied to the homework by manyExamId and examStudentId; its manyScoreTotal
        // is what the analysis list shows.
        ExamTests.row("homeworkAttempts", "{manyExamId:'" + id + "',examStudentId:'" + id + "1',frequencyNum:'1',manyScoreTotal:'" + score
                + "',answerStartTime:'2026-12-01 08:00:00',answerEndTime:'2026-12-01 08:30:00'}");
    }

    /** The analysis that 查看未答题 of the list's row of this homework opens: the score its list shows. */
    private static String analysisScore(FragmentActivity host, String name) throws InterruptedException {
        // Tapping the row opens a dialog; the second tap picks its view-unanswered entry.
        ShellTests.tapOn(ExamTests.find(host.findViewById(R.id.recyclerView), name));
        ShellTests.tapOn(ExamTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看未答题"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeWorkAnalysisActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<HomeWorkAnalysisActivity> analysis = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, opened).setup();
        try {
            RecyclerView attempts = analysis.get().findViewById(R.id.rv_List);
            await(() -> ExamTests.showsARow(attempts));
            // Reads the score text of the analysis list's first row, the one attempt seeded for
            // that homework.
            return ((android.widget.TextView) attempts.getChildAt(0).findViewById(R.id.tv_point)).getText().toString();
        } finally {
            analysis.pause().stop().destroy(); // it leaves the event bus
        }
    }

    @Test
    public void eachHandedInHomeworkOpensItsOwnAnalysis() throws Exception {
        handedIn("h-a", "第三章作业", "6.0");
        handedIn("h-b", "第四章作业", "8.0");
        // host attaches the fragment to an activity and starts its first load.
        FragmentActivity host = ExamTests.host(new HomeworkFinishFragment());
        View list = host.findViewById(R.id.recyclerView);
        await(() -> ExamTests.find(list, "第四章作业") != null);
        // Opening the second homework and then the first catches a screen that reuses ids from
        // whichever homework was opened before.
        assertEquals("8.0", analysisScore(host, "第四章作业"));
        assertEquals("6.0", analysisScore(host, "第三章作业")); // not the one opened (or handed in) last
    }

    /** Handed-in homework of the student, named name1, name2, ... */
    private static void homework(String name, int count) {
        for (int i = 1; i <= count; i++) {
            ExamTests.row("examTasks", "{id:'" + name + i + "',name:'" + name + i + "',examStudentId:'" + name + i + "s',userId:'"
                    + ExamTests.STUDENT + "',status:3,joined:1,questionTotal:'2',totalScore:'10',answerNum:1,frequencyNum:1}");
        }
    }

    /** The list scrolled to its last row, which asks for the next page (after the tab's second of delay). */
    private static void scrollToTheEnd(HomeworkFinishFragment tab) {
        // Scrolling to the last loaded row is what makes the list ask for its next page.
        tab.recyclerView.scrollToPosition(tab.homeworkFinishAdapter.getData().size() - 1);
        ExamTests.idle();
        // The tab waits a second before loading more, so the main looper's clock is moved on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean allNamed(HomeworkFinishFragment tab, String name) {
        // True when every loaded row's name starts with the given prefix; for an empty list it is
        // also true.
        return tab.homeworkFinishAdapter.getData().stream().allMatch(e -> e.name.startsWith(name));
    }

    @Test
    public void theNextPageOfASearchKeepsTheSearch() throws Exception {
        homework("内科作业", 3);
        homework("护理作业", 12);
        HomeworkFinishFragment tab = new HomeworkFinishFragment();
        FragmentActivity host = ExamTests.host(tab);
        // Fifteen rows are seeded but the first page holds 10, so later pages must come from
        // load-more.
        await(() -> tab.homeworkFinishAdapter.getData().size() == 10);
        // Sends the search the way the parent screen does: a broadcast on the tab's action
        // carrying the name.
        host.sendBroadcast(new Intent("finsh").putExtra("name", "护理")); // 我的作业's search, as its tabs send it
        await(() -> allNamed(tab, "护理"));
        scrollToTheEnd(tab);
        await(() -> tab.homeworkFinishAdapter.getData().size() > 10);
        // Only 12 rows match, so the second page brings 2 more; 15 would mean the search was
        // dropped on paging.
        assertEquals(12, tab.homeworkFinishAdapter.getData().size());
        assertTrue(allNamed(tab, "护理"));
    }

    @Test
    public void aSearchAfterSeveralPagesShowsItsFirstPage() throws Exception {
        homework("内科作业", 3);
        homework("护理作业", 12);
        HomeworkFinishFragment tab = new HomeworkFinishFragment();
        FragmentActivity host = ExamTests.host(tab);
        await(() -> tab.homeworkFinishAdapter.getData().size() == 10);
        scrollToTheEnd(tab);
        // Two pages loaded without a search: 10 plus the remaining 5.
        await(() -> tab.homeworkFinishAdapter.getData().size() == 15);
        host.sendBroadcast(new Intent("finsh").putExtra("name", "护理"));
        await(() -> allNamed(tab, "护理"));
        // After searching, the list restarts at its first page: 10 of the 12 matches, not every
        // page loaded before.
        assertEquals(10, tab.homeworkFinishAdapter.getData().size());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        homework("护理作业", 12);
        String path = "exam/a/7.1/api/examTask/list";
        // route is private; calling it by reflection fetches the current handler for the path, so
        // it can be wrapped below and restored afterwards.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler list = (server.StandIn.Handler) route.invoke(null, path);
        List<String> asked = new CopyOnWriteArrayList<>();
        // Records each requested pageNo; the first and fourth calls go to the real handler, the
        // second and third fail.
        server.StandIn.on(path, r -> {
            asked.add(r.params.get("pageNo"));
            if (asked.size() == 3) {
                throw new IllegalStateException("down"); // then a server error: 500 with no list
            }
            return asked.size() == 2 ? "" : list.handle(r); // page 2's answer first breaks off: no list can be read
        });
        try {
            HomeworkFinishFragment tab = new HomeworkFinishFragment();
            ExamTests.host(tab);
            await(() -> tab.homeworkFinishAdapter.getData().size() == 10);
            // Two rounds, one per failure: each scroll must send exactly one more request before
            // the next round.
            for (int failed = 2; failed <= 3; failed++) {
                scrollToTheEnd(tab);
                int asking = failed;
                await(() -> asked.size() == asking);
                ExamTests.idle();
            }
            scrollToTheEnd(tab); // at the end again after each failure, load-more asks once more
            await(() -> tab.homeworkFinishAdapter.getData().size() == 12);
            // Page 1 loads, page 2 fails twice, and the third try at page 2 succeeds, giving 12
            // rows.
            assertEquals(Arrays.asList("1", "2", "2", "2"), asked);
        } finally {
            // Puts the real handler back, even when the test fails.
            server.StandIn.on(path, list);
        }
    }

    @Test
    public void leavingBeforeTheListAnswersWithNoBodyOnlyTellsTheRequestWasAborted() throws Exception {
        String path = "exam/a/7.1/api/examTask/list";
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler list = (server.StandIn.Handler) route.invoke(null, path);
        CountDownLatch left = new CountDownLatch(1);
        // The handler blocks until the test releases it, so the request is still open when the
        // fragment is removed.
        server.StandIn.on(path, r -> { // a slow server that then answers 404, which gives no body
            left.await();
            return null;
        });
        try {
            HomeworkFinishFragment tab = new HomeworkFinishFragment();
            FragmentActivity host = ExamTests.host(tab);
            // commitNow removes the fragment at once, before the blocked request has returned.
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            // Exactly one toast, so leaving yields just the aborted message and no second error
            // report.
            await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("请求已中断", ShadowToast.getTextOfLatestToast());
        } finally {
            left.countDown();
            server.StandIn.on(path, list);
        }
    }
}
