package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.common.pay.alipay.Result;
import com.common.pay.alipay.SignUtils;
import com.obnerio.elearning.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Payments through the pay SDK stand-ins, which always answer unpaid, and the Alipay order rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayUtilsTest {

    public static class Listener {
        PayEvent event;

        @Subscribe
        public void onEvent(PayEvent e) {
            event = e;
        }
    }

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            PayUtils.startAliPayUi("partner=\"p\"&out_trade_no=\"o1\"&sign=\"s\"", activity);
            long end = System.currentTimeMillis() + 10000;
            while (listener.event == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertFalse(listener.event.isPaySuccess());
            assertEquals("not paid", listener.event.getMessage());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void wechatAnswerEndsUnpaidAndClosesTheEntryScreen() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            assertFalse(listener.event.isPaySuccess());
            assertEquals("支付失败", listener.event.getMessage());
            assertTrue(entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void alipayAnswerIsSplitIntoItsParts() {
        Result paid = new Result("resultStatus={9000};memo={};result={partner=\"p\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"p\"&success=\"true\"", paid.getResult());
        assertNull(new Result("garbage").getResultStatus());
    }

    @Test
    public void orderSignatureVerifiesWithTheMerchantsPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        String order = "partner=\"p\"&out_trade_no=\"o1\"&total_fee=\"0.01\"";
        for (boolean rsa2 : new boolean[]{false, true}) {
            Signature verifier = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            verifier.initVerify(keys.getPublic());
            verifier.update(order.getBytes(StandardCharsets.UTF_8));
            assertTrue(verifier.verify(Base64.decode(SignUtils.sign(order, privateKey, rsa2), Base64.DEFAULT)));
        }
        assertNull(SignUtils.sign(order, "not a key", false));
    }
}
