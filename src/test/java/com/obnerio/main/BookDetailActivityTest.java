/*
 * Covers the book detail screen for a signed-in student, reached both through the main screen's
 * openBookDetail event and directly by intent. One test adds a shelf row so the student owns a
 * book, opens the detail and its comment list, and submits a comment through CommentDialog. The
 * other starts an Alipay purchase and checks the PayEvent posted on the default EventBus and the
 * order the server stored. Each test removes the server rows it added.
 */
package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.common.pay.PayEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.widget.dialog.CommentDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A book's detail (opened by the "openBookDetail" event of the main screen), its comments, and the owner's comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BookDetailActivityTest {

    /**
     * Holds the most recent PayEvent posted while this subscriber is registered.
     */
    public static class PayAnswer {
        PayEvent event;

        @Subscribe
        public void onEvent(PayEvent e) {
            event = e;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theOwnerSeesTheBookAndAddsAComment() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // A shelf row linking student to bookid 102 makes the book show as already bought on its
        // detail screen.
        JsonObject owned = new JsonObject();
        owned.addProperty("UserName", "student");
        owned.addProperty("bookid", "102");
        server.Store.table("shelf").add(owned);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
            // Drains every activity the main screen started during setup, so the next read returns
            // only the one the event opens.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // only the screen that the event opens counts
            }
            // The ISBN is the event's payload, and the activity it starts is read straight after
            // posting.
            EventBus.getDefault().post(new Event<>("openBookDetail", "9787117000028"));
            BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            TextView name = detail.findViewById(R.id.tv_book_name);
            await(() -> "外科学".equals(name.getText().toString()));
            // A visible tv_already_buy shows the book is reported as owned.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_already_buy).getVisibility());

            ShellTests.tapOn(detail.findViewById(R.id.tv_comment)); // shown under the book, at the default screen size
            AllCommentActivity comments = Robolectric.buildActivity(AllCommentActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            click(comments.findViewById(R.id.tv_add_comment));
            View dialog = null;
            // Keeps the last CommentDialog view found among the fragments; dialog stays null if no
            // dialog was shown.
            for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
                dialog = f instanceof CommentDialog ? f.getView() : dialog;
            }
            // Submitting with nothing typed has to produce the empty_content toast.
            click(dialog.findViewById(R.id.tv_submit));
            assertEquals(comments.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.et)).setText("图文清楚，手术视频很有用");
            click(dialog.findViewById(R.id.tv_submit));
            // The test first waits for RESULT_OK, then separately waits for the new comment to
            // appear as the first row of the list.
            await(() -> shadowOf(comments).getResultCode() == Activity.RESULT_OK);
            RecyclerView list = comments.findViewById(R.id.recyclerView);
            await(() -> list.getChildCount() > 0 && "图文清楚，手术视频很有用".equals(
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
        } finally {
            server.Store.table("shelf").remove(owned);
            // Every comment by student is removed, not only this one, so the next run's list does
            // not carry it.
            server.Store.table("comments").removeIf(c -> "student".equals(c.get("commentuser").getAsString()));
        }
    }
    @Test
    public void buyingABookLeavesAnUnpaidOrderAndTheAlipayAnswerUnpaid() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("eisbn", "9787117000035")).setup().get();
        await(() -> detail.findViewById(R.id.tv_buy).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.tv_already_buy).getVisibility() == View.GONE);
        ShellTests.tapOn(detail.findViewById(R.id.tv_buy));
        BookSettlementActivity settle = Robolectric.buildActivity(BookSettlementActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        click(settle.findViewById(R.id.bg_buy));
        // Tapping buy before choosing a payment mode is refused with a toast.
        assertEquals(settle.getString(R.string.please_select_pay_mode), ShadowToast.getTextOfLatestToast());

        // The subscriber is registered only around the Alipay purchase, so it catches only that
        // purchase's PayEvent.
        PayAnswer answer = new PayAnswer();
        EventBus.getDefault().register(answer);
        try {
            click(settle.findViewById(R.id.alipay));
            click(settle.findViewById(R.id.bg_buy));
            await(() -> answer.event != null);
        } finally {
            EventBus.getDefault().unregister(answer);
        }
        // Payment is reported unsuccessful and the settlement screen stays open, while the server
        // keeps the order with status 01.
        assertFalse(answer.event.isPaySuccess());
        assertFalse(settle.isFinishing());
        JsonObject order = server.Store.find("orders", "goodsID", "9787117000035");
        assertEquals("01", order.get("status").getAsString());
        server.Store.table("orders").remove(order);
        ShellTests.tapOn(detail.findViewById(R.id.ic_back)); // the title bar's 返回, on the screen
        assertTrue(detail.isFinishing());
    }
}
