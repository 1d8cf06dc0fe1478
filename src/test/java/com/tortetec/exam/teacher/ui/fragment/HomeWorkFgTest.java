package com.tortetec.exam.teacher.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.host;
import static com.tortetec.exam_android.ExamTests.idle;
import static org.junit.Assert.assertEquals;

/** The teacher's homework tab: its list and pull notice after a request that the network drops. */
public class HomeWorkFgTest extends ExamTests.Teacher {
    private static final String LIST = "exam/js/examTask/list";

    /** The stand-in's own answer to the homework list. */
    private static server.StandIn.Handler served() throws Exception {
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        return (server.StandIn.Handler) route.invoke(null, LIST);
    }

    /** The homework list's requests are cut off (the connection closes with no answer) and counted. */
    private static void dropped(AtomicInteger asked) {
        server.StandIn.on(LIST, r -> {
            asked.incrementAndGet();
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { });
            throw new Error("connection dropped");
        });
    }

    private static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aNextPageThatFailsIsLoadedOnTheNextTry() throws Exception {
        // Twelve homeworks: a first page of ten, then a second of two.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            added.add(ExamTests.row("tTasks", "{\"id\": \"97" + i + "\", \"userId\": \"10002\", \"name\": \"进修作业" + i
                    + "\", \"className\": \"临床一班\", \"beginCreateDate\": \"2020-01-01 08:00\", \"endCreateDate\": \"2099-01-01 08:00\"}"));
        }
        server.StandIn.Handler served = served();
        AtomicInteger asked = new AtomicInteger();
        try {
            FragmentActivity tab = host(new HomeWorkFg());
            RecyclerView list = tab.findViewById(R.id.recyclerView);
            awaitTicking(() -> list.getAdapter().getItemCount() - 2 == 10);
            dropped(asked);
            loadMore(list);
            awaitTicking(() -> asked.get() > 0);

            // Scrolled to the end again (until the list takes it): the second page comes.
            server.StandIn.on(LIST, served);
            awaitTicking(() -> {
                loadMore(list);
                return list.getAdapter().getItemCount() - 2 == 12;
            });
        } finally {
            server.StandIn.on(LIST, served);
            server.Store.table("tTasks").removeAll(added);
        }
    }

    @Test
    public void aPullOnTheEmptyNoticeThatFailsComesToRest() throws Exception {
        Const.setUserIdNew("10003"); // a teacher with no homework: the tab shows its pull notice
        server.StandIn.Handler served = served();
        AtomicInteger asked = new AtomicInteger();
        // The clock runs while the main thread idles, as on a device: the notice's header scrolls by a Scroller that reposts itself.
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                    Thread.sleep(2);
                }
            } catch (InterruptedException stopped) {
                // the test is over
            }
        });
        try {
            FragmentActivity tab = host(new HomeWorkFg());
            PtrFrameLayout notice = tab.findViewById(R.id.homework_fg_notice);
            await(() -> notice.isShown());
            dropped(asked);
            clock.start();
            notice.autoRefresh();
            await(() -> asked.get() > 0);
            await(() -> (byte) ReflectionHelpers.getField(notice, "mStatus") == PtrFrameLayout.PTR_STATUS_INIT);
        } finally {
            clock.interrupt();
            clock.join();
            server.StandIn.on(LIST, served);
        }
    }

    @Test
    public void leavingBeforeTheListAnswersWithNoBodyOnlyTellsTheRequestWasAborted() throws Exception {
        server.StandIn.Handler served = served();
        CountDownLatch left = new CountDownLatch(1);
        server.StandIn.on(LIST, r -> { // a slow server that then answers 404, which gives no body
            left.await();
            return null;
        });
        try {
            HomeWorkFg tab = new HomeWorkFg();
            FragmentActivity host = host(tab);
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("请求已中断", ShadowToast.getTextOfLatestToast());
        } finally {
            left.countDown();
            server.StandIn.on(LIST, served);
        }
    }
}
