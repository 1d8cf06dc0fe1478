/*
 * Tests this package's MainActivity, started with no intent action, for a signed-in student. The
 * side MenuFragment shows the user name and opens the customer contact screen. Picking and
 * cropping a gallery picture uploads a new avatar. Restarting after the server drops the user's
 * Devices entry signs out to LoginActivity. The last test taps the aux tab and checks the tab text
 * colours. Each test clears singletons and signs in first.
 */
package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.contract.ContractCustomerActivity;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.obnerio.menu.MenuFragment;
import com.obnerio.widget.dialog.UserHeadDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The older main screen (started by class name): its side menu and avatar, and the device check that signs an unbound device out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theMenuShowsTheUserAndADeviceNoLongerBoundSignsOut() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is found by scanning the activity's fragments, keeping the last MenuFragment
        // seen.
        MenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            menu = f instanceof MenuFragment ? (MenuFragment) f : menu;
        }
        assertEquals("student", ((TextView) menu.getView().findViewById(R.id.tv_username)).getText().toString());
        click(menu.getView().findViewById(R.id.tv_help));
        assertEquals(ContractCustomerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the device was unbound elsewhere (e.g. from another phone's settings)
        JsonObject user = server.Store.find("users", "UserName", "student");
        // remove returns the old Devices value, or null if there was none, so finally puts back
        // exactly what was there.
        JsonElement devices = user.remove("Devices");
        try {
            // A new MainActivity is built after the change; the wait ends once it starts any
            // activity.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> shadowOf(again).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            // Signing out also clears the stored login user.
            assertNull(UserService.getInstance().getLoginUser());
        } finally {
            if (devices != null) {
                user.add("Devices", devices);
            }
        }
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            menu = f instanceof MenuFragment ? (MenuFragment) f : menu;
        }
        click(menu.getView().findViewById(R.id.im_header));
        View dialog = null;
        // The avatar dialog is a child fragment of the menu, so it is looked up in the menu's
        // child manager.
        for (Fragment f : menu.getChildFragmentManager().getFragments()) {
            dialog = f instanceof UserHeadDialog ? f.getView() : dialog;
        }
        // External storage is reported as mounted before the picture option is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.sleep(600); // the click guard reads the real clock
        click(dialog.findViewById(R.id.select_pic));
        // The started intent is kept so the gallery's result can be sent back to it.
        Intent gallery = shadowOf(main).getNextStartedActivity();

        // A real 40x40 JPEG is written to app storage and returned as the picked file's Uri.
        File picture = new File(main.getFilesDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // the crop app writes the cropped picture where the app asked
        Intent crop = shadowOf(main).getNextStartedActivity();
        // output is the Uri the app put in the crop intent, and the test copies the picture there
        // as a crop app would.
        Uri output = crop.getParcelableExtra("output");
        try (java.io.OutputStream out = main.getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        // Crop returns OK with no data, so the app has to read the cropped picture from the output
        // Uri it chose.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

        // The avatar counts as uploaded once the login user's LogoFile is a path under
        // upload/logo/.
        await(() -> UserService.getInstance().getLoginUser().getLogoFile() != null
                && UserService.getInstance().getLoginUser().getLogoFile().startsWith("upload/logo/"));
        // The server's user row must hold the same LogoFile path.
        assertEquals(UserService.getInstance().getLoginUser().getLogoFile(),
                server.Store.find("users", "UserName", "student").get("LogoFile").getAsString());
    }

    @Test
    public void theAuxTabWithNoScreenLeavesTheShownTabSelected() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // v_click_aux is the tap area of the aux tab.
        click(main.findViewById(R.id.v_click_aux));
        // The shelf tab keeps the selected colour and aux stays in the hint colour, so the tap
        // changed neither tab's look.
        assertEquals(main.getResources().getColor(R.color.txt_select), ((TextView) main.findViewById(R.id.tv_shelf)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.txt_hint), ((TextView) main.findViewById(R.id.tv_aux)).getCurrentTextColor());
    }
}
