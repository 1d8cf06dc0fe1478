/*
 * Drives the shop tab, hosted alone in a FragmentActivity, through a book's detail screen, using
 * next() to pick up each screen a click starts. Each test seeds the server's tables, signs in,
 * waits for the goods list to fill and taps its first row. The first test writes comments from the
 * detail screen, and the second buys the book and checks the order the server keeps. The server
 * starts once for the class, and cleanUp resets shared state after each test.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.BookCommentActivity;
import com.rw.learning.platform.ui.activities.BookDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop tab -> a book's detail (bookBasicInfo) -> its comments: an empty comment is refused, a written one kept; buying it leaves an unpaid order (orderGenerate, Alipay stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GoBuyFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void ownerOfABookCommentsOnItFromTheShop() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_shop", "123456");
        JsonObject owned = new JsonObject();
        owned.addProperty("UserName", "rwui_shop");
        owned.addProperty("bookid", "101");
        // This shelf row ties book 101 to the account, so the detail screen marks the book as
        // already bought.
        server.Store.table("shelf").add(owned);
        PlatformUiTests.signIn("rwui_shop", "123456");

        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new GoBuyFragment());
        RecyclerView goods = main.findViewById(R.id.iRecyclerView);
        // The first row can be tapped only once the adapter has laid out at least one child.
        await(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).performClick();
        BookDetailActivity detail = next(main, BookDetailActivity.class);
        // The detail screen has loaded once the book name arrives from the server.
        await(() -> "内科学".contentEquals(((TextView) detail.findViewById(R.id.tv_book_name)).getText()));
        TextView bought = detail.findViewById(R.id.tv_already_buy);
        assertEquals("已购买", bought.getText().toString());
        // The bought label must actually be on screen, not merely hold the right text.
        assertTrue(PlatformUiTests.onScreen(bought));

        detail.findViewById(R.id.tv_write_comment).performClick();
        BookCommentActivity comments = next(detail, BookCommentActivity.class);
        // Sending with an empty field is refused with a toast, and nothing is sent to the server.
        comments.findViewById(R.id.tv_reply).performClick();
        awaitToast("请输入评论内容");
        ((EditText) comments.findViewById(R.id.et_reply)).setText("讲得清楚");
        comments.findViewById(R.id.tv_reply).performClick();
        awaitToast("评论成功");
        // The written comment reaches the server's comments table.
        assertNotNull(server.Store.find("comments", "content", "讲得清楚"));
    }

    @Test
    public void aBookBoughtInTheShopIsOrderedAndLeftUnpaid() throws Exception {
        PlatformUiTests.newAccount("student", "acc6_buyer", "123456");
        PlatformUiTests.signIn("acc6_buyer", "123456");
        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new GoBuyFragment());
        RecyclerView goods = main.findViewById(R.id.iRecyclerView);
        await(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).performClick();
        BookDetailActivity detail = next(main, BookDetailActivity.class);
        View buy = detail.findViewById(R.id.rl_buy);
        // The buy row is tapped only after the book has loaded and the row is visible.
        await(() -> "内科学".contentEquals(((TextView) detail.findViewById(R.id.tv_book_name)).getText())
                && buy.getVisibility() == View.VISIBLE);

        com.obnerio.ShellTests.tapOn(com.tortetec.exam_android.ExamTests.find(buy, "购买")); // orderGenerate, then Alipay, which never pays here
        awaitToast("not paid");
        // The buy row becomes clickable again once the payment attempt has returned.
        await(buy::isClickable);
        JsonObject order = server.Store.find("orders", "UserName", "acc6_buyer");
        // The order keeps status "01" and the amount 59.0, compared within 0.001 because the
        // amount is read as a double.
        assertEquals("01", order.get("status").getAsString());
        assertEquals(59.0, order.get("orderAmount").getAsDouble(), 0.001);
    }
}
