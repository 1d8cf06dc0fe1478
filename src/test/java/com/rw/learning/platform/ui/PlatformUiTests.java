package com.rw.learning.platform.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.google.gson.JsonObject;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.network.NetworkService;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.UserBean;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the platform screen tests: the stand-in, a signed-in user, a hosted tab, waits. */
public final class PlatformUiTests {
    private static Thread ticker;

    private PlatformUiTests() {
    }

    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /** A new account on the stand-in (a copy of a seeded one under another name), so tests that change it stay apart. */
    public static void newAccount(String like, String name, String password) {
        JsonObject u = server.Store.find("users", "UserName", like).deepCopy();
        u.addProperty("UserName", name);
        u.addProperty("Password", password);
        u.addProperty("Mobile", "139" + Math.abs(name.hashCode() % 100000000));
        u.addProperty("UID", Integer.parseInt(server.Store.newId()));
        server.Store.table("users").add(u);
    }

    /** Signs in as the login screen does: singleLogin, then the user is kept in the database. */
    public static UserBean signIn(String name, String password) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("json", new JSONObject().put("UserName", name).put("Password", password).toString());
        UserBean<String> user = NetworkService.getInstance().getAPI()
                .login("http://jxpt.publisher.example/books/zzfw_mobile.zaction?command=singleLogin", params)
                .execute().body();
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(user);
        return user;
    }

    /**
     * After a test: forgets the signed-in user again (the database helper outlives a test), as
     * signing out does, and stops the clock ticker.
     */
    public static void cleanUp() {
        DBAdapter.getInstance(BaseApplication.getAppContext()).deleteUserInfoData();
        if (ticker != null) {
            ticker.interrupt();
            ticker = null;
        }
    }

    /** A tab of the main screen, shown in a plain host. */
    public static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    /** The screen that the given one started last, for the class it names. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Keeps the test clock moving while the main thread idles: the lists' pull-to-refresh
     * (autoRefresh) scrolls its header by a Scroller that reposts itself until its time is up.
     */
    public static void tickClock() {
        ticker = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                    Thread.sleep(2);
                }
            } catch (InterruptedException stopped) {
                // the test is over
            }
        });
        ticker.setDaemon(true);
        ticker.start();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
