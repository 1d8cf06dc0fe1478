/*
 * Tests the "mine" tab that opens inside the main activity. Each test first resets the local
 * singletons, signs in as student and sets the Wi-Fi download setting to true. It then builds the
 * main activity, taps the mine tab and keeps the fragment's root view in `mine`. The tests drive
 * the views by id and check the results: toasts, dialogs, preferences, files in the cache
 * directory, started activities, and rows in the server's tables. The test server is started once
 * per class, before any test runs.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The "mine" tab of the main screen: the account line, the device settings and scanning a PC login code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineFragmentTest {
    /**
     * The activity built by setup(), so it has gone through create, start and resume. The
     * started-activity checks read from its shadow.
     */
    private MainActivity main;
    /**
     * The fragment's root view after the tab is tapped. Every view lookup in the tests starts
     * here, so the lookups only find the mine tab's own views.
     */
    private View mine;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openTheMineTab() throws Exception {
        // The singletons are cleared before signing in, so no user or store state from the
        // previous test carries over.
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Setting it to true here means the Wi-Fi row's click in theDeviceSettings is expected to
        // turn it to false.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", true); // the setting outlives a test
        main = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        click(main.findViewById(R.id.view_mine));
        // The fragment is looked up by its class name as its tag. It only exists once the tab has
        // been tapped.
        mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    @Test
    public void theAccountLineNamesTheUser() {
        assertEquals("账号：student", ((TextView) mine.findViewById(R.id.tv_rw_name)).getText().toString());
    }

    @Test
    public void theDeviceSettings() throws Exception {
        click(mine.findViewById(R.id.ct_wifi_setting));
        assertFalse(PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("is_wifi_download", true));

        click(mine.findViewById(R.id.group_cast_screen_setting));
        assertEquals("没有找到开发者选项, 请先开启开发者模式", ShadowToast.getTextOfLatestToast());

        click(mine.findViewById(R.id.group_downloaded));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the next
        // dialog is read. Without it, getLatestDialog would still return the first dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本机存储", storage.getListView().getAdapter().getItem(0));
        storage.dismiss();

        TextView size = mine.findViewById(R.id.tv_clean);
        await(() -> size.getText().toString().endsWith("B")); // the cache size read on opening
        // A 2048-byte file under networkCache gives the clear action something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "networkCache/answer.json");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        click(mine.findViewById(R.id.group_clear_cache));
        // Both conditions are polled, because the file must be gone and the label must read 0B. An
        // assertion made straight after the click would not wait for either.
        await(() -> !cached.exists() && "0B".equals(size.getText().toString()));
    }

    @Test
    public void theCacheSizeCountsTheCacheFolderOnce() throws Exception {
        // 3000 bytes is 3000 / 1024 ≈ 2.93 KB, which matches the expected label. If the file were
        // counted twice, the size would be 6000 / 1024 ≈ 5.86 KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "SL0001.jpg").toPath(), new byte[3000]);
        // A fresh main activity is built after the file is written, because the size is read when
        // the tab opens.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        click(shown.findViewById(R.id.view_mine));
        TextView size = shown.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView().findViewById(R.id.tv_clean);
        await(() -> size.getText().toString().endsWith("B"));
        assertEquals("2.93KB", size.getText().toString());
    }

    @Test
    public void aRowsLabelOpensItsScreen() {
        ShellTests.tapOn(mine.findViewById(R.id.tvMessage));
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShellTests.tapOn(mine.findViewById(R.id.tvOrder));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanningAPcLoginCodeOpensItsConfirmation() throws Exception {
        JsonObject code = new JsonObject();
        // nanoTime makes the code different in every run, so rows that earlier tests left in
        // qrlogins do not match it.
        code.addProperty("qrcode", "pc-" + System.nanoTime());
        code.addProperty("status", "0");
        // The check on scannedBy at the end reads this same object after the scan.
        server.Store.table("qrlogins").add(code);
        // Camera permission is granted beforehand, and the click is then expected to start the
        // capture screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(mine.findViewById(R.id.group_scan));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRcodeCaptureActivity.class.getName(), camera.getComponent().getClassName());

        String scanned = Base64.encodeToString(("JY_LOGIN://" + code.get("qrcode").getAsString()).getBytes(), Base64.NO_WRAP);
        // The capture intent is answered on the main activity with result code 0.
        shadowOf(main).receiveResult(camera, 0, new Intent().putExtra("resultString", scanned));
        // peek leaves the intent in place, so the getNextStartedActivity call below still returns
        // it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("student", code.get("scannedBy").getAsString());
    }

    @Test
    public void scanningWithoutATokenIsRefused() {
        // With an empty token, the scan click is expected to show the refusal toast.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putString("Token", "");
        click(mine.findViewById(R.id.group_scan));
        assertEquals(main.getString(R.string.third_login_not_support_qrcode_login), ShadowToast.getTextOfLatestToast());
    }
}
