/*
 * Walks a student from the Me tab through teacher verification: choose a subject, fill the form,
 * fail the phone and photo checks, then supply a certificate photo through the gallery and crop
 * steps and submit. The test then marks the stored request as passed and reopens the screen. It
 * checks the passed text and that the signed-in user's role is now Teacher. Two subject rows are
 * added to the subjects table for this test and removed in finally.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Me tab -> teacher verification: subject, form and photo go to teacherVerify; once passed (teacherVerifyCheck) the user is a teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAuthenticationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aStudentAsksToBeVerifiedAndIsATeacherOncePassed() throws Exception {
        // A group with code 61 and a child 6101 under it; the child's code is what the request
        // must store.
        JsonObject group = subject("61", "药学", null);
        JsonObject child = subject("6101", "药理", "61");
        try {
            PlatformUiTests.newAccount("student", "prof6_teacher", "123456");
            MainActivity main = PlatformUiTests.logIn("prof6_teacher", "123456");
            main.findViewById(R.id.rl_my_center).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TeacherAuthenticationActivity screen = open(main);
            TextView upload = screen.findViewById(R.id.tv_uploading);
            await(() -> screen.getString(R.string.uploading).contentEquals(upload.getText())); // no request yet: the form to fill in
            // Opening the screen with no request also leaves a toast; only that its text is
            // non-empty is checked.
            assertNotEquals("", ShadowToast.getTextOfLatestToast());

            com.obnerio.ShellTests.tapOn(screen.findViewById(R.id.tv_select_subject_name));
            // The picker's result is fed back by hand: its result intent goes to receiveResult as
            // if the picker had returned it.
            Intent pick = shadowOf(screen).getNextStartedActivity();
            SelectSubjectResourceActivity picker = Robolectric.buildActivity(SelectSubjectResourceActivity.class, pick).setup().get();
            RecyclerView list = picker.findViewById(R.id.recyclerView);
            // Tapping the group and then its child makes the screen show them joined as
            // group-child.
            PlatformUiTests.row(list, R.id.tv_name, "药学").performClick();
            PlatformUiTests.row(list, R.id.tv_name, "药理").performClick();
            picker.findViewById(R.id.button_commit).performClick();
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertEquals("药学-药理", ((TextView) screen.findViewById(R.id.tv_select_subject_name)).getText().toString());

            ((EditText) screen.findViewById(R.id.name_edit)).setText("李明");
            ((EditText) screen.findViewById(R.id.school_et)).setText("第一中学");
            ((EditText) screen.findViewById(R.id.subject_et)).setText("药理学");
            ((EditText) screen.findViewById(R.id.tell_et)).setText("1380000");
            com.obnerio.ShellTests.tapOn(screen.findViewById(R.id.tv_common));
            // Seven digits fail the phone check, and the toast is read at once with no waiting.
            assertEquals(screen.getString(R.string.not_number_phone), ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(R.id.tell_et)).setText("13800000001");
            screen.findViewById(R.id.ll_add_relation).performClick();
            // With a valid phone but no photo yet, this submit fails on the missing photo.
            assertEquals(screen.getString(R.string.not_empty_photo), ShadowToast.getTextOfLatestToast());

            // the certificate's photo: picked from the gallery, then framed by the cropper
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            com.obnerio.ShellTests.tapOn(upload);
            ShadowDialog.getLatestDialog().findViewById(R.id.pic_gallery).performClick();
            Intent gallery = shadowOf(screen).getNextStartedActivity();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prof6_certificate.jpg");
            // An 80 by 48 JPEG written to the cache is returned as the gallery's pick.
            ImageIO.write(new BufferedImage(80, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The gallery result makes the screen start the cropper. A second JPEG is written to
            // the path in EXTRA_OUTPUT_URI before the crop result is delivered.
            Intent crop = shadowOf(screen).getNextStartedActivity();
            ImageIO.write(new BufferedImage(80, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                    new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath()));
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
            // The upload label switching to its re-upload text shows that the cropped photo was
            // taken.
            await(() -> screen.getString(R.string.repeate_uploading).contentEquals(upload.getText()));

            screen.findViewById(R.id.ll_add_relation).performClick();
            awaitToast("提交成功，请等待审核");
            TextView tip = screen.findViewById(R.id.tv_auditing_tip);
            await(() -> screen.getString(R.string.auditing).contentEquals(tip.getText()));
            JsonObject request = server.Store.find("teacherverify", "UserName", "prof6_teacher");
            // The request stores the child subject's code and not the group's.
            assertEquals("6101", request.get("code").getAsString());

            request.addProperty("isverify", "2"); // the audit passes it
            screen.finish();
            TeacherAuthenticationActivity again = open(main);
            TextView passed = again.findViewById(R.id.tv_auditing_tip);
            await(() -> again.getString(R.string.auditing_success).contentEquals(passed.getText()));
            // Once the passed state is read, the signed-in user's role in the application is
            // Teacher.
            assertEquals("Teacher", BaseApplication.getInstance().getLoginUserData().Role);
        } finally {
            // Runs even when an assertion fails, so the two subjects added here stay out of other
            // tests.
            server.Store.table("subjects").remove(group);
            server.Store.table("subjects").remove(child);
        }
    }

    /**
     * Adds a subject row to the store; a top-level subject is added with no parentid.
     */
    private static JsonObject subject(String code, String name, String parent) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("name", name);
        if (parent != null) {
            s.addProperty("parentid", parent);
        }
        server.Store.table("subjects").add(s);
        return s;
    }

    /** The verification screen as the Me tab's row opens it. */
    private static TeacherAuthenticationActivity open(MainActivity main) {
        // Empties the queue of started intents, such as the first verification screen when the
        // screen is opened again.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        main.findViewById(R.id.rl_teacher_authentication).performClick();
        return PlatformUiTests.next(main, TeacherAuthenticationActivity.class);
    }
}
