/*
 * Builds WXPayEntryActivity under Robolectric and catches the PayEvent it posts on the default
 * EventBus with a registered Listener. It checks that the event reports failure with the message
 * "支付失败" and that the screen finishes itself.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obnerio.elearning.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat pay's answer screen: the pay SDK stand-in always answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayUtilsTest {

    public static class Listener {
        /**
         * Holds the last PayEvent delivered. It stays null if none is posted, and then the
         * assertions below throw.
         */
        PayEvent event;

        @Subscribe
        public void onEvent(PayEvent e) {
            event = e;
        }
    }

    @Test
    public void wechatAnswerEndsUnpaidAndClosesTheEntryScreen() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // The event is read right after setup() without idling the looper, so it must have
            // been delivered during the activity's lifecycle calls.
            assertFalse(listener.event.isPaySuccess());
            assertEquals("支付失败", listener.event.getMessage());
            assertTrue(entry.isFinishing());
        } finally {
            // Unregistering in finally keeps this listener off the shared default bus for later
            // tests.
            EventBus.getDefault().unregister(listener);
        }
    }
}
