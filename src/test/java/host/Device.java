package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
     * network is Wi-Fi, the URL connections are Android's own, and the media store holds one picture (gallery).
     * The GIF decoder's stand-in (pl.droidsonroids.gif's shadows), a Paint that measures text by its size
     * (ShadowTextPaint) and a recorder that writes its output file when it stops (ShadowMediaRecorderFile) are the
     * host's for every runner: src/test/resources/robolectric.properties names them.
     */
    public static void setUp() throws Exception {
        java.lang.reflect.Field ticker = com.rw.learning.platform.ui.PlatformUiTests.class.getDeclaredField("ticker");
        ticker.setAccessible(true);
        if (ticker.get(null) == null) { // not yet running (a test's logIn starts it too)
            com.rw.learning.platform.ui.PlatformUiTests.tickClock();
        }
        com.tortetec.exam_android.ExamTests.downloads();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Frames());
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi, as downloads ask
        connections();
        gallery();
    }

    /** The host's media store (authority "media"): one picture, which the host writes at set-up. */
    private static void gallery() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_0001.png");
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = file;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The picture in the host's media store (content://media/external/images/media/1). */
    public static Uri picture() {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(Gallery.ID));
    }

    /**
     * Answers a picker intent that the screen started for a result (ACTION_PICK, ACTION_GET_CONTENT), as a
     * device's gallery does: with the host's picture. False for any other intent (the camera stays out).
     */
    public static boolean pick(Activity asker, Intent started) {
        if (!Intent.ACTION_PICK.equals(started.getAction()) && !Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
            return false;
        }
        shadowOf(asker).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picture()));
        return true;
    }

    /** Media store rows (files, images) of the one picture: its id, path, type, size and dates. */
    public static final class Gallery extends ContentProvider {
        static final long ID = 1;
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED};
            MatrixCursor cursor = new MatrixCursor(columns);
            String last = uri.getLastPathSegment();
            boolean other = last != null && last.matches("\\d+") && Long.parseLong(last) != ID
                    || uri.getPath().contains("/video/") || uri.getPath().contains("/audio/")
                    || args != null && args.length > 0 && args[0].contains("/") && !java.util.Arrays.asList(args).contains("image/png");
            if (!other) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(columns[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column) {
            switch (column) {
                case MediaStore.MediaColumns._ID:
                    return ID;
                case MediaStore.MediaColumns.DATA:
                    return picture.getAbsolutePath();
                case MediaStore.MediaColumns.MIME_TYPE:
                    return "image/png";
                case MediaStore.MediaColumns.SIZE:
                    return picture.length();
                case MediaStore.MediaColumns.DISPLAY_NAME:
                case MediaStore.MediaColumns.TITLE:
                    return picture.getName();
                case MediaStore.MediaColumns.DATE_ADDED:
                case MediaStore.MediaColumns.DATE_MODIFIED:
                    return picture.lastModified() / 1000;
                case MediaStore.MediaColumns.WIDTH:
                    return 160;
                case MediaStore.MediaColumns.HEIGHT:
                    return 120;
                case MediaStore.Files.FileColumns.MEDIA_TYPE:
                    return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                    return Environment.DIRECTORY_PICTURES;
                case MediaStore.MediaColumns.ORIENTATION:
                    return 0;
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
     * As a device drops a late frame, a frame that comes due sooner than a frame interval of real time after the
     * last draw ended is drawn once that interval is over: the running clock makes frames due faster than they are
     * drawn, so a view that asks for the next frame in each draw would otherwise keep the main thread drawing.
     */
    private static final class Frames implements Application.ActivityLifecycleCallbacks {
        private static final long INTERVAL = 16_666_667; // ns: one frame at 60 Hz
        private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(run -> {
            Thread thread = new Thread(run, "host frames");
            thread.setDaemon(true);
            return thread;
        });
        private final Application app = RuntimeEnvironment.getApplication();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Set<Activity> drawn = Collections.newSetFromMap(new WeakHashMap<>());
        private Activity top;
        private Bitmap frame;
        private long drawnAt;
        private boolean later;

        @Override
        public void onActivityResumed(Activity activity) {
            top = activity;
            View decor = activity.getWindow().getDecorView();
            if (drawn.add(activity)) {
                decor.getViewTreeObserver().addOnPreDrawListener(() -> {
                    frame(activity);
                    return true;
                });
            }
        }

        /** Draws the screen if it is the top one, now or, within a frame interval of the last draw, once it is over. */
        private void frame(Activity activity) {
            if (activity != top || RuntimeEnvironment.getApplication() != app) {
                return;
            }
            long wait = drawnAt + INTERVAL - System.nanoTime();
            if (wait <= 0) {
                draw(activity.getWindow().getDecorView());
                drawnAt = System.nanoTime();
            } else if (!later) {
                later = true;
                LATER.schedule(() -> main.post(() -> {
                    later = false;
                    frame(activity);
                }), wait, TimeUnit.NANOSECONDS);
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
