/*
 * Runs picture-picking flows of both programs under Robolectric with Device.setUp in place. A
 * screen starts Matisse's album, or a system pick that Device.pick answers. The helper builds the
 * started activity by hand, works it, and replays its result onto the asking screen with
 * receiveResult. crop then does the same for uCrop's activity. The order of the calls matters:
 * pickInAlbum takes the asker's next started-for-result intent and crop the one after it. After
 * each test, cleanUp removes gallery_ users, their teacherverify rows and the course named 相册封面课.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.elearning.R;
import com.obnerio.mine.UserInfoActivity;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.platform.ui.activities.TeacherAuthenticationActivity;
import com.tortetec.exam_android.ExamTests;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The host's gallery (Device.setUp): its picture picked in Matisse's album or answered to the system's picker, then cropped. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Starts the shared server once for all tests of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        // The gallery_ prefix matches both accounts the tests create (gallery_p1, gallery_p2).
        server.Store.table("users").removeIf(u -> u.get("UserName").getAsString().startsWith("gallery_"));
        server.Store.table("teacherverify").removeIf(v -> v.get("UserName").getAsString().startsWith("gallery_"));
        server.Store.table("courses").removeIf(c -> "相册封面课".equals(c.get("name").getAsString()));
    }

    /** Program 2's teacher verification: 从相册选择 sends ACTION_PICK, which the host answers with its picture. */
    @Test
    public void programTwosVerificationGoesInWithThePickedPhoto() throws Exception {
        PlatformUiTests.newAccount("student", "gallery_p2", "123456");
        MainActivity main = PlatformUiTests.logIn("gallery_p2", "123456");
        Device.setUp();
        main.findViewById(R.id.rl_my_center).performClick();
        // Idling lets the my-center page attach before its verification entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_teacher_authentication).performClick();
        TeacherAuthenticationActivity screen = PlatformUiTests.next(main, TeacherAuthenticationActivity.class);
        TextView upload = screen.findViewById(R.id.tv_uploading);
        PlatformUiTests.await(() -> screen.getString(R.string.uploading).contentEquals(upload.getText())); // never applied: the form is open
        ((EditText) screen.findViewById(R.id.name_edit)).setText("李明");
        ((EditText) screen.findViewById(R.id.school_et)).setText("第一中学");
        ((EditText) screen.findViewById(R.id.subject_et)).setText("药理学");
        ((EditText) screen.findViewById(R.id.tell_et)).setText("13800000001");

        ShellTests.tapOn(screen.findViewById(R.id.tv_uploading));
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_gallery).performClick();
        // Device.pick answers the ACTION_PICK intent the dialog started; false would mean it did
        // not handle that intent.
        assertTrue(Device.pick(screen, shadowOf(screen).getNextStartedActivity()));
        // The picked picture goes on to uCrop, whose result sets the upload label that the next
        // line awaits.
        crop(screen);
        PlatformUiTests.await(() -> screen.getString(R.string.repeate_uploading).contentEquals(upload.getText()));

        // The toast count is taken before submitting, so the await waits for a new toast rather
        // than any earlier one.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        screen.findViewById(R.id.ll_add_relation).performClick();
        PlatformUiTests.await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        assertEquals("提交成功，请等待审核", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The submitted verification row must carry a non-empty photo path.
        assertFalse(server.Store.find("teacherverify", "UserName", "gallery_p2").get("photo").getAsString().isEmpty());
    }

    /** Program 1's 我的 → avatar → 从相册选择: Matisse's album lists the picture; picked and cropped, it is the new avatar. */
    @Test
    @Config(application = com.elnelio.common.base.BaseApplication.class)
    public void programOnesAvatarIsChangedToThePickedPicture() throws Exception {
        PlatformUiTests.newAccount("student", "gallery_p1", "123456");
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("gallery_p1", "123456");
        Device.setUp();
        // Storage permission is granted first, so the avatar dialog's album choice starts Matisse
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShellTests.click(info.findViewById(R.id.rlImage));
        ShellTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectPicture));
        pickInAlbum(info);
        crop(info);
        JsonObject user = server.Store.find("users", "UserName", "gallery_p1");
        ShellTests.await(() -> user.has("LogoFile") && !user.get("LogoFile").getAsString().isEmpty());
        assertTrue(user.get("LogoFile").getAsString().startsWith("upload/logo/")); // the stand-in keeps the upload there
    }

    /** Program 1's new course: its cover picked in the album and cropped; the saved course keeps it. */
    @Test
    @Config(application = com.elnelio.common.base.BaseApplication.class)
    public void programOnesNewCourseIsSavedWithItsCover() throws Exception {
        com.obnerio.course.CourseTests.teacher();
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.obnerio.course.createcourse.CreateCourseActivity create =
                Robolectric.buildActivity(com.obnerio.course.createcourse.CreateCourseActivity.class).setup().get();
        // Tapping the cover opens the same picture dialog the avatar screen uses.
        ShellTests.click(create.findViewById(R.id.iv_course_cover));
        ShellTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectPicture));
        pickInAlbum(create);
        crop(create);
        ((EditText) create.findViewById(R.id.et_course_name)).setText("相册封面课");
        Thread.sleep(300); // the cover is read off the main thread
        ShellTests.click(create.findViewById(R.id.view_click_save));
        // The screen finishing after save is the sign that the course was stored.
        ShellTests.await(create::isFinishing);
        String cover = server.Store.find("courses", "name", "相册封面课").get("showpath").getAsString();
        assertTrue(cover, cover.startsWith("/course/cover/")); // a cover the stand-in keeps
    }

    /** The album (Matisse) that the screen started: the host's picture is its one item; tapped and used, the answer goes back. */
    private static void pickInAlbum(Activity asker) {
        // Takes the asker's next started-for-result intent and checks that it targets Matisse's
        // activity.
        ShadowActivity.IntentForResult started = shadowOf(asker).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        MatisseActivity album = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        // The album's grid is found by type, searching the whole window.
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        // The host has one picture, so it is the last cell: with a camera cell there are 2 cells
        // and the picture is at 1, without one it is at 0.
        int picture = grid.getAdapter().getCount() - 1; // after the camera's cell, where there is one
        assertEquals(1, grid.getAdapter().getItemViewType(picture)); // a picture's cell
        // Position and id are passed as the same number, as the grid's adapter is used here.
        grid.performItemClick(grid.getChildAt(picture), picture, picture);
        // The use button's label counts the selection, so 使用(1) shows that exactly one picture was
        // picked.
        ExamTests.find(album.getWindow().getDecorView(), "使用(1)").performClick();
        // The album's result code and data are handed back to the asker as its activity result.
        shadowOf(asker).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Idling runs the asker's result handling, which starts the cropper that crop takes next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cropper (uCrop) that the screen started next: 完成 crops the picture and answers. */
    private static void crop(Activity asker) {
        ShadowActivity.IntentForResult started = shadowOf(asker).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        ExamTests.find(cropper.getWindow().getDecorView(), "完成").performClick();
        // 完成 must leave RESULT_OK; otherwise no cropped picture came back.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // RESULT_OK and the cropper's data are handed back to the asker, then the looper runs its
        // handling.
        shadowOf(asker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first view of the given type, the start view included;
     * views that are not groups have no children to search, and null means none was found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
