/*
 * Drives three flows over the server's seeded records through real screens under Robolectric. In
 * the first two, a new student opens the first book in the shop tab: one test checks its publish
 * date, and the other orders the book, lets the payment fail, and finds the unpaid order in the
 * order list with a pay button and today's date. In the third, a teacher links a seeded video to a
 * course unit and taps its download; the dialog that appears must name the book ISBN that the
 * video needs. The server is started once for the whole class and cleaned after each test, so each
 * test signs up under its own user name.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.GoBuyFragment;
import com.rw.learning.platform.ui.fragments.MycenterFragment;
import com.rw.learning.zengzhi.unity.PreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Program 2's jobs on the stand-in's seeded data: the shop's book detail, its unpaid order in my orders, a book video unit's download. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSeededDataTest {

    /**
     * Runs once for the class, so the server and its store keep what one test wrote until the
     * cleanup after that test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /** A new student signed in: the shop tab -> the first book (the seeded 内科学): its detail, loaded. */
    private static BookDetailActivity shopsFirstBook(String user) throws Exception {
        // Signs up and signs in a fresh student, so the shop opens for an account with no orders
        // yet.
        PlatformUiTests.newAccount("student", user, "123456");
        PlatformUiTests.signIn(user, "123456");
        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new GoBuyFragment());
        RecyclerView goods = main.findViewById(R.id.iRecyclerView);
        // The goods load after the fragment is hosted. Clicking before a row is bound would make
        // getChildAt(0) return null.
        await(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).performClick();
        BookDetailActivity detail = next(main, BookDetailActivity.class);
        // Waits for both the seeded name and the visible buy button, so callers get a detail
        // screen that has finished loading.
        await(() -> "内科学".contentEquals(((TextView) detail.findViewById(R.id.tv_book_name)).getText())
                && detail.findViewById(R.id.rl_buy).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theShopsBookDetailShowsItsPublishDate() throws Exception {
        BookDetailActivity detail = shopsFirstBook("sd_press");
        // The expected text is built from the same press_time format, so only the date that the
        // screen fills in is compared.
        assertEquals(detail.getString(R.string.press_time, "2024-06-01"),
                ((TextView) detail.findViewById(R.id.tv_press_time)).getText().toString());
    }

    @Test
    public void aBookOrderedInTheShopWaitsInMyOrdersToBePaidWithItsTime() throws Exception {
        BookDetailActivity detail = shopsFirstBook("sd_order");
        detail.findViewById(R.id.rl_buy).performClick(); // orderGenerate, then Alipay, which never pays here
        // Waits for the failed-payment toast, so the order has been created before the order list
        // is opened.
        awaitToast("not paid");

        FragmentActivity me = PlatformUiTests.host(new MycenterFragment());
        me.findViewById(R.id.rl_my_order).performClick();
        MyOrderActivity orders = next(me, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.iRecyclerView);
        // The account is new and has ordered once, so exactly one row is expected.
        await(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_pay).getVisibility()); // 继续支付
        // Formats today's date from the device clock; contains() ignores the time of day that the
        // row may also show.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_order_time)).getText().toString().contains(day));
    }

    @Test
    public void aBookVideoUnitsDownloadNamesTheBookItNeeds() throws Exception {
        PlatformUiTests.course("sd_video", "超声学");
        // Creates a course named 超声学 for the teacher and opens its manager screen.
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("sd_video", "超声学");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        // Uses the search helper of AddUnitResourcesTest to list videos matching the query.
        AddUnitResourcesTest.search(videos, "心力衰竭的超声");
        PlatformUiTests.row(videos.findViewById(R.id.recyclerView), R.id.tv_name, "心力衰竭的超声表现").findViewById(R.id.rl_icn_more).performClick();
        // ll_bottom confirms the chosen video; confirmUnitForm then fills in and submits the unit
        // form that follows.
        videos.findViewById(R.id.ll_bottom).performClick();
        PlatformUiTests.confirmUnitForm(videos);

        // Turns off the IS_WIFI_DOWNLOAD preference before the download tap, so that setting plays
        // no part in what the tap shows.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceUtil.IS_WIFI_DOWNLOAD, false);
        // Each call removes one recorded start, so the queue is empty when the loop ends and later
        // checks see only new starts.
        while (shadowOf(videos).getNextStartedActivity() != null) {
            // the screens started so far (the unit form): the teacher goes back to the course
        }
        CourseManagerActivity course = PlatformUiTests.openCourse("超声学");
        // Opens the unit's sheet through its im_more control and taps the download entry in it.
        PlatformUiTests.unitSheet(course, "心力衰竭的超声表现", R.id.im_more).findViewById(R.id.courseware_download).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The message is built from the not_have_book_eisbn format with the ISBN of the book that
        // the seeded video belongs to.
        assertEquals(course.getString(R.string.not_have_book_eisbn, "9787117000011"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
