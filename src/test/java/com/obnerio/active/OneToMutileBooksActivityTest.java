/*
 * Drives the card-that-opens-several-books flow end to end. The student signs in, card
 * 100000000002 is sold with two ISBNs, and the activity is opened with that card's code. Once the
 * list holds both books, the test taps the activate button of the second row (adapter position 1).
 * It then checks that the activity finishes with RESULT_OK and that the server's shelf table has a
 * row for student with bookid 102.
 */
package com.obnerio.active;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A card that opens several books: the user picks one, which goes on the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OneToMutileBooksActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void activatesTheChosenBook() throws Exception {
        // Reset before signing in, so the signed-in user is the student of this test, not one
        // cached by an earlier test.
        com.obnerio.database.LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        ShellTests.sellCard("100000000002", "9787117000011", "9787117000028");
        Intent intent = new Intent(BaseApplication.getApplication(), OneToMutileBooksActivity.class)
                .putExtra("codeNumber", "100000000002");
        OneToMutileBooksActivity activity = Robolectric.buildActivity(OneToMutileBooksActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // The list fills from the server after setup, so the test waits; two items are expected
        // because the card names two ISBNs.
        await(() -> recycler.getAdapter().getItemCount() == 2);
        // Until a measure and layout pass runs, the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(1) would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        Thread.sleep(600); // 激活's click guard (OnMultiClickListener) keeps the real time of the last click, any test's
        click(recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_active));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ShellTests.rows("shelf").stream().anyMatch(row -> "student".equals(row.get("UserName").getAsString())
                && "102".equals(row.get("bookid").getAsString())));
    }
}
