package com.common.xapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.obnerio.database.DatabaseHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.Store;

/** The xAPI statements of the reader: queued in table xapi, sent in batches to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XApiUtilTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    private static XApiBean statement(String action, String book) {
        BookInfo info = new BookInfo();
        info.setBookName(book);
        info.setIsbn("978-7-117-00000-0");
        return XApiBean.builder().action(action).actionName("阅读").activityId("b1")
                .activityType("book").activityName(book).bookInfo(info).build();
    }

    /** Waits until nothing of the (logged-out) user is queued any more; returns what is left. */
    private static int awaitQueueEmpty() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        int left;
        while ((left = DatabaseHelper.getInstance().xapiDao().getLocalLogs("").size()) > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return left;
    }

    private static List<JsonObject> received(String action) {
        synchronized (Store.class) {
            return Store.table("xapi").stream().filter(s -> action.equals(s.get("action").getAsString())).collect(java.util.stream.Collectors.toList());
        }
    }

    @Test
    public void statementWaitsInTheQueueUntilPostLocalStatementSendsIt() throws Exception {
        XApiUtil.postStatement(statement("Attended", "内科学"));
        assertEquals(1, DatabaseHelper.getInstance().xapiDao().getLocalLogs("").size());
        assertTrue(received("Attended").isEmpty());

        XApiUtil.postLocalStatement();
        assertEquals(0, awaitQueueEmpty());
        JsonObject sent = received("Attended").get(0);
        assertEquals("内科学", sent.getAsJsonObject("bookInfo").get("bookName").getAsString());
        assertEquals("b1", sent.get("activityId").getAsString());
    }

    @Test
    public void reachingThePostCountSendsTheBatchAtOnce() throws Exception {
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putInt("xpaiPostCount", 2);
        XApiUtil.postStatementList(Arrays.asList(statement("Downloaded", "外科学"), statement("Downloaded", "儿科学")));
        assertEquals(0, awaitQueueEmpty());
        assertEquals(2, received("Downloaded").size());
    }
}
