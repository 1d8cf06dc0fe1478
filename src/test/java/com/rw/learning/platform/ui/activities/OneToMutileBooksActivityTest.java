/*
 * A Robolectric test covers activating a card code that covers several books. It seeds a card with
 * two ISBNs and hosts the shelf fragment in a plain FragmentActivity. It types the code through
 * the shelf's popup and dialog, catches the intent for OneToMutileBooksActivity and builds that
 * screen from it. It then searches the list, activates one book, and checks the toast, that the
 * screen finishes, that the server card is marked used and that the shelf lists the book. Both
 * controllers are fields, so cleanUp destroys the books screen first, then the shelf, and then
 * calls the shared cleanup.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A code of several books: the shelf's "activate" (oneBookOneCode) -> OneToMutileBooksActivity lists them (allBookOneCodeList) -> one is activated (allBookOneCode). */
@RunWith(RobolectricTestRunner.class)
public class OneToMutileBooksActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so all tests share one server.
        PlatformUiTests.startServer();
    }

    /**
     * Fields rather than locals, so cleanUp can still destroy them when an assertion fails partway
     * through.
     */
    private ActivityController<FragmentActivity> shelfTab;
    private ActivityController<OneToMutileBooksActivity> booksScreen;

    @After
    public void cleanUp() {
        // Null when the test failed before this screen was built.
        if (booksScreen != null) {
            booksScreen.destroy();
        }
        if (shelfTab != null) {
            shelfTab.destroy(); // the shelf leaves the event bus and its receivers
        }
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aCodeOfSeveralBooksPutsTheChosenOneOnTheShelf() throws Exception {
        PlatformUiTests.newAccount("student", "acc6_cards", "123456");
        JsonObject card = new JsonObject();
        card.addProperty("CardNO", "ACC6-CARD-2");
        // Two ISBNs make this a code for several books, which leads to the list screen rather than
        // to a single activation.
        JsonArray isbns = new JsonArray();
        isbns.add("9787117000011");
        isbns.add("9787117000028");
        card.add("isbns", isbns);
        server.Store.table("cards").add(card);
        PlatformUiTests.signIn("acc6_cards", "123456");
        PlatformUiTests.tickClock();

        ZengzhiFragment shelf = new ZengzhiFragment();
        shelfTab = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = shelfTab.get();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        // right_1 opens the popup; rl_activation inside it opens the code dialog.
        shelf.getView().findViewById(R.id.right_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_activation).performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) activate.findViewById(R.id.et_course_num)).setText("ACC6-CARD-2");
        activate.findViewById(R.id.tv_confirm).performClick();
        // A one-element array, because the lambda may only capture effectively final locals; it
        // keeps the match once found.
        Intent[] started = new Intent[1];
        await(() -> {
            // getNextStartedActivity removes each intent it returns, which is why a matching one
            // is stored instead of being looked up again.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && OneToMutileBooksActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        booksScreen = Robolectric.buildActivity(OneToMutileBooksActivity.class, started[0]).setup();
        OneToMutileBooksActivity books = booksScreen.get();
        RecyclerView list = books.findViewById(R.id.book_recyclerView);
        // Checks that a book of the card is listed before any search.
        PlatformUiTests.row(list, R.id.tv_bookname, "内科学");

        books.findViewById(R.id.iv_search).performClick();
        // The search bar's second child is the text field.
        EditText search = (EditText) ((LinearLayout) books.findViewById(R.id.searchBar)).getChildAt(1);
        // Searching with an empty field only shows the error toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast(books.getString(R.string.error_empty));
        search.setText("外科");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "外科" matches only one of the card's two books, which leaves a single row.
        View chosen = PlatformUiTests.row(list, R.id.tv_bookname, "外科学");
        assertEquals(1, list.getAdapter().getItemCount());

        // The row's ll_buy button activates this book with the code.
        chosen.findViewById(R.id.ll_buy).performClick();
        awaitToast("激活成功");
        await(books::isFinishing);
        // The server card now records the signed-in account as its user.
        assertEquals("acc6_cards", card.get("UsedBy").getAsString());
        await(() -> PlatformUiTests.atRest(shelf.getView().findViewById(R.id.ptr_refresh))); // its first load is over
        shelf.refreshData(); // pulled down, the shelf lists it
        // After the refresh, the activated book appears as a shelf row.
        PlatformUiTests.shelfRow(shelf, "外科学");
    }
}
