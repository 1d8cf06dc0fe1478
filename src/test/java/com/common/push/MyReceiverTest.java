/*
 * Sends push broadcasts carrying the JPush extras to the app's own package and checks what the app
 * does. A received message whose info names TK and ForceSubmit must reach EventBus as a
 * TKForceSubmitEvent. An opened notification whose info holds signOut must clear the logged-in
 * user and start LoginActivity. An opened notification without a payload must start nothing. push
 * wraps the info JSON as a quoted string inside an outer object and idles the main looper before
 * returning.
 */
package com.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.events.TKForceSubmitEvent;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pushed messages: an exam's force-submit reaches the exam screens; a "signOut" notification signs the user out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyReceiverTest {

    public static class ExamScreen {
        /**
         * Holds the last event delivered; it stays null if none arrives.
         */
        TKForceSubmitEvent event;

        @Subscribe
        public void onEvent(TKForceSubmitEvent e) {
            event = e;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    private static void push(String action, String info, String title) {
        BaseApplication app = BaseApplication.getApplication();
        // setPackage limits delivery to the app's own receivers. JSONObject.quote makes info a
        // string value inside the outer object, not a nested object. The title is sent as both
        // title and message.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"info\":" + org.json.JSONObject.quote(info) + "}")
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, title));
        // Idling the main looper lets the receiver run before push returns, so callers can assert
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aForceSubmitReachesTheExamAndSignOutEndsTheSession() throws Exception {
        ExamScreen exam = new ExamScreen();
        EventBus.getDefault().register(exam);
        try {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"from\":\"TK\",\"action\":\"ForceSubmit\",\"data\":{\"examStudentId\":\"es9\"}}", "交卷");
        } finally {
            // The event is already stored in exam by the time push returns, so unregistering
            // before the assertions loses nothing.
            EventBus.getDefault().unregister(exam);
        }
        assertEquals("es9", exam.event.examStudentId);
        assertEquals("交卷", exam.event.title);

        // A signed-in user is set up first, so that the sign-out push has a user to clear.
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"Action\":\"signOut\"}", "下线");
        assertNull(UserService.getInstance().getLoginUser());
        // The started screen is read from the application's shadow, not from an activity's.
        Intent next = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Tapping a notification sent without an extra payload opens nothing and does not crash. */
    @Test
    public void aTappedNotificationWithoutPayloadOpensNothing() {
        BaseApplication app = BaseApplication.getApplication();
        // Only EXTRA_ALERT is set, so EXTRA_EXTRA is absent when the receiver handles the opened
        // notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "通知"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
