package com.obnerio.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of program 1's course tests: the stand-in with a seeded user signed in as the login does, store rows, a screen's
 * answer, a unit list's rows, a view laid out.
 */
public final class CourseTests {
    private CourseTests() {
    }

    /** Points the app at the stand-in, and signs the seeded teacher in on a fresh local store. */
    public static void teacher() throws Exception {
        signIn("teacher", "654321");
    }

    /** The same for the seeded student. */
    public static void student() throws Exception {
        signIn("student", "123456");
    }

    private static void signIn(String name, String password) throws Exception {
        ShellTests.startServer();
        LocalStoreTest.resetSingletons();
        ShellTests.signIn(name, password);
    }

    /**
     * A running class (status 1) of a course, made by the seeded teacher: added to the stand-in's store unless it is there
     * already; true when it was added.
     */
    public static boolean teachersClass(String id, String name, String code, String courseId) {
        if (server.Store.find("classes", "id", id) != null) {
            return false;
        }
        row("classes", "id", id, "name", name, "classcode", code, "courseid", courseId, "creator", "teacher", "status", "1");
        return true;
    }

    /** A second teacher (teacher2, 李老师) among the stand-in's users, to be chosen as a co-builder or a class's teacher. */
    public static void secondTeacher() {
        if (server.Store.find("users", "UserName", "teacher2") == null) {
            row("users", "UserID", "10003", "UserName", "teacher2", "RealName", "李老师", "Role", "Teacher");
        }
    }

    /** Adds a row to a table of the stand-in's store, from its names and values in turn (texts or numbers); returns it. */
    public static JsonObject row(String table, Object... namesAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value instanceof Number) {
                row.addProperty((String) namesAndValues[i], (Number) value);
            } else {
                row.addProperty((String) namesAndValues[i], (String) value);
            }
        }
        server.Store.table(table).add(row);
        return row;
    }

    /**
     * Empties tables of the stand-in's store for each test of a class and puts their rows (the seeded ones among them)
     * back after it: {@code @Rule public final TestRule empty = CourseTests.emptied("articles");}
     */
    public static TestRule emptied(String... tables) {
        return new ExternalResource() {
            private final Map<String, List<JsonObject>> kept = new HashMap<>();

            @Override
            protected void before() throws Throwable {
                ShellTests.startServer(); // the store is seeded when the stand-in starts
                synchronized (server.Store.class) {
                    for (String table : tables) {
                        kept.put(table, new ArrayList<>(server.Store.table(table)));
                        server.Store.table(table).clear();
                    }
                }
            }

            @Override
            protected void after() {
                synchronized (server.Store.class) {
                    for (String table : tables) {
                        server.Store.table(table).clear();
                        server.Store.table(table).addAll(kept.get(table));
                    }
                }
            }
        };
    }

    /** Waits for the screen to close, and asserts that it answered RESULT_OK to the screen that started it. */
    public static void closedWithOk(Activity screen) throws InterruptedException {
        ShellTests.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The row of a unit list (of groups and units) that shows this name, once the list shows it. */
    public static View unitRow(Activity activity, String name) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        ShellTests.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_group_name);
                if (title != null && name.equals(title.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lays the view out at width x height (a list: so that the rows it shows have their view holders). */
    public static <T extends View> T laidOut(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }
}
