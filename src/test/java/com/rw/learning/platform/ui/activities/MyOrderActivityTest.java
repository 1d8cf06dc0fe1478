/*
 * Robolectric tests drive the order list screen against the test server, which is started once for
 * the class. Each test first puts orders straight into the server's "orders" table and signs in.
 * It then hosts the Me-tab fragment, opens the order screen from its row, and checks both the
 * rendered rows and the server store. The first test covers a single unpaid order: it is listed,
 * paying leaves its status alone, and a confirmed delete empties the list and the table. The
 * second seeds sixteen orders so a load more is needed, then checks what the list holds after a
 * delete.
 */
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** Me tab -> my orders: the list from userOrder, paying again (never paid here) and deleting (delOrder). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Runs once for the class, so both tests share one server and one store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        // Runs the shared helper's cleanup after each test, since the server outlives every single
        // test.
        PlatformUiTests.cleanUp();
    }

    @Test
    public void listsPaysAgainAndDeletesTheUnpaidOrder() throws Exception {
        // The account has to exist before an order names it as UserName and before signIn uses it.
        PlatformUiTests.newAccount("student", "rwui_order", "123456");
        // Kept in o so the test can later read the status of this very stored object after the
        // screen has acted on it.
        JsonObject o = new JsonObject();
        o.addProperty("orderID", server.Store.newId());
        o.addProperty("orderSn", "SN-RWUI");
        o.addProperty("UserName", "rwui_order");
        o.addProperty("name", "内科学");
        o.addProperty("orderAmount", 39.0);
        o.addProperty("status", "01");
        o.addProperty("paymentStatusName", "待支付");
        // Written into the server table directly, before sign-in, so the first list request
        // already finds it.
        server.Store.table("orders").add(o);
        PlatformUiTests.signIn("rwui_order", "123456");

        PlatformUiTests.tickClock();
        // The order screen is reached the way a user reaches it: next returns the MyOrderActivity
        // started from the hosted fragment's click.
        FragmentActivity main = PlatformUiTests.host(new MycenterFragment());
        main.findViewById(R.id.rl_my_order).performClick();
        MyOrderActivity screen = next(main, MyOrderActivity.class);
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        // The list loads asynchronously, so the test polls until exactly the one seeded order is
        // shown.
        await(() -> list.getChildCount() == 1);
        assertEquals("内科学", ((TextView) list.getChildAt(0).findViewById(R.id.book_title)).getText().toString());

        // Pay is pressed on the only row; the expected toast plus the unchanged status "01" show
        // that nothing on the server marked it paid.
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        awaitToast("not paid");
        assertEquals("01", o.get("status").getAsString());

        // Delete first asks for confirmation; only clicking tv_confirm on the latest dialog sends
        // the request.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        awaitToast(screen.getString(R.string.delete_finished));
        // With its only row gone, the screen switches to its empty tip.
        await(() -> screen.findViewById(R.id.empty_tip).getVisibility() == View.VISIBLE);
        // The order must be gone from the server table, not just from the adapter.
        assertEquals(null, server.Store.find("orders", "orderSn", "SN-RWUI"));
    }

    @Test
    public void deletingAfterALoadMoreKeepsTheFirstPage() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_orders16", "123456");
        // The first load shows 15 rows, so exactly one more row arrives with the next page.
        for (int i = 1; i <= 16; i++) { // one more than a page of 15
            JsonObject o = new JsonObject();
            o.addProperty("orderID", server.Store.newId());
            o.addProperty("orderSn", "SN-RWUI16-" + i);
            o.addProperty("UserName", "rwui_orders16");
            o.addProperty("name", "内科学" + i);
            o.addProperty("orderAmount", 39.0);
            o.addProperty("status", "01");
            server.Store.table("orders").add(o);
        }
        PlatformUiTests.signIn("rwui_orders16", "123456");

        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new MycenterFragment());
        main.findViewById(R.id.rl_my_order).performClick();
        MyOrderActivity screen = next(main, MyOrderActivity.class);
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        PtrClassicFrameLayout ptr = screen.findViewById(R.id.ptr_refresh);
        // Waits for the full first page and for the pull-to-refresh frame to be at rest by the
        // helper's check, before asking for more.
        await(() -> list.getAdapter().getItemCount() == 15 && PlatformUiTests.atRest(ptr));
        list.scrollToPosition(14);
        PlatformUiTests.shown(list, R.id.book_title, ""); // laid out, scrolled to its end
        // Asks for the second page; 15 rows plus the 1 left over make 16.
        ptr.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 16 && PlatformUiTests.atRest(ptr));

        list.scrollToPosition(0);
        // Finds the row titled "内科学16", which is the order seeded last, and presses its delete
        // button.
        PlatformUiTests.row(list, R.id.book_title, "内科学16").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        awaitToast(screen.getString(R.string.delete_finished));
        // Worked numbers: 16 orders minus the deleted one leaves 15 on the server, and a first
        // page holds 15, so the reloaded list shows 15.
        await(() -> list.getAdapter().getItemCount() == 15); // the list starts again from the first page
        // Rows remain after the delete, so the empty tip stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_tip).getVisibility());
    }
}
