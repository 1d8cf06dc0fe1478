/*
 * Tests SettlementPlatformActivity against the test server in two cases: buying goods 301 with
 * Alipay chosen, and pressing buy with no payment type chosen. Setup signs in as "student",
 * empties the server's orders table and replaces any goods row with id 301 by a fresh one. It then
 * caches the matching ShopDetail under "shopDetailData" before any activity is built. The first
 * test expects an order saved with status "01" while the screen stays open. The second expects
 * only a toast and no order.
 */
package com.obnerio.shop;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.shop.model.ShopDetail;
import com.obnerio.shop.utils.CacheGoodsUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Buying goods: the order is made on the server and stays unpaid, since the payment app answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettlementPlatformActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signInAndPickGoods() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Because the table is emptied first, the new order can be read at index 0 and the other
        // test can assert that the table is empty.
        server.Store.table("orders").clear();
        JsonObject goods = new JsonObject();
        goods.addProperty("id", "301");
        goods.addProperty("name", "外科学基础");
        goods.addProperty("price", "19.9");
        goods.addProperty("originalprice", "29.9");
        // Removes every row with id 301 before adding one, so the goods table holds exactly one
        // such row however many runs came before.
        server.Store.table("goods").removeIf(g -> "301".equals(g.get("id").getAsString()));
        server.Store.table("goods").add(goods);
        // what the goods detail screen caches before it opens the settlement
        ShopDetail detail = new Gson().fromJson("{\"goodsID\":\"301\",\"courseName\":\"外科学基础\",\"courseDescription\":\"\",\"price\":\"19.9\"}", ShopDetail.class);
        CacheGoodsUtils.putShopDetail("shopDetailData", detail);
    }

    @Test
    public void buyingWithAlipayLeavesTheOrderUnpaid() throws Exception {
        SettlementPlatformActivity activity = Robolectric.buildActivity(SettlementPlatformActivity.class).setup().get();
        ShellTests.tapOn(activity.findViewById(R.id.alipay)); // the label 支付宝 picks the payment
        View pay = activity.findViewById(R.id.bg_buy);
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        // at[1] is the button's top in its window. The top plus the button's height must not
        // exceed the root view's height, so the whole button is on screen before it is tapped.
        assertTrue("去支付 lies within the screen", at[1] + pay.getHeight() <= pay.getRootView().getHeight());
        ShellTests.tapOn(pay);
        // The latest toast must read "not paid", which is the unpaid answer the class comment
        // describes.
        await(() -> "not paid".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.Store.table("orders").get(0);
        assertEquals("301", order.get("goodsID").getAsString());
        // "01" is the status the server holds for this unpaid order.
        assertEquals("01", order.get("status").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyingWithoutAPaymentTypeAsksForOne() {
        SettlementPlatformActivity activity = Robolectric.buildActivity(SettlementPlatformActivity.class).setup().get();
        ShellTests.tapOn(activity.findViewById(R.id.bg_buy));
        assertEquals(activity.getString(R.string.please_select_pay_mode), ShadowToast.getTextOfLatestToast());
        // The toast is the only response, and no order reaches the server.
        assertTrue(server.Store.table("orders").isEmpty());
    }
}
