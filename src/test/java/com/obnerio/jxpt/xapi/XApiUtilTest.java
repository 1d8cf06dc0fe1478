/*
 * Checks that xAPI statements are first stored in jxpt_xapi for the signed-in user. sendWaiting
 * then posts them to the server and deletes them, or keeps them when the server can't be reached.
 * Both tests share one server started for the class; the second test stops it and starts a new
 * one.
 */
package com.obnerio.jxpt.xapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The teaching platform's xAPI statements wait in jxpt_xapi until the server has them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XApiUtilTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Test
    public void statementsAreQueuedThenSentAndRemoved() throws Exception {
        LocalStoreTest.resetSingletons();
        String uid = LocalStoreTest.login().getUID();
        // After this single post the count is 2, because signing in already queued one statement:
        // the Logged-in row the test later finds on the server.
        XApiUtil.postXapi("Attended", "进入课程", "course", "201/1", "内科学导论", null, "1", "201", "内科学导论",
                null, null, null, null, null, null, null, null, null, null);
        assertEquals(2, DatabaseHelper.getInstance().jxptXapiDao().getLocalLogsCount(uid));

        // The count is checked as soon as sendWaiting returns, with no waiting, so the send
        // completes on this thread.
        XApiUtil.sendWaiting();

        assertEquals(0, DatabaseHelper.getInstance().jxptXapiDao().getLocalLogsCount(uid));
        List<JsonObject> xapi = ShellTests.rows("xapi");
        // The newest server row has to be the Attended statement, which means the queued rows were
        // posted in order.
        JsonObject last = xapi.get(xapi.size() - 1);
        assertEquals("Attended", last.get("action").getAsString());
        assertEquals(uid, last.get("UserID").getAsString());
        assertTrue(xapi.stream().anyMatch(s -> "Logged-in".equals(s.get("action").getAsString())));
    }

    @Test
    public void statementsStayWhileTheServerIsUnreachable() throws Exception {
        LocalStoreTest.resetSingletons();
        String uid = LocalStoreTest.login().getUID();
        server.StandIn.stop();
        try {
            XApiUtil.sendWaiting();
        } finally {
            // Restarting in finally, on a new free port, keeps a server up for the other test even
            // if sendWaiting throws.
            server.StandIn.pointJvmAt(server.StandIn.start(0));
        }
        // The remaining row is the sign-in statement, still queued after the failed send.
        assertEquals(1, DatabaseHelper.getInstance().jxptXapiDao().getLocalLogsCount(uid));
    }
}
