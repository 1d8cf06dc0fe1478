package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** 错题重做: the list of wrong-question papers to redo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ErrorSubjectRedoFragmentTest {
    private static final String LIST = "exam/a/7.1/api/questionWrong/wrongList";

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    @Test
    public void leavingBeforeTheListAnswersWithNoBodyOnlyTellsTheRequestWasAborted() throws Exception {
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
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
            await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("请求已中断", ShadowToast.getTextOfLatestToast());
        } finally {
            left.countDown();
            server.StandIn.on(LIST, list);
        }
    }
}
