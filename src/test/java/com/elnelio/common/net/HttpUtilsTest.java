/*
 * Exercises HttpUtils against a local server that is started once for the class, with its result
 * passed to pointJvmAt before any test runs. Two tests go through customPostRequest, which returns
 * an Observable parsed into the BaseResult type named by a CallClazzProxy. The other two go
 * through postRequest, which answers on a SimpleCallBack. Both helpers poll while idling the
 * Robolectric main looper, because work posted to that looper only runs when the test idles it.
 */
package com.elnelio.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.robolectric.Shadows.shadowOf;

/** The request/answer path of HttpUtils against the server stand-in, as the models call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpUtilsTest {

    /**
     * Relative address of the verification code command; each call gives the base address
     * separately.
     */
    private static final String VERIFY_CODE = "books/mobile.zaction?command=getVerifyCode";

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /** The json parameter as the models build it: encrypted by RequestParam, read by the server. */
    private static RequestParam verifyCodeParams(String mobile) throws Exception {
        // The JSONObject is the value of a single json parameter; by the rule RequestParamTest
        // checks, a parameter added without a false third argument is sent encrypted.
        RequestParam params = new RequestParam();
        params.addParameter("json", new JSONObject().put("type", "smsLogin").put("mobile", mobile));
        return params;
    }

    /**
     * Subscribes a TestObserver and polls up to 4000 rounds, idling the main looper and sleeping 5
     * ms in each, so it waits about 20 seconds plus idle time. It stops at the first value or
     * error. An error fails assertNoErrors, and if nothing came at all, values().get(0) throws
     * IndexOutOfBoundsException.
     */
    private static <T> T await(Observable<T> request) throws Exception {
        TestObserver<T> answer = request.test();
        for (int i = 0; i < 4000 && answer.valueCount() == 0 && answer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        answer.assertNoErrors();
        return answer.values().get(0);
    }

    /**
     * Same polling as await, for callback requests: it returns once a callback has put anything
     * into done, or after 4000 rounds with done still null, which leaves the caller's assertions
     * to fail.
     */
    private static void awaitCall(AtomicReference<?> done) throws Exception {
        for (int i = 0; i < 4000 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void answerIsParsedIntoTheTypeTheCallerGives() throws Exception {
        // The TypeToken is an anonymous subclass so Gson can read Map<String, String> from its
        // generic superclass; the proxy is also subclassed with {}, and the Type it is given names
        // the type of the data field.
        BaseResult<Map<String, String>> result = await(HttpUtils.getInstance().customPostRequest(VERIFY_CODE,
                "http://api.example/", verifyCodeParams("13800000001"),
                new CallClazzProxy<BaseResult<Map<String, String>>, BaseResult<Map<String, String>>>(
                        new TypeToken<Map<String, String>>() {
                        }.getType()) {
                }));
        // The accepted number answers with result 1 and a non-empty md5 in data, and the server
        // keeps an sms code for that number, which Store.smsCode reads back.
        assertEquals(1, result.getResult());
        assertFalse(result.getData().get("md5").isEmpty());
        assertNotNull(server.Store.smsCode("13800000001"));
    }

    @Test
    public void refusalKeepsItsMessageAndBindUser() throws Exception {
        // A number the server refuses still parses into a BaseResult: result 0, bindUser N, a
        // message, and data left null, so String.class is enough as the data type.
        BaseResult<String> result = await(HttpUtils.getInstance().customPostRequest(VERIFY_CODE,
                "http://api.example/", verifyCodeParams("13999999999"),
                new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                }));
        assertEquals(0, result.getResult());
        assertEquals("N", result.getBindUser());
        assertFalse(result.getMessage().isEmpty());
        assertNull(result.getData());
    }

    @Test
    public void callBackRequestGetsTheAnswerWithItsStatus() throws Exception {
        // onError throws an AssertionError, so this case expects the refusal of an unknown refresh
        // token to arrive as a parsed answer, not as an error.
        RequestParam params = new RequestParam();
        params.addParameter("json", new JSONObject().put("refreshToken", "no-such-token"));
        final AtomicReference<BaseResult<String>> answer = new AtomicReference<>();
        HttpUtils.getInstance().postRequest("books/mobile.zaction?command=refreshAccessToken", "http://api.example/",
                params, new SimpleCallBack<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        answer.set(result);
                    }
                });
        awaitCall(answer);
        // The refusal is carried in the body with result 0, and the status is read as the string
        // 811, not a number.
        assertEquals(0, answer.get().getResult());
        assertEquals("811", answer.get().getStatus());
    }

    @Test
    public void unknownAddressEndsInAnApiException() throws Exception {
        final AtomicReference<ApiException> error = new AtomicReference<>();
        // An unknown command on the same base address yields no answer body to parse; the library
        // reports it through onError with HTTP_ERROR as the code.
        HttpUtils.getInstance().postRequest("books/mobile.zaction?command=noSuchCommand", "http://api.example/",
                new RequestParam(), new SimpleCallBack<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        error.set(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        throw new AssertionError("answered " + result.getMessage());
                    }
                });
        awaitCall(error);
        assertTrue(error.get() != null);
        assertEquals(ApiException.ERROR.HTTP_ERROR, error.get().getCode());
    }
}
