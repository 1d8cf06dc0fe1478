/*
 * Checks the one-card-several-books choice as a user sees it at the default screen size, using
 * real touch dispatch through tapOn rather than performClick. It sells card 100000000003 for two
 * ISBNs and opens the activity with that code. It asserts that the list is a direct child of
 * refresh_layout and that both titles, an ISBN and an 激活 label are wholly visible. Then it taps
 * the 激活 in 生理学's row and expects RESULT_OK and a shelf row for bookid 103. The finally block
 * removes that card and that shelf row, so later tests sharing the server find its tables as
 * before.
 */
package com.obnerio.active;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.main.R;
import com.tortetec.exam_android.ExamTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 一码多书's choice at the default screen size: the list lies in its pull-to-refresh frame and shows both books; the second one's 激活, just below, is scrolled to and tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OneToMutileBooksOnScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /** The view shows whole on the screen, as it lies, with no scrolling. */
    private static boolean wholeOnScreen(View view) {
        // Whole means the visible clip is exactly the view's own size. A view cut by its parent's
        // or the window's edge gets a smaller rect and fails, and so does a zero-height view or a
        // null returned by find.
        Rect seen = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight() && view.getHeight() > 0;
    }

    @Test
    public void bothBooksShowAndTheSecondIsActivated() throws Exception {
        com.obnerio.database.LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        ShellTests.sellCard("100000000003", "9787117000028", "9787117000035");
        try {
            OneToMutileBooksActivity activity = Robolectric.buildActivity(OneToMutileBooksActivity.class, new Intent()
                    .putExtra("codeNumber", "100000000003")).setup().get();
            View screen = activity.getWindow().getDecorView();
            assertTrue("the list lies in refresh_layout",
                    activity.findViewById(R.id.recycler_view).getParent() == activity.findViewById(R.id.refresh_layout));
            await(() -> ExamTests.find(screen, "外科学") != null && ExamTests.find(screen, "生理学") != null);
            for (String shown : new String[] {"外科学", "9787117000028", "激活", "生理学"}) {
                assertTrue(shown + " on screen", wholeOnScreen(ExamTests.find(screen, shown)));
            }
            Thread.sleep(600); // the 激活 button's click guard reads the real clock
            // The title's parent is taken as the row, so btn_active is looked up in 生理学's row
            // rather than picking the first 激活 on the screen.
            tapOn(((View) ExamTests.find(screen, "生理学").getParent()).findViewById(R.id.btn_active));
            await(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(ShellTests.rows("shelf").stream().anyMatch(row -> "student".equals(row.get("UserName").getAsString())
                    && "103".equals(row.get("bookid").getAsString())));
        } finally {
            // Runs even when an assertion fails, so the card and the bookid 103 shelf row never
            // leak into later tests against the same server.
            server.Store.table("cards").removeIf(row -> row.get("CardNO").getAsString().equals("100000000003"));
            server.Store.table("shelf").removeIf(row -> "student".equals(row.get("UserName").getAsString())
                    && "103".equals(row.get("bookid").getAsString()));
        }
    }
}
