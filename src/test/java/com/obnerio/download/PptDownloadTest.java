/*
 * Runs the course-file download manager end to end under Robolectric, against one local HTTP
 * server that every test in the class shares. Each test clears the database singletons and the
 * manager's static instance by reflection, then signs a user in. It registers a zip under a
 * resource id in the server's resources table and file store, then hands a DownloadPptInfo to
 * startDownload. The download finishes off the test thread and posts work to the main looper, so
 * each test polls: it idles the main looper, sleeps 20 ms and rereads stored state, for up to 1500
 * rounds. It then asserts on the download row, the courseware row or a posted event.
 */
package com.obnerio.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.google.gson.JsonObject;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A course's PPT is downloaded from the server, its state recorded, and unzipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PptDownloadTest {

    /**
     * Runs once for the class: port 0 lets the system pick any free port, and the started server
     * is handed to pointJvmAt before any test runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Test
    public void aPptIsDownloadedAndUnzipped() throws Exception {
        // Clearing the manager's static instance makes the next getInstance build a new manager
        // for this test's database and user, not one left by an earlier test.
        LocalStoreTest.resetSingletons();
        Field manager = DownloadPptManage.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        String uid = LocalStoreTest.login().getUID();
        // A one-entry zip built in memory; the entry name index.html is the file the last assert
        // reads back after unzipping.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>第一页</p>".getBytes(StandardCharsets.UTF_8));
        }
        // This row maps the ResourceID sent in the URL's json parameter to a file path, and
        // putFile stores the zip bytes under that same path.
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "r1");
        resource.addProperty("path", "files/r1.zip");
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/r1.zip", zip.toByteArray());
        // The courseware row has to exist before polling starts, because the loop calls
        // getPptState on getCourseware(p1, uid) each round.
        CoursewareInfo courseware = new CoursewareInfo();
        courseware.setCourseId("201");
        courseware.setPptId("p1");
        courseware.setUid(uid);
        courseware.setTotalCount(1);
        CourseDatabaseHelper.getInstance().coursewareDao().insert(courseware);
        DownloadPptInfo info = new DownloadPptInfo();
        info.setCourseId("201");
        info.setPptId("p1");
        info.setDownloadType("PPT");
        // The json value is URL-encoded so that its braces and quotes survive in the query string.
        info.setUrl("http://courses.example/books/pptResDownLoad.zaction?json="
                + URLEncoder.encode("{\"ResourceID\":\"r1\"}", "UTF-8"));
        // The zip is saved as <pptTemp>/201/p1.zip, and the page is expected under
        // <pptTemp>/201/p1/, which is the save path without .zip.
        info.setFileSavePath(UserService.getInstance().getPptTempPath() + "/201/p1.zip");

        DownloadPptManage.getInstance().startDownload(info);

        File page = new File(UserService.getInstance().getPptTempPath(), "201/p1/index.html");
        // The loop waits on the courseware row's UNZIPPED rather than on the download row, because
        // unzipping comes after the download. If it never arrives, the loop falls through after
        // 1500 rounds and the asserts report the state that was reached.
        for (int i = 0; i < 1500 && CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("p1", uid).getPptState()
                != DownloadPPTState.UNZIPPED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The download row (course 201, p1, this user, 0) ends FINISHED while the courseware row
        // ends UNZIPPED, so the two rows keep separate states.
        assertEquals(DownloadPPTState.FINISHED,
                CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById("201", "p1", uid, 0).getState());
        assertEquals(DownloadPPTState.UNZIPPED, CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("p1", uid).getPptState());
        // Reading the page proves the entry was extracted with its UTF-8 text intact.
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("第一页"));
    }

    /** Whether exam x9 was told unzipped while the download's end handler still ran. */
    public static class UnzipEnd {
        /**
         * Stays null until the matching event arrives, then holds whether the delivering thread
         * had DownloadCallback's class lock. It is volatile because the event thread writes it and
         * the polling test thread reads it.
         */
        volatile Boolean inEndHandler;

        @Subscribe
        public void onEvent(Event event) {
            // Only pptUnzipSuccess for x9 whose payload already says UNZIPPED is counted. The cast
            // assumes that every pptUnzipSuccess event carries a CoursewareBean.
            if ("pptUnzipSuccess".equals(event.getAction()) && "x9".equals(((CoursewareBean) event.getData()).getCourseitemid())
                    && ((CoursewareBean) event.getData()).getPptState() == DownloadPPTState.UNZIPPED) {
                // holdsLock is true only while this thread is inside a block synchronized on
                // DownloadCallback.class.
                inEndHandler = Thread.holdsLock(DownloadCallback.class);
            }
        }
    }

    @Test
    public void anExamPaperIsUnzippedOffTheMainThread() throws Exception {
        LocalStoreTest.resetSingletons();
        Field manager = DownloadPptManage.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        LocalStoreTest.login();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // An exam package: its entry is JSON rather than a page, and it is saved under the
            // active temp path instead of the PPT one.
            out.putNextEntry(new ZipEntry("t1.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "r9");
        resource.addProperty("path", "files/r9.zip");
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/r9.zip", zip.toByteArray());
        DownloadPptInfo info = new DownloadPptInfo();
        info.setCourseId("201");
        info.setPptId("x9");
        info.setDownloadType("EXAM");
        info.setUrl("http://courses.example/books/activityResDownLoad.zaction?json="
                + URLEncoder.encode("{\"ResourceID\":\"r9\"}", "UTF-8"));
        info.setFileSavePath(UserService.getInstance().getActiveTempPath() + "/201/x9.zip");
        UnzipEnd end = new UnzipEnd();
        // The subscriber is registered before startDownload, so the unzip event cannot be posted
        // before it exists.
        EventBus.getDefault().register(end);
        try {
            DownloadPptManage.getInstance().startDownload(info);
            // The loop ends as soon as the subscriber has recorded a value. A null after 1500
            // rounds means the event never came, and assertNotNull then fails.
            for (int i = 0; i < 1500 && end.inEndHandler == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the paper is unzipped, after the end handler let the UI thread go
            assertNotNull(end.inEndHandler);
            // False means the unzip-success event was delivered with the DownloadCallback lock not
            // held.
            assertFalse(end.inEndHandler);
        } finally {
            // Unregistering and removing r9 in finally means later tests in this JVM get no events
            // here and don't see r9, even if an assert failed.
            EventBus.getDefault().unregister(end);
            server.Store.table("resources").remove(resource);
        }
    }

    /** A PPT of course 201 as the course screen starts it, with its courseware row stored; the server serves it as resource pptId. */
    private static DownloadPptInfo aPpt(String pptId, String uid) throws Exception {
        // The courseware row is inserted first so that tests can read its download state after
        // startDownload.
        CoursewareInfo courseware = new CoursewareInfo();
        courseware.setCourseId("201");
        courseware.setPptId(pptId);
        courseware.setUid(uid);
        courseware.setTotalCount(1);
        CourseDatabaseHelper.getInstance().coursewareDao().insert(courseware);
        DownloadPptInfo info = new DownloadPptInfo();
        info.setCourseId("201");
        info.setPptId(pptId);
        info.setDownloadType("PPT");
        info.setUrl("http://courses.example/books/pptResDownLoad.zaction?json="
                + URLEncoder.encode("{\"ResourceID\":\"" + pptId + "\"}", "UTF-8"));
        info.setFileSavePath(UserService.getInstance().getPptTempPath() + "/201/" + pptId + ".zip");
        return info;
    }

    @Test
    public void aPptThatFailsIsNoLongerShownDownloading() throws Exception {
        LocalStoreTest.resetSingletons();
        Field manager = DownloadPptManage.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        String uid = LocalStoreTest.login().getUID();
        // the server has no such resource
        DownloadPptInfo info = aPpt("p404", uid);

        // The server has no resource p404, so the download cannot succeed.
        DownloadPptManage.getInstance().startDownload(info);

        // state starts at 0 and is reread from the download row each round. Either ERROR or
        // WIFISTOP ends the wait, and the test accepts both.
        int state = 0;
        for (int i = 0; i < 1500 && state != DownloadPPTState.ERROR && state != DownloadPPTState.WIFISTOP; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            state = CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById("201", "p404", uid, 0).getState();
        }
        assertTrue(state == DownloadPPTState.ERROR || state == DownloadPPTState.WIFISTOP);
        // The courseware row's download state has to match whichever of the two failure states the
        // download row reached.
        assertEquals(state, CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("p404", uid).getDownloadState());
    }

    @Test
    public void aPptStoppedByTheUserIsShownStopped() throws Exception {
        LocalStoreTest.resetSingletons();
        Field manager = DownloadPptManage.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        String uid = LocalStoreTest.login().getUID();
        DownloadPptInfo info = aPpt("p5", uid);
        // The 4096 zero bytes are never unzipped here; they only give the server a body to send
        // while the stop is issued.
        server.Data.putFile("files/p5.zip", new byte[4096]);
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "p5");
        resource.addProperty("path", "files/p5.zip");
        server.Store.table("resources").add(resource);
        try {
            // stopDownload follows startDownload with no looper idling in between.
            DownloadPptManage.getInstance().startDownload(info);
            // the user taps the item's download button while it downloads
            DownloadPptManage.getInstance().stopDownload(java.util.Collections.singletonList(info));

            int state = 0;
            // The loop polls only for STOPPED, so an item that finished or failed first would run
            // all 1500 rounds and then fail the assertEquals.
            for (int i = 0; i < 1500 && state != DownloadPPTState.STOPPED; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                state = CourseDatabaseHelper.getInstance().downloadPptDao().getUserDownloadInfoById("201", "p5", uid, 0).getState();
            }
            assertEquals(DownloadPPTState.STOPPED, state);
            // The courseware row must carry STOPPED as well, not only the download row.
            assertEquals(DownloadPPTState.STOPPED, CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("p5", uid).getDownloadState());
        } finally {
            server.Store.table("resources").remove(resource);
        }
    }
}
