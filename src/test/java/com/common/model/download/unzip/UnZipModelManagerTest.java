/*
 * Tests the model unzip run by UnZipModelManager and the book unzip in ZipUtils.upZipFile, using
 * archives written into a TemporaryFolder. zip builds each archive with a chosen charset for entry
 * names. unzip passes a DownloadModelInfo to the manager and reduces the listener callbacks to one
 * string, idling the main looper until a callback arrives. The cases are extraction beside the
 * archive followed by its removal, a missing archive, GBK-encoded entry names, and an interrupted
 * thread.
 */
package com.common.model.download.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.download.unzip.ZipUtils;
import com.obnerio.database.entities.DownloadModelInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The unzip of downloaded models (and of books, through ZipUtils) that the download callbacks start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnZipModelManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry's content is "content of " plus the entry name, in UTF-8. Names are encoded in
     * the given charset, so a test can produce archives whose names are not UTF-8.
     */
    private static File zip(File file, Charset names, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), names)) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(("content of " + e).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String unzip(File zipFile) throws InterruptedException {
        DownloadModelInfo info = new DownloadModelInfo();
        // The download id is "b1~~&" followed by the archive's file name, and the save path is the
        // archive itself.
        info.setDownloadId("b1~~&" + zipFile.getName());
        info.setFileSavePath(zipFile.getAbsolutePath());
        AtomicReference<String> outcome = new AtomicReference<>();
        UnZipModelManager.getInstance().startUnZip(info, new UnZipModelTask.UnZipModelListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(String msg) {
                outcome.set("error " + msg);
            }
        });
        // Idles the main looper and sleeps 5 ms per round, for up to 4000 rounds (about 20
        // seconds), until onSuccess or onError sets the outcome. If neither arrives, null is
        // returned.
        for (int i = 0; i < 4000 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome.get();
    }

    @Test
    public void modelZipIsUnpackedBesideItAndRemoved() throws Exception {
        // heart.zip is expected to unpack into a sibling folder named heart, which is the file
        // name without ".zip".
        File model = zip(new File(tmp.getRoot(), "heart.zip"), StandardCharsets.UTF_8, "config.xml", "res/heart.obj");
        assertEquals("success", unzip(model));
        assertEquals("content of res/heart.obj",
                new String(Files.readAllBytes(new File(tmp.getRoot(), "heart/res/heart.obj").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(tmp.getRoot(), "heart/config.xml").isFile());
        // Once the unzip succeeds, the archive file must be gone.
        assertFalse(model.exists());
    }

    @Test
    public void missingZipIsReportedAsError() throws Exception {
        // The archive is never created, so the outcome must be an error and no folder named gone
        // may appear.
        String outcome = unzip(new File(tmp.getRoot(), "gone.zip"));
        assertTrue(outcome, outcome.startsWith("error"));
        assertFalse(new File(tmp.getRoot(), "gone").exists());
    }

    @Test
    public void entriesNamedInGbkKeepTheirChineseNames() throws Exception {
        // Entry names written in GBK must come out as the same Chinese path on disk.
        File book = zip(new File(tmp.getRoot(), "1.zip"), Charset.forName("GBK"), "第一章/内容.html");
        ZipUtils.upZipFile(book, new File(tmp.getRoot(), "1").getPath(), null);
        assertTrue(new File(tmp.getRoot(), "1/第一章/内容.html").isFile());
    }

    @Test
    public void interruptedThreadUnpacksNothing() throws Exception {
        File book = zip(new File(tmp.getRoot(), "2.zip"), StandardCharsets.UTF_8, "a.html");
        // The interrupt flag is set before the call, and the current thread is passed in.
        // upZipFile is then expected to write no entries.
        Thread.currentThread().interrupt();
        try {
            ZipUtils.upZipFile(book, new File(tmp.getRoot(), "2").getPath(), Thread.currentThread());
        } finally {
            // Clears the interrupt flag so it does not carry over into later tests on the same
            // thread.
            Thread.interrupted();
        }
        assertFalse(new File(tmp.getRoot(), "2/a.html").exists());
    }
}
