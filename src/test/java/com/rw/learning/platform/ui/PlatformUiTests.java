package com.rw.learning.platform.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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
import com.rw.learning.platform.ui.activities.ReleaseCourseActivity;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.network.NetworkService;
import com.rw.learning.platform.dialog.BaseBottomDialog;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.CourseEditActivity;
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
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers of the platform screen tests: the stand-in and its rows, a signed-in user, a hosted tab, the course screens as the app opens them, waits. */
public final class PlatformUiTests {
    private static Thread ticker;
    private static final List<ActivityController<?>> passedThrough = new ArrayList<>(); // screens the open helpers opened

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
        u.remove("Devices");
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
     * After a test: destroys the screens that the open helpers opened, forgets the signed-in user
     * again (the database helper outlives a test), as signing out does, takes down the dialogs left
     * shown, stops the clock ticker and takes course lists left by the test off the event bus.
     */
    public static void cleanUp() {
        for (int i = passedThrough.size() - 1; i >= 0; i--) {
            passedThrough.remove(i).destroy(); // the last opened first
        }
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
        forgetCoursesBut(null);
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

    /** The screen that the given one started last for a result, for the class it names (startedForResult), set up. */
    public static <T extends Activity> T openedForResult(Activity from, Class<T> expected) throws InterruptedException {
        return Robolectric.buildActivity(expected, startedForResult(from, expected).intent).setup().get();
    }

    /**
     * Keeps the test clock moving while the main thread idles: the lists' pull-to-refresh
     * (autoRefresh) scrolls its header by a Scroller that reposts itself until its time is up.
     */
    public static void tickClock() {
        if (ticker != null) {
            ticker.interrupt(); // one ticker (host.Device.setUp starts one too)
        }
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
        await(() -> (row[0] = shown(list, textId, text)) != null);
        return row[0];
    }

    /** The same row as the list shows it now (laid out at a phone's size), or null. */
    public static View shown(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(textId);
            if (title != null && text.contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        return row;
    }

    /** Whether the view has a size on screen as the window lays it out (Robolectric's default size): shown, and not clipped away by its parents. */
    public static boolean onScreen(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0;
    }

    /** The row of a list whose text view of that id shows the text, once the list shows it on screen as the window lays it out (unlike row, nothing is measured again). */
    public static View rowOnScreen(RecyclerView list, int textId, String text) throws InterruptedException {
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(textId);
                if (title != null && text.contentEquals(title.getText()) && onScreen(title)) {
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

    /** A course of that name made by that teacher (a new teacher account, password 654321, unless one has the name): its id. */
    public static String course(String teacher, String name) {
        if (server.Store.find("users", "UserName", teacher) == null) {
            newAccount("teacher", teacher, "654321");
        }
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", name);
        course.addProperty("creater", teacher);
        server.Store.table("courses").add(course);
        return course.get("courseid").getAsString();
    }

    /** An open class of the course made by that teacher (its class code is its id): its id. */
    public static String courseClass(String courseId, String teacher, String name) {
        String classId = server.Store.newId();
        JsonObject c = new JsonObject();
        c.addProperty("id", classId);
        c.addProperty("name", name);
        c.addProperty("classcode", classId);
        c.addProperty("courseid", courseId);
        c.addProperty("creator", teacher);
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        return classId;
    }

    /** A study unit of the course (type as the stand-in keeps it: "0" a PPT, "1" an exam ...; null for none): its row. */
    public static JsonObject unit(String courseId, String name, String type) {
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", server.Store.newId());
        unit.addProperty("courseid", courseId);
        unit.addProperty("resourceid", server.Store.newId());
        unit.addProperty("name", name);
        if (type != null) {
            unit.addProperty("type", type);
        }
        server.Store.table("courseItems").add(unit);
        return unit;
    }

    /** Makes the user a student of the class. */
    public static void member(String classId, String user) {
        JsonObject member = new JsonObject();
        member.addProperty("classid", classId);
        member.addProperty("username", user);
        server.Store.table("classMembers").add(member);
    }

    /** A sign-in of the class that the teacher started with that keyword, open for ten minutes from now: its row. */
    public static JsonObject classSign(String classId, String teacher, String keyword) {
        JsonObject sign = new JsonObject();
        sign.addProperty("id", server.Store.newId());
        sign.addProperty("courseprivid", classId);
        sign.addProperty("type", "sign");
        sign.addProperty("keyword", keyword);
        sign.addProperty("timelength", "600");
        sign.addProperty("adduser", teacher);
        sign.addProperty("addtime", "2026-12-17 09:00:00");
        sign.addProperty("endtime", System.currentTimeMillis() + 600_000L);
        server.Store.table("activities").add(sign);
        return sign;
    }

    /** The screen that the given one started last, for the class it names; destroyed at cleanUp. */
    public static <T extends Activity> T nextKept(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        passedThrough.add(screen);
        return screen.get();
    }

    /**
     * The signed-in teacher's course tab -> the course of that name: its course screen, as the app
     * opens it (the course lists of earlier screens are taken off the event bus; both are destroyed at cleanUp).
     */
    public static CourseManagerActivity openCourse(String name) throws InterruptedException {
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        passedThrough.add(tab);
        FragmentActivity main = tab.get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, name).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = nextKept(main, CourseManagerActivity.class);
        forgetCoursesBut(manager);
        return manager;
    }

    /** The teacher signs in (password 654321), the clock ticks, and the course of that name is opened (openCourse). */
    public static CourseManagerActivity teacherOpensCourse(String teacher, String name) throws Exception {
        signIn(teacher, "654321");
        tickClock();
        return openCourse(name);
    }

    /** The course of that name (openCourse) -> its class tab -> the class of that name: the class's home (destroyed at cleanUp). */
    public static ReleaseCourseActivity openClass(String course, String className) throws InterruptedException {
        CourseManagerActivity manager = openCourse(course);
        manager.findViewById(R.id.ll_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView classes = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        row(classes, R.id.tv_classname, className).performClick();
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        return nextKept(manager, ReleaseCourseActivity.class);
    }

    /** A new book of that name (its e-ISBN made from its id) on the user's shelf: its row. */
    public static JsonObject shelved(String user, String name) {
        JsonObject book = new JsonObject();
        book.addProperty("id", server.Store.newId());
        book.addProperty("name", name);
        book.addProperty("eisbn", "978" + book.get("id").getAsString());
        server.Store.table("books").add(book);
        JsonObject shelf = new JsonObject();
        shelf.addProperty("UserName", user);
        shelf.addProperty("bookid", book.get("id").getAsString());
        server.Store.table("shelf").add(shelf);
        return book;
    }

    /** The next screen that the given one starts (component-less intents count too), once it does. */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The view of the bottom sheet (a BaseBottomDialog) that the screen shows, once its click guard lets a tap through. */
    public static View sheet(FragmentActivity screen) throws InterruptedException {
        View[] sheet = new View[1];
        await(() -> (sheet[0] = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseBottomDialog)
                .map(Fragment::getView).filter(v -> v != null).findFirst().orElse(null)) != null);
        Thread.sleep(600);
        return sheet[0];
    }

    /** The course screen's unit of that name: its row's button of that id tapped (past the click guard), and the bottom sheet it opens. */
    public static View unitSheet(CourseManagerActivity manager, String unit, int button) throws InterruptedException {
        View row = row(manager.findViewById(R.id.recyclerView), R.id.tv_name, unit);
        Thread.sleep(600); // the click guards keep the real time of the last tap
        row.findViewById(button).performClick();
        return sheet(manager);
    }

    /** The unit form that the screen started for a result, confirmed as added ("添加成功"): the form. */
    public static CourseEditActivity confirmUnitForm(Activity from) throws InterruptedException {
        CourseEditActivity edit = openedForResult(from, CourseEditActivity.class);
        edit.findViewById(R.id.tv_certain).performClick();
        awaitToast("添加成功");
        return edit;
    }

    /** The stand-in's unit of that name in the course, or null. */
    public static JsonObject unitOf(String courseId, String name) {
        return server.Store.table("courseItems").stream().filter(u -> u.has("courseid") && courseId.equals(u.get("courseid").getAsString())
                && name.equals(u.get("name").getAsString())).findFirst().orElse(null);
    }

    /** A PPT of the course (of the class, or none) as its download and unzip leave it for the signed-in user: downloaded (7) and unzipped (8). */
    public static void downloadedPpt(String courseId, String pptId, String classId) {
        ReaderUtil.initRootPath();
        CoursewareBean downloaded = new CoursewareBean();
        downloaded.setCourseid(courseId);
        downloaded.setCourseitemid(pptId);
        downloaded.setCourseprivid(classId);
        downloaded.setDownloadState(7);
        downloaded.setPptState(8);
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(downloaded);
        new File(ReaderUtil.pptTempPath, courseId + File.separator + pptId).mkdirs();
    }

    /** The class's activity tab -> its add button of that id: what that started for a result, for the class it names. */
    public static ShadowActivity.IntentForResult addFromActivityTab(ReleaseCourseActivity release, int button, Class<? extends Activity> screen)
            throws InterruptedException {
        release.findViewById(R.id.ll_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        release.findViewById(button).performClick();
        return startedForResult(release, screen);
    }
}
