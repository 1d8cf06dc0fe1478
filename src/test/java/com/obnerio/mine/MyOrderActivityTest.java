/*
 * Tests the order list and the order detail. Before each test, the orders table on the test server
 * is cleared and the user signs in as student. unpaidOrder then adds one unpaid order. The list
 * helper waits until the RecyclerView shows exactly the rows the table holds. One test cancels the
 * order through the confirmation dialog. The other opens the order's detail and then the
 * settlement screen with the order passed as a parcel.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.shop.SettlementPlatformActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My orders: the list from orderList, cancelling an order (orderDel), and paying it from the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Clearing the table makes it hold only what the test adds. The list helper compares its
        // row count against this table.
        server.Store.table("orders").clear();
    }

    /** An unpaid order of the student, as androidGenerateOrder leaves it. */
    static JsonObject unpaidOrder() {
        // One row of the orders table. It is added to the table and also returned, so a test can
        // read its fields.
        JsonObject o = new JsonObject();
        // Order 4711 is the id checked later on the OrderInfo parcel passed to the settlement
        // screen.
        o.addProperty("orderID", 4711);
        o.addProperty("orderSn", "SN4711");
        o.addProperty("UserName", "student");
        o.addProperty("name", "内科学导论");
        o.addProperty("courseName", "内科学导论");
        o.addProperty("courseDescription", "内科学的基础课程。");
        // The status fields describe an unpaid order. The tests expect the row and the detail to
        // show the wait_to_buy string for it.
        o.addProperty("status", "01");
        o.addProperty("statusMsg", "待支付");
        o.addProperty("paymentStatusName", "待支付");
        o.addProperty("paymentType", "alipay");
        o.addProperty("amount", 99.0);
        o.addProperty("orderAmount", 79.0);
        server.Store.table("orders").add(o);
        return o;
    }

    /**
     * Returns the list only after its contents match the table.
     */
    private RecyclerView list(MyOrderActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The count check waits for the adapter to exist and to hold as many items as the table.
        // The child check waits until every item is laid out, so getChildAt(0) can be used. With
        // an empty table, it waits for zero items.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.Store.table("orders").size()
                && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void showsAndCancelsTheUnpaidOrder() throws Exception {
        unpaidOrder();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals("内科学导论", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(activity.getString(R.string.wait_to_buy), ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // Cancelling opens a dialog, and its tv_confirm button confirms the cancel.
        click(list.getChildAt(0).findViewById(R.id.tv_cancel_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The row's removal from the server table is polled before the list is checked again.
        await(() -> server.Store.table("orders").isEmpty());
        // Waits for the list to drop to zero rows before the empty tip is checked.
        list(activity);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.empty_tip).getVisibility());
    }

    @Test
    public void theDetailOfAnUnpaidOrderOpensTheSettlement() throws Exception {
        unpaidOrder();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ShellTests.tapOn(list(activity).getChildAt(0).findViewById(R.id.tv_name)); // the order's name: the row takes the tap
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from the recorded intent.
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TextView orderNo = screen.findViewById(R.id.tv_order_num1);
        // The order number fills in only after the detail is loaded, so the test waits for it
        // before reading the status.
        await(() -> orderNo.getText().length() > 0);
        assertEquals(screen.getString(R.string.wait_to_buy), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        click(screen.findViewById(R.id.tv_pay));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettlementPlatformActivity.class.getName(), pay.getComponent().getClassName());
        // The parcel carries the seeded order, so its id is 4711.
        assertEquals(4711, ((com.obnerio.mine.bean.OrderInfo) pay.getParcelableExtra("OrderInfo")).getOrderID());
    }
}
