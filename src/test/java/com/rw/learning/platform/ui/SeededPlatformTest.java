/*
 * Drives the app's screens under Robolectric against a seeded local server to check four flows:
 * two activation codes, the ISBN line of an order, copying a seeded course, and starting a class
 * sign-in. The server is started once for the class, so every test shares its store. Each test
 * therefore works under a new account, or puts the rows it changed back in a finally block. The
 * cleanUp hook then closes screens, the signed-in user and the clock ticker before the next test.
 */
package com.rw.learning.platform.ui;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.activities.AddActivityActivity;
import com.rw.learning.platform.ui.activities.BookDetailActivity;
import com.rw.learning.platform.ui.activities.CreatCourseActivity;
import com.rw.learning.platform.ui.activities.MyOrderActivity;
import com.rw.learning.platform.ui.activities.OneToMutileBooksActivity;
import com.rw.learning.platform.ui.activities.ReleaseCourseActivity;
import com.rw.learning.platform.ui.fragments.GoBuyFragment;
import com.rw.learning.platform.ui.fragments.MycenterFragment;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Program 2 on the stand-in's seeded books, shop and courses: the seeded activation codes, an order's 书号, reusing a seeded course, a sign-in's message. */
@RunWith(RobolectricTestRunner.class)
public class SeededPlatformTest {

