/*
 * Drives HttpUtil.AddTaskToQueueHeadWithObject against a local server started once for the class,
 * with SyncResultParse parsing the sync answers. The call helper queues one request with task id 5
 * and pumps the main looper until the listener reports. It returns a tag together with the
 * TaskEntity. The tests check that a parsed answer, a refusal message and an HTTP error each reach
 * the expected callback, still carrying the task id and the caller's entity object.
 */
package com.wlx.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rw.learning.zengzhi.parse.SyncResultParse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** HttpUtil's request/answer path against the server stand-in, as the reader's sync code calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    /**
     * Base URL to which each request appends its command name.
     */
    private static final String SYNC = "http://sync.example/books/zzfw_mobile.zaction?command=";

    @BeforeClass
    public static void startServer() throws Exception {
        // The server starts once for the class, and pointJvmAt, given what start returns, sends
        // the JVM's requests to it.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /** Queues the request and waits for the listener; returns "result" or "error" with the entity. */
    private static Object[] call(String command, String json, Object entityObject) throws Exception {
        // The listener may run off the test thread, so the result passes through an atomic
        // reference.
        AtomicReference<Object[]> done = new AtomicReference<>();
        // The JSON body is sent as a single form field named json.
        List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("json", json));
        // Task id 5 and the entity object come back in the TaskEntity handed to the listener,
        // where the tests check them.
        HttpUtil.AddTaskToQueueHeadWithObject(SYNC + command, params, 5, new SyncResultParse(), new TaskEntity.OnResultListener() {
            @Override
            public void onResult(Object result) {
                done.set(new Object[]{"result", result});
            }

            @Override
            public void onError(Object result) {
                done.set(new Object[]{"error", result});
            }
        }, entityObject);
        // Up to 4000 rounds of 5 ms, about 20 seconds, idling the main looper each round so that
        // callbacks posted to it run.
        for (int i = 0; i < 4000 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Null if neither callback came in time, and the caller's first index access then fails.
        return done.get();
    }

    @Test
    public void unbindDeviceAnswerIsParsedAndHandedBack() throws Exception {
        // A fresh object whose identity the entity must keep.
        Object marker = new Object();
        Object[] answer = call("unbindDevice", "{\"UserName\":\"student\",\"Mac\":\"aa:bb\"}", marker);
        assertEquals("result", answer[0]);
        TaskEntity entity = (TaskEntity) answer[1];
        assertEquals(5, entity.taskId);
        // A successful unbind parses to Boolean.TRUE.
        assertEquals(Boolean.TRUE, entity.outObject);
        assertSame(marker, entity.entityObject);
    }

    @Test
    public void refusalReachesOnResultWithTheServersMessage() throws Exception {
        // A refused unbind still goes to onResult, with the server's message instead of a boolean.
        Object[] answer = call("unbindDevice", "{\"UserName\":\"nobody\",\"Mac\":\"aa:bb\"}", null);
        assertEquals("result", answer[0]);
        assertEquals("用户不存在", ((TaskEntity) answer[1]).outObject);
    }

    @Test
    public void httpErrorReachesOnErrorWithoutAnswer() throws Exception {
        Object marker = new Object();
        // An unknown command makes the server answer with an HTTP error.
        Object[] answer = call("noSuchCommand", "{}", marker);
        assertEquals("error", answer[0]);
        TaskEntity entity = (TaskEntity) answer[1];
        assertEquals(5, entity.taskId);
        // On error nothing is parsed, so outObject stays null while the task id and the entity are
        // kept.
        assertNull(entity.outObject);
        assertSame(marker, entity.entityObject);
    }
}
