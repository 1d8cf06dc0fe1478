package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.control.VideoPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.ShadowGifDrawable;
import pl.droidsonroids.gif.ShadowGifInfoHandle;

/** The shelf's "activate" dialog: a 12-digit card code puts its book on the shelf, which the PPT reader then counts as owned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = {ShadowGifDrawable.class, ShadowGifInfoHandle.class},
        instrumentedPackages = "pl.droidsonroids.gif")
public class MainShelfActivationTest {
    // Set in openShelf to the last MainShelfFragment among the activity's fragments; if none is
    // found it stays null and the click that follows throws.
    private MainShelfFragment shelf;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openShelf() throws Exception {
        // The loop below needs this activity's fragment manager to already hold the shelf
        // fragment.
        MainActivity main = ShellTests.studentsShelf();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainShelfFragment) {
                shelf = (MainShelfFragment) f;
            }
        }
        // This shows the dialog that enter later finds as the shelf's first child fragment, so
        // every test here starts with it open.
        click(shelf.getView().findViewById(R.id.tv_active));
    }

    @Test
    public void aOneBookCardPutsItsBookOnTheShelf() throws Exception {
        ShellTests.sellCard("100000000001", "9787117000035");
        try {
            enter("100000000001");
            // await polls the condition until it holds, so the toast may appear after the server
            // round trip.
            await(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
            android.support.v7.widget.RecyclerView books = shelf.getView().findViewById(R.id.recyclerView);
            await(() -> { // the new book comes after the ones the student holds already
                // The RecyclerView only inflates the rows it lays out, so the list is scrolled to
                // its last position on every poll; otherwise shows could never reach the new row's
                // TextView.
                books.scrollToPosition(books.getAdapter().getItemCount() - 1);
                return shows(shelf.getView(), "生理学");
            });
        } finally {
            // Drops the shelf row with bookid 103 that the activation added, so the other tests
            // see the seeded shelf again.
            server.Store.table("shelf").removeIf(row -> row.get("bookid").getAsString().equals("103"));
        }
    }

    @Test
    public void theActivatedBooksPptVideoPlaysInThePptReader() throws Exception {
        // Uses its own card code, so this test does not rely on the card the first test sold.
        ShellTests.sellCard("100000000002", "9787117000035");
        ActivityController<PptReaderActivity> reader = null;
        try {
            enter("100000000002");
            await(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
            android.support.v7.widget.RecyclerView books = shelf.getView().findViewById(R.id.recyclerView);
            await(() -> {
                books.scrollToPosition(books.getAdapter().getItemCount() - 1);
                return shows(shelf.getView(), "生理学");
            });
            // a PPT with a video of that book: the reader's owned-book check reads the shelf's stored ISBNs
            Intent open = new Intent(shelf.getActivity(), PptReaderActivity.class)
                    .putExtra("courseId", "201").putExtra("pptId", "p-owned").putExtra("isNewPPT", true)
                    .putExtra("resourceList", "<RESOURCES><RES Name=\"heart\"><ISBN>9787117000035_1</ISBN><TYPE>VIDEO</TYPE></RES></RESOURCES>");
            // setup takes the reader through create, start and resume, as if launched by this
            // intent.
            reader = Robolectric.buildActivity(PptReaderActivity.class, open).setup();
            PptReaderActivity shown = reader.get();
            WebView page = shown.findViewById(com.obnerio.course.R.id.web_view);
            // playVideo is only called once the reader has loaded its page through
            // loadDataWithBaseURL.
            await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            shown.playVideo("heart"); // as the page's script asks for a video
            // The player may be started after playVideo returns, so the test waits with peek and
            // only then pops the intent with getNextStartedActivity.
            await(() -> shadowOf(shown).peekNextStartedActivity() != null);
            assertEquals(VideoPlayerActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        } finally {
            if (reader != null) {
                // Takes the reader through pause, stop and destroy so it does not stay alive into
                // later tests; the null check covers a failure before setup.
                reader.pause().stop().destroy();
            }
            server.Store.table("shelf").removeIf(row -> row.get("bookid").getAsString().equals("103"));
            // Unlike the first test, this test also removes its card row from the store.
            server.Store.table("cards").removeIf(row -> row.get("CardNO").getAsString().equals("100000000002"));
        }
    }

    @Test
    public void aCodeThatIsNotTwelveDigitsIsRefused() throws Exception {
        enter("12345");
        // The toast is read right after enter, with no await, so the refusal has to be shown
        // during the click itself.
        assertEquals("激活码位数错误，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    // Searches the tree depth-first for a visible TextView whose whole text equals text. A view
    // that is not VISIBLE ends the search down its branch, so text inside a hidden parent does not
    // count. For example, a row whose tv_name is "生理学" matches, while "生理" alone would not.
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void enter(String code) throws InterruptedException {
        // The dialog is taken as the shelf's first child fragment, so this works only after
        // openShelf has shown it.
        View dialog = shelf.getChildFragmentManager().getFragments().get(0).getView();
        ((EditText) dialog.findViewById(R.id.et_active)).setText(code);
        Thread.sleep(600); // the OnMultiClickListener's guard reads the real clock
        click(dialog.findViewById(R.id.bt_active));
    }
}