    /**
     * Runs once before any test, so rows that one test adds stay visible to the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    /**
     * Runs after every test, failed ones too, so no signed-in user, open screen or ticking clock
     * carries into the next test.
     */
    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /**
     * The shelf's top-right button shows a popup, and its activation entry opens a dialog, found
     * as the latest dialog shown. The answer arrives later, so callers wait for its toast.
     */
    private static void activate(ZengzhiFragment shelf, String code) {
        shelf.getView().findViewById(R.id.right_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_activation).performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) activate.findViewById(R.id.et_course_num)).setText(code);
        activate.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * True when any row of the server's shelf table pairs this user with this book id.
     */
    private static boolean onShelf(String user, String bookId) {
        return com.obnerio.ShellTests.rows("shelf").stream().anyMatch(row -> user.equals(row.get("UserName").getAsString())
                && bookId.equals(row.get("bookid").getAsString()));
    }

    @Test
    public void theSeededCodesActivateOneBookAndOneOfSeveral() throws Exception {
        try {
            // A fresh account per run keeps the card uses and shelf rows of this test apart from
            // the others.
            PlatformUiTests.newAccount("student", "sb_cards", "123456");
            PlatformUiTests.signIn("sb_cards", "123456");
            PlatformUiTests.tickClock();
            ZengzhiFragment shelf = new ZengzhiFragment();
            FragmentActivity host = PlatformUiTests.host(shelf);
            // This code activates a single book directly: the success toast and a shelf row for
            // book 103 prove it.
            activate(shelf, "200000000021");
            awaitToast("激活成功");
            assertTrue(onShelf("sb_cards", "103"));

            activate(shelf, "200000000022"); // 一码多书: one of its books is chosen
            Intent[] started = new Intent[1];
            // Each pass takes the next started intent and keeps the first one aimed at the book
            // chooser, so intents for other screens are skipped over.
            await(() -> {
                Intent i = shadowOf(host).getNextStartedActivity();
                started[0] = i != null && OneToMutileBooksActivity.class.getName().equals(i.getComponent().getClassName()) ? i : started[0];
                return started[0] != null;
            });
            OneToMutileBooksActivity books = Robolectric.buildActivity(OneToMutileBooksActivity.class, started[0]).setup().get();
            PlatformUiTests.row(books.findViewById(R.id.book_recyclerView), R.id.tv_bookname, "外科学").findViewById(R.id.ll_buy).performClick();
            awaitToast("激活成功");
            // The chooser closes itself once the chosen book is activated.
            await(books::isFinishing);
            assertTrue(onShelf("sb_cards", "102"));
        } finally {
            // Clears the use mark on every card, even after a failed assertion, so later runs can
            // activate the seeded codes again.
            server.Store.table("cards").forEach(card -> card.remove("UsedBy"));
        }
    }

    @Test
    public void aBoughtBooksOrderShowsItsIsbn() throws Exception {
        PlatformUiTests.newAccount("student", "sb_orders", "123456");
        PlatformUiTests.signIn("sb_orders", "123456");
        PlatformUiTests.tickClock();
        FragmentActivity shop = PlatformUiTests.host(new GoBuyFragment());
        RecyclerView goods = shop.findViewById(R.id.iRecyclerView);
        await(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).performClick();
        BookDetailActivity detail = next(shop, BookDetailActivity.class);
        View buy = detail.findViewById(R.id.rl_buy);
        await(() -> "内科学".contentEquals(((TextView) detail.findViewById(R.id.tv_book_name)).getText()) && buy.getVisibility() == View.VISIBLE);
        com.obnerio.ShellTests.tapOn(com.tortetec.exam_android.ExamTests.find(buy, "购买")); // orderGenerate; Alipay never pays here
        // Payment never completes here, so the purchase leaves only the generated order behind.
        awaitToast("not paid");

        FragmentActivity mine = PlatformUiTests.host(new MycenterFragment());
        mine.findViewById(R.id.rl_my_order).performClick();
        MyOrderActivity orders = next(mine, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.iRecyclerView);
        // The account is new, so its single order is the one just placed.
        await(() -> list.getChildCount() == 1);
        assertEquals("书号：9787117000011", ((TextView) list.getChildAt(0).findViewById(R.id.book_eisbn)).getText().toString());
    }

    @Test
    public void aSeededCourseIsReusedWithItsCover() throws Exception {
        PlatformUiTests.signIn("teacher", "654321");
        PlatformUiTests.tickClock();
        // The current size lets the finally block drop every course that the copy appended at the
        // end, restoring the table even on failure.
        int courses = server.Store.table("courses").size();
        try {
            // as the course menu's 复用 opens it
            Intent reuse = new Intent(RuntimeEnvironment.getApplication(), CreatCourseActivity.class).putExtra("courseId", "201")
                    .putExtra("isRepeat", true);
            CreatCourseActivity form = Robolectric.buildActivity(CreatCourseActivity.class, reuse).setup().get();
            // Waits until the cover image has loaded as a bitmap before saving, so the copy is
            // made with its cover.
            await(() -> ((ImageView) form.findViewById(R.id.iv_course_cover)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            // Waits past the click guard before tapping save.
            Thread.sleep(600);
            form.findViewById(R.id.llRight).performClick();
            awaitToast("复制成功");
            assertEquals(courses + 1, server.Store.table("courses").size());
        } finally {
            while (server.Store.table("courses").size() > courses) {
                server.Store.table("courses").remove(courses);
            }
        }
    }

    @Test
    public void aStartedSignInSaysSo() throws Exception {
        // The course helper creates this teacher with password 654321 when no account has the
        // name, which is why the sign-in below uses it.
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course("sb_signer", "内科学见习"), "sb_signer", "见习一班");
        PlatformUiTests.signIn("sb_signer", "654321");
        PlatformUiTests.tickClock();
        ReleaseCourseActivity release = PlatformUiTests.openClass("内科学见习", "见习一班");
        AddActivityActivity add = Robolectric.buildActivity(AddActivityActivity.class,
                PlatformUiTests.addFromActivityTab(release, R.id.llAddSign, AddActivityActivity.class).intent).setup().get();
        ((EditText) add.findViewById(R.id.etKeyword)).setText("246810");
        add.findViewById(R.id.llTimeLength).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The time-length tap shows a sheet as a fragment; the first option is tapped in whichever
        // fragment's view holds it.
        for (android.support.v4.app.Fragment sheet : add.getSupportFragmentManager().getFragments()) {
            View option = sheet.getView() == null ? null : sheet.getView().findViewById(R.id.llOption1);
            if (option != null) {
                option.performClick();
            }
        }
        add.findViewById(R.id.llRight).performClick();
        awaitToast("发起签到成功");
        await(add::isFinishing);
        // The new sign-in is stored against this class's id.
        assertTrue(server.Store.find("activities", "courseprivid", classId) != null);
    }
}
