package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host set up as a device, in one place: the start command (Launch) calls {@link #setUp()} once the app
 * is there, and so can other runners and tests.
 */
public final class Device {
    private Device() {
    }

    /**
     * The clock runs while the app runs (as the tests' PlatformUiTests.tickClock), the downloader's service answers
     * its bind (ExamTests.downloads, which also mounts external storage), the top screen is drawn each frame, the
     * network is Wi-Fi, and the URL connections are Android's own.
     */
    public static void setUp() throws Exception {
        com.rw.learning.platform.ui.PlatformUiTests.tickClock();
        com.tortetec.exam_android.ExamTests.downloads();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Frames());
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi, as downloads ask
        connections();
    }

    /**
     * Android's http and https handlers (android-all's OkHttp, over Android's TLS, Conscrypt) for the JVM's URLs:
     * they take a request method set after the connection was made, as xUtils sets it (the JVM's refuse it). The JVM
     * takes them once; a later set-up in the same JVM finds them there.
     */
    private static void connections() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS", "Conscrypt");
        tls.init(null, null, null);
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler()
                    : "https".equals(protocol) ? new Https(tls.getSocketFactory()) : null);
        } catch (Error alreadySet) {
            // set up by an earlier run in this JVM
        }
    }

    /** Android's HttpsHandler, with its TLS sockets from Conscrypt, as on a device, not the JVM's default ones. */
    private static final class Https extends com.android.okhttp.HttpHandler {
        private final SSLSocketFactory sockets;

        Https(SSLSocketFactory sockets) {
            this.sockets = sockets;
        }

        @Override
        protected com.android.okhttp.OkUrlFactory newOkUrlFactory(Proxy proxy) {
            com.android.okhttp.OkUrlFactory factory = com.android.okhttp.HttpsHandler.createHttpsOkUrlFactory(proxy);
            factory.client().setSslSocketFactory(sockets);
            return factory;
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }

    /**
     * Draws the top screen (the last resumed) into a bitmap each frame it asks for, as a device draws it: a pager's
     * page change and a drawer's slide move only while drawn, each draw asking for the next frame until they rest.
     */
    private static final class Frames implements Application.ActivityLifecycleCallbacks {
        private final Set<Activity> drawn = Collections.newSetFromMap(new WeakHashMap<>());
        private Activity top;
        private Bitmap frame;

        @Override
        public void onActivityResumed(Activity activity) {
            top = activity;
            View decor = activity.getWindow().getDecorView();
            if (drawn.add(activity)) {
                decor.getViewTreeObserver().addOnPreDrawListener(() -> {
                    if (activity == top) {
                        draw(decor);
                    }
                    return true;
                });
            }
        }

        private void draw(View decor) {
            if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
                return;
            }
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            frame.eraseColor(Color.TRANSPARENT);
            decor.draw(new Canvas(frame));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (top == activity) {
                top = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle saved) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
