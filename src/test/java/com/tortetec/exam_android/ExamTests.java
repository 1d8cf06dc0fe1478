package com.tortetec.exam_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Helpers of the student exam tests: the stand-in, the signed-in student, store rows, waits. */
public final class ExamTests {
    public static final String STUDENT = "10001";

    private ExamTests() {
    }

    /** Starts the stand-in and signs the seeded student in (as the login does); the Application readies the exam module. */
    public static void begin() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("elnelio_zengzhi", 0).edit()
                .putString("currentUserId", STUDENT).putString("currentUserName", "student").commit();
    }

    /** Adds a row (JSON text) to a table of the stand-in's store and returns it. */
    public static JsonObject row(String table, String json) {
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        server.Store.table(table).add(row);
        return row;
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
}
