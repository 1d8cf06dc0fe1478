package com.rw.learning.platform.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.network.NetworkService;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.LoginActivity;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.Map;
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
        u.remove("LastMac"); // signed in on no device yet (the seeded one may be signed in elsewhere by another test)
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

    /** The sample book, put where the download and unzip leave a book (rootPath/bookId/), and its row as they leave it. */
    public static void downloaded(String bookId, String eisbn) throws Exception {
        ReaderUtil.initRootPath();
        for (String name : new String[]{"book_catalog.xml", "xml/1_1", "xml/2_1"}) {
            File to = new File(ReaderUtil.rootPath, bookId + "/" + name);
            to.getParentFile().mkdirs();
            try (InputStream in = PlatformUiTests.class.getResourceAsStream("/com/elnelio/reader/book/" + name)) {
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        BookBean book = new BookBean();
        book.bookId = bookId;
        book.eisbn = eisbn;
        book.bookName = "内科学";
        book.isResource = "1";
        book.isLocal = true;
        book.downstatus = BookBean.OPEN_STATUS;
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveBookBeanData(book);
    }

    /** A new student whose shelf holds book 101 downloaded: logged in, on the shelf tab of the main screen. */
    public static MainActivity shelfWithDownloadedBook(String name) throws Exception {
        newAccount("student", name, "123456");
        JsonObject shelf = new JsonObject();
        shelf.addProperty("UserName", name);
        shelf.addProperty("bookid", "101");
        server.Store.table("shelf").add(shelf);
        MainActivity main = logIn(name, "123456");
        downloaded("101", "9787117000011");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static ZengzhiFragment shelf(MainActivity main) {
        return (ZengzhiFragment) main.getSupportFragmentManager().findFragmentByTag(ZengzhiFragment.class.getName());
    }

    /** Opens the downloaded book 101 from the shelf as a tap on it does (destroy the reader after: it sets a StrictMode policy). */
    public static ActivityController<ReaderActivity> openBook(MainActivity main) throws Exception {
        View row = shelfRow(shelf(main), "内科学");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        Thread.sleep(600);
        row.findViewById(R.id.rl_scan_read).performClick();
        return Robolectric.buildActivity(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Logs in on program 2's login screen and gives the main screen that it opens (the clock ticks from then on). */
    public static MainActivity logIn(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_edit)).setText(name);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        Thread.sleep(600);
        login.findViewById(R.id.login_bt).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        tickClock();
        return next(login, MainActivity.class);
    }

    /**
     * After a test: forgets the signed-in user again (the database helper outlives a test), as
     * signing out does, takes down the dialogs left shown and stops the clock ticker.
     */
    public static void cleanUp() {
        DBAdapter.getInstance(BaseApplication.getAppContext()).deleteUserInfoData();
        // the calls' loading dialog is kept across screens (NetworkService): a screen that closes
        // in its answer leaves it shown, which the host does not take down between tests
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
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
        assertTrue(String.valueOf(intent), intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** What the given screen (or a fragment of it) started last for a result, for the class it names; the screens started before it are passed over. */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        BooleanSupplier found = () -> started[0] != null && expected.getName().equals(started[0].intent.getComponent().getClassName());
        await(() -> {
            if (!found.getAsBoolean()) {
                started[0] = shadowOf(from).getNextStartedActivityForResult();
            }
            return found.getAsBoolean();
        });
        return started[0];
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

    /** The shelf tab's row of the book of that name, once the shelf lists it. */
    public static View shelfRow(ZengzhiFragment shelf, String name) throws InterruptedException {
        return row(shelf.getView().findViewById(R.id.iRecyclerView), R.id.tv_bookname, name);
    }

    /**
     * The row of a list whose text view of that id shows the text, once the list shows it (laid
     * out at a phone's size: a pull-to-refresh parent keeps a list unmeasured here).
     */
    public static View row(RecyclerView list, int textId, String text) throws InterruptedException {
        View[] row = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(textId);
                if (title != null && text.contentEquals(title.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a pull-to-refresh list is at rest (a refresh asked for while it loads or scrolls back is dropped). */
    public static boolean atRest(View ptr) {
        return (byte) ReflectionHelpers.getField(ptr, "mStatus") == PtrFrameLayout.PTR_STATUS_INIT;
    }

    /**
     * Course screens of earlier tests stay registered on the event bus (nothing destroys them):
     * their lists are taken off it, so only the given screen's list (none for null) answers its rows' events.
     */
    public static void forgetCoursesBut(CourseManagerActivity keep) {
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof CourseManagerFragment && (keep == null || ((CourseManagerFragment) s).getActivity() != keep)) {
                EventBus.getDefault().unregister(s);
            }
        }
    }
}
