package com.rw.learning.platform.common;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static org.junit.Assert.assertTrue;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.db.DBAdapter;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The use of course resources, kept on the device and uploaded when a resource is closed. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsLogUtilTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /** Whether a stored record is of that resource. */
    private static boolean stored(String resource) {
        JSONArray records = DBAdapter.getInstance(BaseApplication.getAppContext()).getStatisticsList();
        for (int i = 0; i < records.length(); i++) {
            if (resource.equals(records.optJSONObject(i).optString("CourseItemID"))) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the uploads to reach the server while the main thread runs nothing, so no answer is taken yet. */
    private static void uploaded(AtomicInteger uploads, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && uploads.get() < count; i++) {
            Thread.sleep(20);
        }
        assertTrue(uploads.get() >= count);
    }

    @Test
    public void aRecordOfALaterUploadThatFailedIsKeptWhenAnEarlierUploadSucceeds() throws Exception {
        PlatformUiTests.newAccount("student", "man76_stat", "123456");
        PlatformUiTests.signIn("man76_stat", "123456");
        Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler statistic = (server.StandIn.Handler) route.invoke(null, "resourceStatistic");
        AtomicInteger uploads = new AtomicInteger();
        try {
            server.StandIn.on("resourceStatistic", r -> {
                if (uploads.incrementAndGet() == 1) { // the first upload is taken
                    return statistic.handle(r);
                }
                return server.StandIn.result(0, "没有记录"); // the second one is refused
            });
            StatisticsLogUtil.saveStatisticsLog("man76", "man76_video", 2, "resource", null, "2026-12-20 10:00:00", "2026-12-20 10:05:00", -1);
            StatisticsLogUtil.sendStatisticsLog(RuntimeEnvironment.getApplication());
            uploaded(uploads, 1);
            // a resource closed before the first answer is taken: its record goes with a second upload
            StatisticsLogUtil.saveStatisticsLog("man76", "man76_ppt", 0, "resource", null, "2026-12-20 10:06:00", "2026-12-20 10:08:00", -1);
            StatisticsLogUtil.sendStatisticsLog(RuntimeEnvironment.getApplication());
            uploaded(uploads, 2);

            await(() -> !stored("man76_video")); // the answers are taken: the first upload's record is cleared
            assertTrue(stored("man76_ppt")); // sent by the refused upload only: kept for the next one
        } finally {
            server.StandIn.on("resourceStatistic", statistic);
        }
    }
}
