/*
 * Checks BaseActivity's call queues end to end. A retrofit login Call is built through
 * NetworkService and handed to a minimal Screen subclass. The call goes to a local server started
 * once for the class, and its outcome lands in a Heard listener as a one-line string. Tests pump
 * the main looper while waiting because the answer is taken there. The last test finishes the
 * screen before pumping and expects nothing to arrive.
 */
package com.rw.learning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.obnerio.elearning.R;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.zengzhi.login.UserBean;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

/** The base screens' call queue: a call reaches the server stand-in and its answer reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityCallQueueTest {

    /**
     * The command query parameter picks the server's handler; replacing its value gives an address
     * the server does not route.
     */
    private static final String LOGIN = "http://jxpt.publisher.example/books/zzfw_mobile.zaction?command=singleLogin";

    /**
     * Public and static so Robolectric can instantiate it; the three hooks stay empty because only
     * the queue methods are exercised.
     */
    public static class Screen extends BaseActivity {
        @Override protected void findView() { }
        @Override protected void setListener() { }
        @Override protected void initData() { }
    }

    static class Heard implements NetRequestListener<UserBean<String>> {
        /**
         * Null until a callback runs; both callbacks overwrite it, and waitFor and the assertions
         * poll it.
         */
        String what;

        @Override
        public void onRequestFail(int code, int taskId, String message) {
            what = "fail " + taskId + " " + message;
        }

        @Override
        public void onRequestSuc(int code, int taskId, Response<UserBean<String>> response) {
            // Reads the user name from the body, so a success without a body would throw here
            // instead of setting what.
            what = "ok " + taskId + " " + response.body().getUserName();
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        // start(0) takes any free port, and pointJvmAt aims the JVM's requests at it, once for
        // every test in the class.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    private static Call<UserBean<String>> login(String name, String password) throws Exception {
        return call(LOGIN, name, password);
    }

    private static Call<UserBean<String>> call(String url, String name, String password) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The credentials travel as one JSON string under the json key, built with the UserName
        // and Password fields.
        params.put("json", new JSONObject().put("UserName", name).put("Password", password).toString());
        return NetworkService.getInstance().getAPI().login(url, params);
    }

    private static void waitFor(Heard heard) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, ending as soon as either callback has
        // written what.
        for (int i = 0; i < 500 && heard.what == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answerReachesTheListenerWithItsTask() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Heard heard = new Heard();
        screen.addToNonUiCallEnqueue(login("student", "123456"), screen, false, heard, BasicConfig.TASK_ID2);
        waitFor(heard);
        // The expected text shows the task id passed in, TASK_ID2 giving 2, coming back unchanged
        // with the answer.
        assertEquals("ok 2 student", heard.what);
    }

    @Test
    public void refusalBringsTheServersMessage() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Heard heard = new Heard();
        screen.addToNonUiCallEnqueue(login("student", "wrong"), screen, false, heard, BasicConfig.TASK_ID1);
        waitFor(heard);
        assertEquals("fail 1 用户名或密码错误", heard.what);
    }

    @Test
    public void unknownAddressTellsTheServerWasNotFound() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Heard heard = new Heard();
        screen.addToNonUiCallEnqueue(call(LOGIN.replace("singleLogin", "noSuchCommand"), "student", "123456"),
                screen, false, heard, BasicConfig.TASK_ID1);
        waitFor(heard);
        // An unrouted command ends in the not-found text from the app's own string resources, not
        // in a message from the server.
        assertEquals("fail 1 " + screen.getString(R.string.not_found_server), heard.what);
    }

    @Test
    public void uiCallIsDroppedOnceTheScreenCloses() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Heard heard = new Heard();
        // The UI queue is tied to the screen, so finishing the screen straight after enqueuing is
        // expected to leave the listener untouched.
        screen.addToUiCallEnqueueCustom(login("student", "123456"), screen, false, heard, BasicConfig.TASK_ID1);
        screen.finish();
        // A fixed one-second wait instead of waitFor, since success here means nothing arrives.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(heard.what);
    }
}
