/*
 * Loads the answer statistics page, then makes the server refuse the type-analysis list and checks
 * that a pull-down refresh still stops. The route's current handler is read through reflection
 * before it is replaced. The finally block puts that handler back and cleans up the clock, so
 * later tests get the normal answer.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;

import com.elnelio.common.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** S10, the answer statistics page: pulling it down to refresh comes to rest whatever the server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AnswerActivityTest {

    @Test
    public void aRefreshTheServerRefusesStillComesToRest() throws Exception {
        ExamTests.begin();
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        PtrClassicFrameLayout refresh = page.findViewById(R.id.refreshLayout);
        android.widget.TextView count = page.findViewById(R.id.tv_count);
        await(() -> count.getText().toString().startsWith("共")); // the first load is in
        // route is private, so reflection fetches the handler now serving the list path, to
        // restore it after the test.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        String path = "exam/a/7.1/api/exam/typeAnalysisList";
        server.StandIn.Handler list = (server.StandIn.Handler) route.invoke(null, path);
        server.StandIn.on(path, r -> { // the server refuses the refresh
            com.google.gson.JsonObject o = server.StandIn.result(0, "服务器繁忙");
            o.addProperty("msg", "服务器繁忙");
            return o;
        });
        PlatformUiTests.tickClock(); // the header scrolls by the clock
        try {
            refresh.autoRefresh(true); // pulled down
            // Passes only if refreshing ends within await's 200 rounds, even though the refresh
            // got a result of 0.
            await(() -> !refresh.isRefreshing());
        } finally {
            server.StandIn.on(path, list);
            PlatformUiTests.cleanUp();
        }
    }
}
