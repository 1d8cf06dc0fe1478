/*
 * Checks how ErrorSubjectRedoFragment handles a wrong-list answer that arrives after the fragment
 * is removed. Each test fetches the list route's handler by reflection and installs one that waits
 * on a latch. It then removes the fragment with commitNow, opens the latch, and restores the
 * original handler in finally. With a null answer the screen must only raise the aborted-request
 * toast. When a paper and its question are already stored, the late answer must instead put a new
 * adapter on the list.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** 错题重做: the list of wrong-question papers to redo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ErrorSubjectRedoFragmentTest {
    /**
     * The one route both tests use to look up the original handler, install their replacement and
     * restore it afterwards.
     */
    private static final String LIST = "exam/a/7.1/api/questionWrong/wrongList";

    /**
     * A JUnit rule built by CourseTests.emptied for the wrongPapers table, which the second test
     * writes a row into.
     */
    @Rule
    public final TestRule kept = CourseTests.emptied("wrongPapers");

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    @Test
    public void leavingBeforeTheListAnswersWithNoBodyOnlyTellsTheRequestWasAborted() throws Exception {
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        // Kept so the finally block can put this exact handler back on the route.
        server.StandIn.Handler list = (server.StandIn.Handler) route.invoke(null, LIST);
        CountDownLatch left = new CountDownLatch(1);
        server.StandIn.on(LIST, r -> { // a slow server that then answers 404, which gives no body
            left.await();
            return null;
        });
        try {
            ErrorSubjectRedoFragment tab = new ErrorSubjectRedoFragment();
            FragmentActivity host = ExamTests.host(tab); // asks for the list when shown and when resumed
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            // Two toasts are expected because the fragment asks twice, and both blocked requests
            // get the null answer when the latch opens. The latest toast must be the
            // aborted-request text.
            await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("请求已中断", ShadowToast.getTextOfLatestToast());
        } finally {
            left.countDown();
            server.StandIn.on(LIST, list);
        }
    }

    @Test
    public void leavingBeforeTheListAnswersWithADownloadedPaperShowsNoError() throws Exception {
        // One wrong-question paper, wp1, owned by ExamTests.STUDENT with status 1, so the list
        // answer can name a paper that has stored questions.
        ExamTests.row("wrongPapers", "{id:'wp1',name:'内科错题卷',userId:'" + ExamTests.STUDENT + "',status:1}");
        Subject q = new Subject();
        q.id = "q1";
        q.name = "高血压最常见的死亡原因是";
        q.type = "Choice";
        new SubjectService().insert(Collections.singletonList(q), "wp1"); // the paper was downloaded before
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler list = (server.StandIn.Handler) route.invoke(null, LIST);
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        server.StandIn.on(LIST, r -> { // the first ask answers at once, the second once the screen is left
            // getAndIncrement returns the old count. The first request sees 0 and passes straight
            // through. The second sees 1 and waits for the latch.
            if (asked.getAndIncrement() > 0) {
                left.await();
            }
            // Delegating to the original handler means both answers carry the same list the route
            // would normally give.
            return list.handle(r);
        });
        try {
            ErrorSubjectRedoFragment tab = new ErrorSubjectRedoFragment();
            FragmentActivity host = ExamTests.host(tab); // asks for the list when shown and when resumed
            RecyclerView papers = tab.getView().findViewById(R.id.recyclerView);
            // Waiting for an adapter lets the first, unblocked answer land before the fragment is
            // removed.
            await(() -> papers.getAdapter() != null);
            // Kept so the test can tell when a later answer has replaced it.
            RecyclerView.Adapter<?> first = papers.getAdapter();
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            // The second answer arrives after removal and must still install a different adapter
            // on the same RecyclerView. No toast is checked here.
            await(() -> papers.getAdapter() != first);
        } finally {
            // Releases the blocked second request even if an assertion failed before the countDown
            // in the try.
            left.countDown();
            server.StandIn.on(LIST, list);
        }
    }
}
