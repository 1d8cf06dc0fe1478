package com.obnerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A book on the shelf is downloaded from the server, its state recorded, and unzipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BookDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Test
    public void aBookIsDownloadedAndUnzipped() throws Exception {
        LocalStoreTest.resetSingletons();
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        String uid = LocalStoreTest.login().getUID();
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", false);
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn("9787117000011");
        book.setTicket(uid);
        DatabaseHelper.getInstance().bookDao().insert(book);

        DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(book));

        File page = new File(UserService.getInstance().getRootPath(), "101/index.html");
        long end = System.currentTimeMillis() + 30000;
        while (DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid).getDownstatus() != DownloadState.FINISHED.value()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(DownloadState.FINISHED.value(), DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid).getDownstatus());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("内科学"));
    }
}
