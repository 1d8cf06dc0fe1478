/*
 * Tests how XApiUtil queues reader statements in the local xapi table and sends them to the server
 * started in startServer. What the server received is read back from Store's xapi table. Each test
 * starts logged out, and the queue is read through getLocalLogs with the same argument each time.
 * One test shows that a single statement stays queued until postLocalStatement. The other shows
 * that with xpaiPostCount set to 2, a two-statement list is sent without a separate send call.
 */
package com.common.xapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.obnerio.database.DatabaseHelper;

import org.junit.Before;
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
        // start(0) returns the port the server listens on, and pointJvmAt is given that port.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Before
    public void loggedOut() {
        com.obnerio.database.service.UserService.getInstance().logoutUser(); // the queue of no user, whoever an earlier test signed in
    }

    /**
     * Builds an "Attended" statement with action name "阅读" for a book activity. The activity id
     * lets each test pick out only its own rows from the shared Store table.
     */
    private static XApiBean statement(String activityId, String book) {
        BookInfo info = new BookInfo();
        info.setBookName(book);
        info.setIsbn("978-7-117-00000-0");
        return XApiBean.builder().action("Attended").actionName("阅读").activityId(activityId)
                .activityType("book").activityName(book).bookInfo(info).build();
    }

    /** Waits until nothing of the (logged-out) user is queued any more; returns what is left. */
    private static int awaitQueueEmpty() throws Exception {
        int left = 0;
        // The size is re-read in the loop condition every 20 ms, for up to 1000 rounds (about 20
        // seconds). The method returns the last count seen, which is 0 once the queue has drained.
        for (int i = 0; i < 1000 && (left = DatabaseHelper.getInstance().xapiDao().getLocalLogs("").size()) > 0; i++) {
            Thread.sleep(20);
        }
        return left;
    }

    private static List<JsonObject> received(String activityId) {
        // Holds the Store class monitor while the table is streamed and copied into a new list.
        synchronized (Store.class) {
            return Store.table("xapi").stream().filter(s -> activityId.equals(s.get("activityId").getAsString()))
                    .collect(java.util.stream.Collectors.toList());
        }
    }

    @Test
    public void statementWaitsInTheQueueUntilPostLocalStatementSendsIt() throws Exception {
        // The queue may already hold statements, so the expected count is taken relative to what
        // was waiting.
        int waiting = DatabaseHelper.getInstance().xapiDao().getLocalLogs("").size();
        XApiUtil.postStatement(statement("xapi-test-1", "内科学"));
        assertEquals(waiting + 1, DatabaseHelper.getInstance().xapiDao().getLocalLogs("").size());
        // postStatement on its own only queues: nothing with this activity id may have reached the
        // server yet.
        assertTrue(received("xapi-test-1").isEmpty());

        XApiUtil.postLocalStatement();
        assertEquals(0, awaitQueueEmpty());
        JsonObject sent = received("xapi-test-1").get(0);
        assertEquals("内科学", sent.getAsJsonObject("bookInfo").get("bookName").getAsString());
        assertEquals("Attended", sent.get("action").getAsString());
    }

    @Test
    public void reachingThePostCountSendsTheBatchAtOnce() throws Exception {
        // With the post count at 2, the two queued statements reach the threshold, so the queue
        // must drain without a postLocalStatement call.
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putInt("xpaiPostCount", 2);
        XApiUtil.postStatementList(Arrays.asList(statement("xapi-test-2", "外科学"), statement("xapi-test-2", "儿科学")));
        assertEquals(0, awaitQueueEmpty());
        assertEquals(2, received("xapi-test-2").size());
    }
}
