package com.tortetec.exam_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Helpers of the exam tests: the stand-in, the signed-in student or teacher, store rows, waits, finding shown text. */
public final class ExamTests {
    public static final String STUDENT = "10001";
    /** The Android id of the device the exam tests run on, which the login binds to the student. */
    public static final String DEVICE = "a1b2c3d4e5f60718";

    private ExamTests() {
    }

    /** Starts the stand-in and signs the seeded student in through the login, on this one device; the Application readies the exam module. */
    public static void begin() throws Exception {
        // the login's preference singletons outlive a test's application: each test writes to its own preferences
        for (Class<?> c : new Class<?>[]{com.elnelio.unity.PreferenceUtil.class, com.elnelio.common.utils.PreferenceUtil.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, DEVICE);
        com.obnerio.course.CourseTests.student();
    }

    /**
     * The base of a teacher exam test class: a sandbox of its own, whose Retrofit starts as on a device (answering on the
     * main thread where the code sets no executor); the stand-in; the seeded teacher signed into the module as the host app does.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = "retrofit2")
    public abstract static class Teacher {
        private static String vm;

        @BeforeClass
        public static void startServer() throws Exception {
            vm = System.setProperty("java.vm.name", "Dalvik");
            server.StandIn.pointJvmAt(server.StandIn.start(0));
        }

        @AfterClass
        public static void restoreVm() {
            System.setProperty("java.vm.name", vm);
        }

        @Before
        public void teacher() {
            ExamManager.init(RuntimeEnvironment.getApplication());
            Const.setUserIdNew("10002");
            Const.setUserType("Teacher");
        }
    }

    /** Adds a row (JSON text) to a table of the stand-in's store and returns it. */
    public static JsonObject row(String table, String json) {
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        server.Store.table(table).add(row);
        return row;
    }

    /** Puts these tables of the stand-in's store back as seed.json has them, dated as at a start (the store outlives a test class). */
    public static void seeded(String... tables) throws java.io.IOException {
        JsonObject seed = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/seed.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        for (String t : tables) {
            server.Store.table(t).clear();
            seed.getAsJsonArray(t).forEach(row -> server.Store.table(t).add(row.getAsJsonObject()));
        }
        server.Exam.date();
    }

    public static void clear(String... tables) {
        for (String t : tables) {
            server.Store.table(t).clear();
        }
    }

    /** Shows a page of the exam module in a plain host screen, as the main screens do. */
    public static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return activity;
    }

    /**
     * Readies downloads as a device does: storage mounted and granted, and the downloader's service (which
     * the library's manifest declares) answering its bind.
     */
    public static void downloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device starts the downloader afresh with its process; the library keeps its parts, its service connection
        // and its undelivered messages in static state, so an earlier test's (closed database, old service, messages
        // whose main-thread delivery went with that test) are let go here.
        com.liulishuo.filedownloader.download.CustomComponentHolder.getImpl().setInitCustomMaker(null);
        for (String pending : new String[]{"disposingList", "waitingQueue"}) {
            java.lang.reflect.Field f = com.liulishuo.filedownloader.FileDownloadMessageStation.class.getDeclaredField(pending);
            f.setAccessible(true);
            ((java.util.Collection<?>) f.get(com.liulishuo.filedownloader.FileDownloadMessageStation.getImpl())).clear();
        }
        java.lang.reflect.Field guard = com.liulishuo.filedownloader.FileDownloadServiceProxy.class.getDeclaredField("handler");
        guard.setAccessible(true);
        if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
            ((android.content.ServiceConnection) guard.get(com.liulishuo.filedownloader.FileDownloadServiceProxy.getImpl())).onServiceDisconnected(null);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Class<? extends android.app.Service> type = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.content.Intent bind = new android.content.Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, type),
                Robolectric.buildService(type, bind).create().get().onBind(bind));
        // The service (of its own process on a device) shares this JVM's message flow: its end is the app side's gate.
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
    }

    /** A tap on a view whose listener (butterknife's) stays off until the main looper runs again. */
    public static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Whether the list shows one of its rows on the screen: shown, with a size, within the list's height. */
    public static boolean showsARow(android.support.v7.widget.RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && row.getHeight() > 0 && row.getTop() < list.getHeight() && list.getAdapter().getItemCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The first shown TextView under v whose text holds the given text, or null. */
    public static TextView find(View v, String text) {
        return find(v, text, true);
    }

    /** The same, shown or not (a drawer's content stays hidden here: nothing draws its slide). */
    public static TextView find(View v, String text, boolean shown) {
        if (v instanceof TextView && (v.isShown() || !shown) && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, counted (200 rounds of 25 ms), for the condition. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** As await, with the main clock moving 20 ms a round, for work that posts delayed messages (the downloader). */
    public static void awaitTicking(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
