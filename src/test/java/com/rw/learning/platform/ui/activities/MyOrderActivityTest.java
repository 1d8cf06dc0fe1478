package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.MycenterFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Me tab -> my orders: the list from userOrder, paying again (never paid here) and deleting (delOrder). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void listsPaysAgainAndDeletesTheUnpaidOrder() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_order", "123456");
        JsonObject o = new JsonObject();
        o.addProperty("orderID", server.Store.newId());
        o.addProperty("orderSn", "SN-RWUI");
        o.addProperty("UserName", "rwui_order");
        o.addProperty("name", "内科学");
        o.addProperty("orderAmount", 39.0);
        o.addProperty("status", "01");
        o.addProperty("paymentStatusName", "待支付");
        server.Store.table("orders").add(o);
        PlatformUiTests.signIn("rwui_order", "123456");

        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new MycenterFragment());
        main.findViewById(R.id.rl_my_order).performClick();
        MyOrderActivity screen = next(main, MyOrderActivity.class);
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        await(() -> list.getChildCount() == 1);
        assertEquals("内科学", ((TextView) list.getChildAt(0).findViewById(R.id.book_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        awaitToast("not paid");
        assertEquals("01", o.get("status").getAsString());

        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        awaitToast(screen.getString(R.string.delete_finished));
        await(() -> screen.findViewById(R.id.empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(null, server.Store.find("orders", "orderSn", "SN-RWUI"));
    }
}
