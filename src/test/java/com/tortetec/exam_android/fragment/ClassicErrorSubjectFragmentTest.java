/*
 * Checks that a ClassicErrorSubjectFragment removed from its host while its type-list request is
 * still waiting shows one toast, the network-error text, once that request ends with an empty
 * body. The route's current handler is read by reflection and replaced by one that blocks on a
 * latch. The finally block puts the original handler back, so later tests get the normal answer.
 */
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

/** The wrong-question book's list of question types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClassicErrorSubjectFragmentTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    @Test
    public void leavingBeforeTheListFailsOnlyTellsOfTheNetworkError() throws Exception {
        String path = "exam/a/7.1/api/questionWrong/typeListAsNum";
        // StandIn.route is private, so it is reached by reflection. Passing null as the receiver
        // to invoke only works because route is a static method.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler types = (server.StandIn.Handler) route.invoke(null, path);
        CountDownLatch left = new CountDownLatch(1);
        server.StandIn.on(path, r -> { // a slow server whose answer then breaks off: no list can be read
            left.await();
            return "";
        });
        try {
            ClassicErrorSubjectFragment list = new ClassicErrorSubjectFragment();
            FragmentActivity host = ExamTests.host(list);
            // commitNow removes the fragment at once, so it is already gone when the latch opens
            // and the answer arrives.
            host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
            left.countDown();
            // The count must be exactly one: the empty answer reaches the removed fragment and is
            // reported once.
            await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        } finally {
            // Counting down a second time does nothing if the try already did it. If the try
            // failed before its own countDown, this releases the blocked handler.
            left.countDown();
            server.StandIn.on(path, types);
        }
    }
}
