/*
 * Runs two searches on the loaded shelf at the default screen size. The term 无此书 should show
 * tv_empty with its no-hit message. The term 内科 should then bring back a row and hide that
 * message. Tapping the hit's download button must open the sure-to-download dialog, which shows
 * the row's button can be reached.
 */
package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.droidsonroids.gif.ShadowGifDrawable;
import pl.droidsonroids.gif.ShadowGifInfoHandle;

/** The shelf's search at the default screen size: no hit shows its words, a later hit hides them and shows the book's row whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = {ShadowGifDrawable.class, ShadowGifInfoHandle.class},
        instrumentedPackages = "pl.droidsonroids.gif")
public class ShelfSearchEmptyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void aSearchWithNoHitThenAHitHidesTheEmptyWords() throws Exception {
        MainActivity main = ShellTests.studentsShelf();
        // The last MainShelfFragment's view wins; a null would throw at the findViewById below.
        View shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shelf = f instanceof MainShelfFragment ? f.getView() : shelf;
        }
        RecyclerView books = shelf.findViewById(R.id.recyclerView);
        // Both searches start from a shelf whose first load has finished, so a later row count
        // reflects the search and not the initial load.
        await(() -> books.getChildCount() > 0);
        TextView field = shelf.findViewById(R.id.searchInput);
        TextView empty = shelf.findViewById(R.id.tv_empty);

        tapOn(field);
        field.setText("无此书");
        tapOn(shelf.findViewById(R.id.btn_search));
        // Polls until the empty words are visible up the whole view tree.
        await(empty::isShown);
        assertEquals("没有您要查找的图书!", empty.getText().toString());

        // Part of the book's name 内科学, so a match on part of the name is enough to bring the row
        // back.
        field.setText("内科");
        tapOn(shelf.findViewById(R.id.btn_search));
        await(() -> books.getChildCount() > 0);
        assertFalse(empty.isShown());
        // A tap that reaches the row's download button proves the row is on screen whole; a
        // clipped button would not open the dialog.
        tapOn(books.getChildAt(0).findViewById(R.id.tv_download));
        assertEquals(main.getString(R.string.sure_to_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
