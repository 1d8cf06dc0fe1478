/*
 * Tests book and model downloads against the test server, starting from book 101 on a signed-in
 * user's shelf. One test waits for the book's stored download status to reach FINISHED, then
 * checks that the reader's parser finds two chapters with the expected text. One opens the book's
 * download screen, selects every model and downloads them, then waits for heart.zip's record to
 * finish. One stores a download held in WIFISTOP, then makes Wi-Fi connected and feeds the
 * connectivity receiver; the download must finish. The last saves the same catalog model twice and
 * expects one stored row.
 */
package com.obnerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.model.download.DownloadModelState;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.ReaderUtil;
import com.obnerio.ShellTests;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.DownloadModelInfo;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.main.R;
import com.obnerio.manage.BookDownloadManageActivity;
import com.obnerio.manage.BookModelDownloadFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

/** A book on the shelf is downloaded from the server, its state recorded, unzipped in the reader's format, and its 3D model downloaded; one held for Wi-Fi goes on when Wi-Fi is back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BookDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Unlike the other classes, this one starts the server through server.StandIn, passing 0
        // to start and handing the result to pointJvmAt.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /** Book 101 on the shelf of a signed-in user, with a fresh download manager. */
    private static BookBean shelfBook(boolean wifiOnly) throws Exception {
        LocalStoreTest.resetSingletons();
        // Clears DownloadManager's private static "instance" field by reflection, so the next
        // getInstance call does not return a manager that holds downloads from an earlier test.
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // The uid is also stored as the book's ticket. Tests read it back with getTicket to look
        // the book up as (101, uid).
        String uid = LocalStoreTest.login().getUID();
        // Only the held-for-Wi-Fi test passes true here.
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", wifiOnly);
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn("9787117000011");
        book.setTicket(uid);
        // The shelf row is inserted before any download starts, so getLocalBook(101, uid) finds
        // the row whose download status the tests poll.
        DatabaseHelper.getInstance().bookDao().insert(book);
        return book;
    }

    @Test
    public void aBookIsDownloadedAndUnzippedInTheReadersFormat() throws Exception {
        BookBean book = shelfBook(false);
        String uid = book.getTicket();

        DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(book));

        ShellTests.await(() -> DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid).getDownstatus() == DownloadState.FINISHED.value());
        // the book in the reader's own format: the reader's parser finds its chapters
        List<ArticleBean> chapters = ReaderUtil.getArticleListById("101", new Handler(Looper.getMainLooper()));
        assertEquals(2, chapters.size());
        assertEquals("9787117000011 (1)", chapters.get(0).identifier);
        assertTrue(chapters.get(0).content.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
    }

    @Test
    public void theBooksModelIsDownloadedFromItsDownloadScreen() throws Exception {
        BookBean book = shelfBook(false);
        String uid = book.getTicket();
        DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(book));
        ShellTests.await(() -> DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid).getDownstatus() == DownloadState.FINISHED.value());

        Intent intent = new Intent(BaseApplication.getApplication(), BookDownloadManageActivity.class)
                .putExtra("bookId", "101").putExtra("bookName", "内科学").putExtra("position", "书架打开");
        BookDownloadManageActivity screen = Robolectric.buildActivity(BookDownloadManageActivity.class, intent).setup().get();
        View models = null;
        // Keeps the view of the last BookModelDownloadFragment among the screen's fragments. If
        // there is none, models stays null and the lookup below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            models = f instanceof BookModelDownloadFragment ? f.getView() : models;
        }
        RecyclerView list = models.findViewById(R.id.recyclerView);
        // The model list fills asynchronously, so the test waits for at least one item before
        // selecting all and downloading all.
        ShellTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ShellTests.click(models.findViewById(R.id.iv_all_check));
        ShellTests.click(models.findViewById(R.id.downloadAll));

        ShellTests.await(() -> {
            // The model's record key is the book id, then "~~&", then the model's path, and it is
            // read for this user's uid.
            DownloadModelInfo heart = DatabaseHelper.getInstance().downloadModelDao().downloadInfo("101~~&model/heart.zip", uid);
            return heart != null && heart.getState() == DownloadModelState.FINISHED.value();
        });
    }

    @Test
    public void aDownloadHeldForWifiResumesWhenWifiComesBack() throws Exception {
        BookBean book = shelfBook(true);
        DownloadInfo held = CreateDownloadUtil.createDownloadInfo(book);
        // The download is stored already held for Wi-Fi. refreshDownloadList then has the manager
        // pick it up from the database before the network changes.
        held.setState(DownloadState.WIFISTOP.value());
        DatabaseHelper.getInstance().downloadDao().insert(held);
        DownloadManager.getInstance().refreshDownloadList();

        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected Wi-Fi NetworkInfo and sets it both as the Wi-Fi entry and as the
        // active network. The receiver is then called directly with a CONNECTIVITY_ACTION intent,
        // since no broadcast is sent.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        new ConnectionChangeReceiver().onReceive(BaseApplication.getApplication(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // Up to 1500 rounds of idling the main looper and sleeping 20 ms, which is at least 30 s
        // of real time. The assertion after the loop turns a timeout into a clear failure.
        for (int i = 0; i < 1500 && DatabaseHelper.getInstance().bookDao().getLocalBook(101, book.getTicket()).getDownstatus()
                != DownloadState.FINISHED.value(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(DownloadState.FINISHED.value(),
                DatabaseHelper.getInstance().bookDao().getLocalBook(101, book.getTicket()).getDownstatus());
    }

    @Test
    public void aModelQueuedTwiceFromTheReaderIsStoredOnce() throws Exception {
        LocalStoreTest.resetSingletons();
        String uid = LocalStoreTest.login().getUID();
        // The same model, book "101" with path "model/heart.zip", is saved twice through
        // saveCatalogModelInfo.
        for (int i = 0; i < 2; i++) {
            // as the reader's list gives it: the server's data, no user id yet
            CatalogModelInfo model = new CatalogModelInfo();
            model.serviceBookId = "101";
            model.path = "model/heart.zip";
            CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(model);
        }
        // The model is found under the signed-in uid even though none was set on it, and only once
        // despite the two saves.
        assertEquals(1, DatabaseHelper.getInstance().catalogModelDao().getLocalModelList("101", uid).size());
    }
}
