/*
 * Runs ModelDownloadActivity under Robolectric along three paths: the Wi-Fi-only preference turned
 * on, storage permissions denied, and a full download of a zip from the test server. Before each
 * test, singletons are reset, a user is logged in and both storage permissions are granted. The
 * denial test then revokes the permissions. The download test builds a one-entry zip in memory and
 * publishes it on the server under a name unique to the run. It then pumps the main looper until
 * the activity starts another screen, and checks that the unzipped file is in the folder that
 * screen is given.
 */
package com.obnerio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.reader.ar.ARActivity;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A course's 3D model is downloaded from the server, unzipped and opened in the AR screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModelDownloadActivityTest {

    /**
     * Runs once before any test in the class, so every test finds the server running.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signedInWithStorage() throws Exception {
        // The reset comes before the login, so the logged-in user each test sees is the one made
        // here and not one left from an earlier test.
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        // Both permissions are granted here, so only a test that denies them again reaches the
        // no-storage path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void offWifiTheDownloadWaitsForConsent() {
        // With the Wi-Fi-only preference on, the test expects the not_wifi_download_promption
        // alert instead of a download, so the URL's missing file is never needed.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelDownloadActivity.class)
                .putExtra("SourceId", "m-wifi").putExtra("DownloadUrl", "http://download.example/models/none.zip");
        // setup() runs create, start and resume, and the alert is expected to be showing when it
        // returns, without idling the looper.
        Robolectric.buildActivity(ModelDownloadActivity.class, intent).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_wifi_download_promption),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutStorageCancellingLeavesTheScreen() {
        // Overrides the grant from the @Before method, so this activity starts without storage
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelDownloadActivity.class)
                .putExtra("SourceId", "m-denied").putExtra("DownloadUrl", "http://download.example/models/none.zip");
        ModelDownloadActivity activity = Robolectric.buildActivity(ModelDownloadActivity.class, intent).setup().get();
        ShellTests.click(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theModelIsDownloadedUnzippedAndOpened() throws Exception {
        // The archive holds one entry, heart.obj, whose OBJ text is three vertices and one face.
        // Closing the ZipOutputStream at the end of try-with-resources writes the zip's central
        // directory, so zip.toByteArray() afterwards is a complete archive.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("heart.obj"));
            out.write("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes(StandardCharsets.UTF_8));
        }
        // the user's "Wi-Fi only" setting is off (the test machine's network is no Wi-Fi)
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", false);
        // System.nanoTime() makes the source id, and with it the server file name, differ from run
        // to run, so no file from an earlier run is reused.
        String source = "m" + System.nanoTime();
        // The server path is the same as the path part of the DownloadUrl extra below,
        // "models/<source>.zip".
        server.Data.putFile("models/" + source + ".zip", zip.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelDownloadActivity.class)
                .putExtra("SourceId", source)
                .putExtra("DownloadUrl", "http://download.example/models/" + source + ".zip");
        ModelDownloadActivity activity = Robolectric.buildActivity(ModelDownloadActivity.class, intent).setup().get();

        Intent next = null;
        // Up to 1500 rounds: each runs the queued main-looper tasks, sleeps 20 ms so background
        // work can move on, and checks for a started activity. That is at least 30 s of real
        // waiting. If nothing starts, next stays null and the following assertion throws a
        // NullPointerException.
        for (int i = 0; i < 1500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ARActivity.class.getName(), next.getComponent().getClassName());
        // The modelPath extra must name a directory in which heart.obj now exists as a file.
        assertTrue(new File(next.getStringExtra("modelPath"), "heart.obj").isFile());
    }
}
