/*
 * Checks that tapping the reader's catalog button opens its drawer on the left. The test resets
 * singletons, logs in, copies the sample book and inserts a matching book row before building the
 * reader, because the reader is started with that book's id and ISBN as extras. The order matters:
 * the logged-in user's uid is stored as the book's ticket, so login must come before the row is
 * written.
 */
package com.elnelio.reader;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.BookBean;
import com.obnerio.reader.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's catalog, on a host that draws frames as a device (host.Device). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReaderCatalogTest {

    /**
     * Runs once before any test of the class, so every test shares one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // stops the clock
    }

    @Test
    public void theCatalogButtonSlidesTheCatalogOpen() throws Exception {
        LocalStoreTest.resetSingletons();
        String uid = LocalStoreTest.login().getUID();
        ReaderScreensTest.copyBook("101");
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn("9787117000011");
        book.setTicket(uid);
        DatabaseHelper.getInstance().bookDao().insert(book);
        host.Device.setUp();
        // The eisbn extra is read back through getNotEncryptIsbn of the inserted bean rather than
        // passed as the literal, so the reader gets whatever form that getter produces.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(BaseApplication.getApplication(), ReaderActivity.class)
                .putExtra("bookId", "101").putExtra("eisbn", book.getNotEncryptIsbn())).setup().get();
        DrawerLayout drawer = reader.findViewById(R.id.id_drawerLayout);

        ShellTests.click(reader.findViewById(R.id.open_catalog)); // by id: the phone layout gives the button no width yet
        ShellTests.await(() -> drawer.isDrawerOpen(Gravity.LEFT)); // at rest, open
    }
}
