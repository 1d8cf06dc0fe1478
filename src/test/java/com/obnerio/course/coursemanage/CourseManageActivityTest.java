/*
 * Drives CourseManageActivity for seeded courses. Unit rows must appear, and the class tab must
 * list its class and open that class's hub. A tapped unit must open its reader screen. A unit's
 * plus must take a picked, cropped picture to the add-picture screen. A downloaded PPT unit must
 * open in PptReaderActivity with its pages unpacked. seed() runs before each test. row() keeps
 * walking the whole window through find() until a shown TextView with the given id and text
 * exists, and tests climb parents from it to the view they tap. Started activities are taken from
 * the shadow's queue, and results are fed back with receiveResult.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.addpicture.AddPictureActivity;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A course's management: its units (courseItemListV2), one opened, a picture added to one, and, on the class tab, its classes (courseClassList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseManageActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // The two units are added only when teachersClass returns true; both belong to course
        // cm-course, the one every test but the PPT test opens.
        if (CourseTests.teachersClass("cm-1", "管理一班", "CM0001", "cm-course")) {
            CourseTests.row("courseItems", "courseitemid", "u-cm1", "courseid", "cm-course", "name", "绪论课件", "type", "0");
            CourseTests.row("courseItems", "courseitemid", "u-cm2", "courseid", "cm-course", "name", "病例讨论活动", "type", "2");
        }
    }

    private static View row(Activity activity, int textId, String text) throws InterruptedException {
        // A one-element array lets the await lambda hand back the view, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        await(() -> {
            find(activity.getWindow().getDecorView(), textId, text, found);
            return found[0] != null;
        });
        return found[0];
    }

    private static void find(View view, int textId, String text, View[] found) {
        // isShown skips a matching text inside a hidden page or tab. The walk is depth first and
        // overwrites found[0], so the last shown match wins.
        if (view.getId() == textId && view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            found[0] = view;
        }
        // Only ViewGroups have children, so leaf views end the recursion.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), textId, text, found);
            }
        }
    }

    @Test
    public void theUnitsShowAndAClassOpensItsHub() throws Exception {
        // the extras a course row of the teacher's list gives
        Intent intent = new Intent().putExtra("courseId", "cm-course").putExtra("courseName", "管理课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        row(activity, R.id.tv_name, "绪论课件");

        // Switching to the class tab is what makes the class rows exist and show.
        click(activity.findViewById(R.id.tv_class));
        View klass = row(activity, R.id.tv_class_name, "管理一班");
        // The name's parent is the tapped row, whose click starts the hub with the class id.
        click((View) klass.getParent());
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseCourseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("cm-1", hub.getStringExtra("classId"));
    }

    /** A tapped image-and-text unit opens its download-and-read screen. */
    @Test
    public void aUnitOpensItsContent() throws Exception {
        Intent intent = new Intent().putExtra("courseId", "cm-course").putExtra("courseName", "管理课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        View cell = row(activity, R.id.tv_name, "病例讨论活动");
        // Climbs until the parent is the RecyclerView, leaving cell as the item view that takes
        // the click.
        while (!(cell.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            cell = (View) cell.getParent();
        }
        Thread.sleep(600); // the cell's click guard keeps the real time of the last tap
        click(cell);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamOrImageTextDownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u-cm2", open.getStringExtra("courseItemId"));
    }

    /** A unit's "+" for related resources: a picture picked from the album is cropped and handed to the add-picture screen. */
    @Test
    public void aPickedPictureGoesToTheAddPictureScreen() throws Exception {
        // The write-storage permission is granted before the picture flow is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("courseId", "cm-course").putExtra("courseName", "管理课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        View cell = row(activity, R.id.tv_name, "绪论课件");
        // Climbs to the first ancestor that contains im_relation, the unit's plus for related
        // resources.
        while (cell.findViewById(R.id.im_relation) == null) {
            cell = (View) cell.getParent();
        }
        click(cell.findViewById(R.id.im_relation));
        // Two dialogs open one after the other, so getLatestDialog is read again after each tap.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_click_picture));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectPicture));
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), album.getComponent().getClassName());
        java.io.File picture = new java.io.File(activity.getCacheDir(), "picked.jpg");
        // The picked path must name a file that exists; three bytes are written to it in the cache
        // dir.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()));
        // Returning the path list under Matisse's selection key as an OK result makes the activity
        // start the cropper next.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // An OK crop result with an empty intent moves on to the add-picture screen, which gets
        // u-cm1, the unit whose plus was tapped.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPictureActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("u-cm1", add.getStringExtra("courseItemId"));
    }

    /** A PPT unit (the seeded deck), downloaded from its dialog and tapped again, opens in the reader with its pages unpacked. */
    @Test
    public void aDownloadedPptUnitOpensWithItsPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)); // on Wi-Fi, as the download asks
        // The PPT unit sits on its own course, cm-ppt, and is removed in finally so it does not
        // stay in the shared courseItems table.
        com.google.gson.JsonObject unit = CourseTests.row("courseItems", "courseitemid", "u-cm-ppt", "courseid", "cm-ppt", "name", "心衰课件", "type", "0", "resourceid", "ppt-501");
        try {
            Intent intent = new Intent().putExtra("courseId", "cm-ppt").putExtra("courseName", "管理课程").putExtra("isCreator", true)
                    .putExtra("isEmpty", false).putExtra("isHaveManager", true);
            CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
            View cell = row(activity, R.id.tv_name, "心衰课件");
            Thread.sleep(600); // the cell's click guard keeps the real time of the last tap
            click((View) cell.getParent());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.llOption4)); // 下载课件
            // The stored courseware is looked up by unit id and the signed-in user's UID together.
            String uid = com.obnerio.database.service.UserService.getInstance().getLoginUser().getUID();
            await(() -> {
                com.obnerio.database.entities.CoursewareInfo kept = com.obnerio.database.CourseDatabaseHelper.getInstance().coursewareDao().getCourseware("u-cm-ppt", uid);
                return kept != null && kept.getPptState() == 8; // unzipped
            });
            // Idling the main looper runs UI work posted after the download before the row is
            // tapped again.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(600); // the cell's click guard keeps the real time of the last tap
            // The row is found again instead of reusing cell, since the list may have been redrawn
            // after the download.
            click((View) row(activity, R.id.tv_name, "心衰课件").getParent());
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(PptReaderActivity.class.getName(), open.getComponent().getClassName());
            PptReaderActivity reader = Robolectric.buildActivity(PptReaderActivity.class, open).setup().get();
            android.webkit.WebView page = reader.findViewById(R.id.web_view);
            // The reader loads its page with loadDataWithBaseURL, which the shadow records; the
            // wait lasts until the first load is seen.
            await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("data/pres/pres.js"));
            assertTrue(new java.io.File(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl.replace("file://", ""), "data/pres/pres.js").exists());
        } finally {
            // Runs even when an assertion fails, so the extra unit never outlives this test.
            server.Store.table("courseItems").remove(unit);
        }
    }
}
