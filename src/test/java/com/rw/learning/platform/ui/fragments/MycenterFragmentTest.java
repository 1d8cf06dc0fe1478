/*
 * Drives the Me tab, either inside the logged-in MainActivity or with MycenterFragment hosted
 * alone. The tests cover the cache-size readout and clearing, switching between the two modes, the
 * developer-options row, and changing the name and avatar. Results are checked on screen, in the
 * server's user row, in toasts, in PreferenceUtil and in the login data. The server starts once
 * for the class, and cleanUp resets shared state after each test. The mode flag lives in one
 * preference store for the whole run, so cleanUp puts it back to teaching mode after each test.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Me tab: the user's account line, name (editMemberInfo) and avatar (a gallery picture, cropped, to editMemberLogo);
 * clearing the cache and switching the mode; developer options that cannot open.
 */
@RunWith(RobolectricTestRunner.class)
public class MycenterFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        // the preference helper keeps one SharedPreferences for the whole run: teaching mode, as the other tests expect
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("plamform_mode", true);
    }

    @Test
    public void theCacheIsClearedAndTheModeSwitchedFromTheMeTab() throws Exception {
        PlatformUiTests.newAccount("student", "prof9_me", "123456");
        MainActivity main = PlatformUiTests.logIn("prof9_me", "123456");
        File cached = new File(main.getCacheDir(), "prof9_page.json");
        // A 3000-byte file in the cache folder makes the size readout non-zero.
        Files.write(cached.toPath(), new byte[3000]);
        main.findViewById(R.id.rl_my_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = main.findViewById(R.id.tv_clean);
        // Waiting for a value other than 0B ensures the file was counted before clearing starts.
        await(() -> size.getText().toString().endsWith("B") && !"0B".contentEquals(size.getText())); // read on opening
        main.findViewById(R.id.rl_clean_cache).performClick();
        await(() -> "0B".contentEquals(size.getText()));
        // Clearing deletes files from disk, not only resetting the label.
        assertFalse(cached.exists());

        main.findViewById(R.id.rl_model_setting).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.ll_question_model).performClick();
        mode.findViewById(R.id.tv_confirm).performClick();
        assertEquals("(题库模式)", ((TextView) main.findViewById(R.id.tv_model)).getText().toString());
        // The default passed is true, so reading false shows the flag was stored as false.
        assertFalse(PreferenceUtil.getInstance(main).getBoolean("plamform_mode", true));
        assertEquals(View.GONE, main.findViewById(R.id.rl_go_buy).getVisibility()); // the course, shelf and shop tabs go
        main.findViewById(R.id.rl_model_setting).performClick();
        mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.ll_teaching_model).performClick();
        mode.findViewById(R.id.tv_confirm).performClick();
        assertEquals("(教学模式)", ((TextView) main.findViewById(R.id.tv_model)).getText().toString());
        // Switching back to teaching mode brings the shop tab back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_go_buy).getVisibility());
    }

    @Test
    public void theCacheSizeCountsTheCacheFolderOnce() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // 3000 bytes divided by 1024 is about 2.93 KB; counting the folder twice would show
        // 5.86KB.
        Files.write(new File(app.getCacheDir(), "prof9_size.json").toPath(), new byte[3000]);
        android.support.v4.app.FragmentActivity host = PlatformUiTests.host(new MycenterFragment());
        TextView size = host.findViewById(R.id.tv_clean);
        await(() -> size.getText().toString().endsWith("B"));
        assertEquals("2.93KB", size.getText().toString());
    }

    @Test
    public void developerOptionsThatCannotOpenSaySo() throws Exception {
        android.support.v4.app.FragmentActivity host = PlatformUiTests.host(new MycenterFragment());
        // With activity checking on, a start that no activity resolves throws instead of passing
        // silently, so the row takes its not-found path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no settings screen answers here
        Thread.sleep(600); // the row's click guard reads the real clock
        host.findViewById(R.id.rl_cast_screen).performClick();
        // Turning activity checking off again keeps it from affecting later code in the run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("没有找到开发者选项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNameAndTheAvatarChangeFromTheMeTab() throws Exception {
        PlatformUiTests.newAccount("student", "prof6_me", "123456");
        JsonObject user = server.Store.find("users", "UserName", "prof6_me");
        MainActivity main = PlatformUiTests.logIn("prof6_me", "123456");
        main.findViewById(R.id.rl_my_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号：prof6_me", ((TextView) main.findViewById(R.id.tv_rw_name)).getText().toString());

        main.findViewById(R.id.rl_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_real_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        EditText field = name.findViewById(R.id.et_set_real_name);
        // A name that is only a space is refused, just as an empty one is.
        field.setText(" ");
        name.findViewById(R.id.tv_confirm).performClick();
        assertEquals(main.getString(R.string.input_real_name), ShadowToast.getTextOfLatestToast());
        field.setText("王明");
        name.findViewById(R.id.tv_confirm).performClick();
        awaitToast("用户姓名设置成功！");
        assertEquals("王明", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The new name reaches both the on-screen label and the server's user row.
        assertEquals("王明", user.get("RealName").getAsString());

        // The avatar steps run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screens that the avatar steps start count
        }
        main.findViewById(R.id.rl_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_gallery).performClick();
        // The gallery pick is the first intent started after the drain loop.
        Intent pick = shadowOf(main).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prof6_face.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Answering the pick with a file URI makes the screen start the cropper next.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the cropper writes the framed picture where it is told and answers OK
        Intent crop = shadowOf(main).getNextStartedActivity();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        awaitToast("头像上传成功");
        // The uploaded logo gets a server path under upload/logo/, and the login data in the app
        // holds the same path.
        assertTrue(user.get("LogoFile").getAsString().startsWith("upload/logo/"));
        assertEquals(user.get("LogoFile").getAsString(), BaseApplication.getInstance().getLoginUserData().LogoFile);
    }
}
