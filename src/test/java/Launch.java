import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): starts the server stand-in, launches -Dactivity (program 1's
 * launcher by default) under Robolectric and follows the app from screen to screen, printing what
 * each one shows. A dialog that asks for consent is answered as -Dconsent says (accept, the
 * default, or decline); permissions the app asks for are granted. The host is set up as a device (host.Device.setUp),
 * whose gallery answers a picker intent. -Dextras=key=value,... gives the launched screen string extras, and
 * -Dlogin=user:password signs the user in on the program's login screen before it starts.
 * Not a test: surefire's default
 * includes skip it, -Dtest=Launch runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final Set<String> ACCEPT = new HashSet<>(Arrays.asList("同意", "同意并继续", "立即开始", "确定"));
    private static final Set<String> DECLINE = new HashSet<>(Arrays.asList("不同意", "取消"));

    private final Set<Dialog> answered = new HashSet<>();
    private final Set<Object> asked = new HashSet<>();
    private int toasts;

    /** Before the application starts, so that its HTTP clients go to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        int port = server.StandIn.start(0);
        server.StandIn.pointJvmAt(port);
        System.out.println("== server stand-in on 127.0.0.1:" + port);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device (host.Device): the clock runs while the app runs (a list that animates its refresh on opening
        // re-posts itself until its time is up), external storage is mounted, the downloader's service answers its
        // bind, the top screen is drawn each frame and the URL connections are Android's
        host.Device.setUp();
        boolean accept = !"decline".equals(System.getProperty("consent", "accept"));
        String name = System.getProperty("activity", "com.obnerio.splash.SplashActivity");
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) { // -Dlogin=user:password: signed in on the program's login screen before the screen starts
            signIn(app, login.split(":", 2), name.startsWith("com.rw.learning.") ? "com.rw.learning.zengzhi.login.LoginActivity"
                    : "com.obnerio.login.LoginActivity", accept);
        }
        Intent intent = new Intent(app, Class.forName(name));
        for (String pair : System.getProperty("extras", "").split(",")) { // -Dextras=key=value,... for the launched screen
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        for (int screen = 0; intent != null && screen < Integer.getInteger("screens", 6); screen++) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException notBuilt) {
                System.out.println("== " + intent.getComponent().getClassName() + " is not in the build yet");
                break;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("== screen " + cls.getName() + " title=\"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
            intent = follow(app, activity, accept);
            if (intent == null && !activity.isFinishing() && fill(activity)) {
                intent = follow(app, activity, accept);
                if (intent == null) {
                    print(activity.getWindow().getDecorView());
                }
            }
        }
    }

    /** Types the user and password into the login screen of that class and taps 登录 (accepting the terms), until it opens the next screen. */
    private void signIn(Application app, String[] userPassword, String loginScreen, boolean accept) throws Exception {
        Activity login = Robolectric.buildActivity(Class.forName(loginScreen).asSubclass(Activity.class)).setup().get();
        ((EditText) byName(login, "name_edit")).setText(userPassword[0]);
        ((EditText) byName(login, "password_edit")).setText(userPassword.length > 1 ? userPassword[1] : "");
        View terms = byName(login, "im_protocal_check");
        if (terms != null) {
            terms.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // a click lets the next one through once the looper has run
        }
        Thread.sleep(600); // the login button's click guard reads the real clock
        byName(login, "login_bt").performClick();
        if (follow(app, login, accept) != null) {
            System.out.println("-> signed in as " + userPassword[0]);
        } else {
            print(login.getWindow().getDecorView());
        }
    }

    /**
     * Types -Dinput (id=text,...) into the screen's fields and taps -Dtap (id,...) in order, where the screen
     * has those views; e.g. -Dinput=name_edit=student,password_edit=123456 -Dtap=im_protocal_check,login_bt.
     */
    private static boolean fill(Activity activity) {
        boolean acted = false;
        for (String pair : System.getProperty("input", "").split(",")) {
            String[] idText = pair.split("=", 2);
            View field = idText.length == 2 ? byName(activity, idText[0]) : null;
            if (field instanceof EditText) {
                ((EditText) field).setText(idText[1]);
                System.out.println("-> typed " + idText[0] + ": " + idText[1]);
                acted = true;
            }
        }
        for (String id : System.getProperty("tap", "").split(",")) {
            View view = byName(activity, id);
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("-> tapped " + id);
                acted = true;
            }
        }
        return acted;
    }

    private static View byName(Activity activity, String id) {
        int res = id.isEmpty() ? 0 : activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return res == 0 ? null : activity.findViewById(res);
    }

    /** Runs the app until it starts another screen (returned) or stays (null). */
    private Intent follow(Application app, Activity activity, boolean accept) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int tick = 0; tick < 100; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && answered.add(dialog)) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView());
                    View answer = find(dialog.getWindow().getDecorView(), accept ? ACCEPT : DECLINE);
                    if (answer != null) {
                        System.out.println("-> " + (accept ? "accept" : "decline") + ": " + ((TextView) answer).getText());
                        answer.performClick();
                    }
                }
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && asked.add(request)) {
                System.out.println("== permissions asked: " + String.join(", ", request.requestedPermissions) + " -> granted");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && host.Device.pick(activity, next)) { // a picker intent: the host's gallery answers
                System.out.println("-> picked " + host.Device.picture());
                continue;
            }
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                if (next.getComponent() == null) {
                    ResolveInfo target = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
                    if (target == null) {
                        System.out.println("== started " + next + ": no screen handles it");
                        continue;
                    }
                    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                System.out.println("-> next screen " + next.getComponent().getClassName());
                return next;
            }
            if (activity.isFinishing()) {
                break;
            }
        }
        System.out.println("== stays on " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        return null;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("field: " + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static View find(View view, Set<String> words) {
        if (view instanceof TextView && view.isShown() && words.contains(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
