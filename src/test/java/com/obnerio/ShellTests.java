package com.obnerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.mvp.LoginModel;

import com.google.gson.JsonObject;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the account and main screen tests: the stand-in, a signed-in user, taps and waits. */
public final class ShellTests {
    private ShellTests() {
    }

    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }


    /**
     * Puts an activation card, as a bought book brings one, into the server stand-in (whose seeded cards are
     * for trying the programs by hand): card code, then the ISBNs it opens (one, or several to choose from).
     */
    public static void sellCard(String number, String... isbns) {
        com.google.gson.JsonObject card = new com.google.gson.JsonObject();
        card.addProperty("CardNO", number);
        com.google.gson.JsonArray books = new com.google.gson.JsonArray();
        for (String isbn : isbns) {
            books.add(isbn);
        }
        card.add("isbns", books);
        server.Store.table("cards").removeIf(row -> row.get("CardNO").getAsString().equals(number));
        server.Store.table("cards").add(card);
    }
    /** Signs in as the login screen does: singleLogin, then LoginUtil.loginSuccess. */
    public static UserBean signIn(String name, String password) throws InterruptedException {
        TestObserver<UserBean> answer = new LoginModel().login(name, password).test();
        await(() -> answer.valueCount() > 0 || answer.errorCount() > 0);
        UserBean user = answer.values().get(0);
        LoginUtil.loginSuccess(user, name, "account", null);
        return user;
    }

    /** The seeded student signed in afresh, on program 1's main screen with its shelf tab (增值) open. */
    public static com.common.base.MainActivity studentsShelf() throws InterruptedException {
        com.obnerio.database.LocalStoreTest.resetSingletons();
        signIn("student", "123456");
        com.common.base.MainActivity main = org.robolectric.Robolectric.buildActivity(com.common.base.MainActivity.class,
                new android.content.Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        click(main.findViewById(com.common.base.R.id.view_add_value));
        return main;
    }

    /** A tap; idling lets butterknife's debouncing take the next tap, in this test or the next. */
    public static void click(View view) {
        undebounce();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of what the user sees there (a label, a box), handed to the screen's
     * views as a device hands it: the view under the finger that takes taps does the job, or nothing does.
     * The view is scrolled to first, as a user would, and must then show on the screen.
     */
    public static void tapOn(View seen) {
        seen.requestRectangleOnScreen(new android.graphics.Rect(0, 0, seen.getWidth(), seen.getHeight()), true);
        assertTrue("not on screen: " + seen, seen.isShown() && seen.getGlobalVisibleRect(new android.graphics.Rect())
                && seen.getWidth() > 0 && seen.getHeight() > 0);
        int[] at = new int[2];
        seen.getLocationInWindow(at);
        float x = at[0] + seen.getWidth() / 2f;
        float y = at[1] + seen.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        undebounce();
        seen.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seen.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void undebounce() {
        try {
            // butterknife's debouncing is static: a tap of an earlier test whose looper never ran on
            // would swallow this one
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // counted, not timed: Robolectric's clock jumps while the looper idles
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A copy of a stand-in table, taken under the store's lock: the app may still be sending while a test reads. */
    public static List<JsonObject> rows(String table) {
        synchronized (server.Store.class) {
            return new ArrayList<>(server.Store.table(table));
        }
    }
}
