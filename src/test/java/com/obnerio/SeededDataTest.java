/*
 * Runs the student's and teacher's screens in Robolectric against the server started by
 * ShellTests, and checks what they start, show or write to server.Store. The tapTrial helper,
 * shared with SeededBooksTest, opens goods g101's catalog tab and taps a row by its text. Three
 * tests follow the video, PDF and model trials and compare what arrives with the bytes under
 * stubs/server/files. Other tests read a seeded message, open the shelf's downloaded book, search
 * a course's units, take a class join request through to teacher approval, and check the red dot
 * shown while a request waits.
 */
package com.obnerio;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.common.download.DownloadState;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.reader.ReaderActivity;
import com.elnelio.reader.ar.ARActivity;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.classes.AddClassActivity;
import com.obnerio.course.classes.ClassApplyActivity;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.index.CourseFragment;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.main.MainShelfFragment;
import com.obnerio.mine.MessageActivity;
import com.obnerio.shop.DetailCatalogFragment;
import com.obnerio.shop.GoodsDetailActivity;
import com.obnerio.shop.ModelDownloadActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Program 1's jobs on the stand-in's seeded data: the seeded goods' trials, messages, the shelf's book, classes under review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class SeededDataTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /** Whether the view or one below it is a text shown with that text. */
    private static boolean shows(View view, String text) {
        // contentEquals compares the whole text, so 心电 does not match 心电图课件, and only shown views
        // count. Any TextView subclass can match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the expected bytes of a served file, read from stubs/server/files/9787117000011
     * relative to the working directory.
     */
    private static byte[] served(String file) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files/9787117000011", file));
    }

    /** The seeded goods g101 opened from the shop by the student, its catalog tab's row tapped: the screen it starts. */
    static Intent tapTrial(String name) throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // The Wi-Fi download setting is turned off here and stays off; SeededBooksTest sets it
        // back after each of its tests.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", false);
        // Both storage permissions are granted before the goods screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailActivity.class).putExtra("id", "g101").putExtra("innerCode", "0101")).setup().get();
        RecyclerView list = null;
        // Keeps the recyclerview of the last DetailCatalogFragment among the activity's fragments.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            list = f instanceof DetailCatalogFragment ? f.getView().findViewById(R.id.recyclerview) : list;
        }
        // A second local that is never reassigned is needed because list changes in the loop, and
        // a lambda may only capture effectively final locals.
        RecyclerView catalog = list;
        ((TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select();
        // One-element arrays let the lambdas passed to await hand a result back out; the same
        // pattern is used further down.
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < catalog.getChildCount(); i++) {
                // Each round keeps the last child whose subtree shows the name, and the wait ends
                // once any row has matched.
                row[0] = shows(catalog.getChildAt(i), name) ? catalog.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        click(row[0]);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void theSeededGoodsVideoTrialPlaysTheBooksVideo() throws Exception {
        Intent player = tapTrial("心脏听诊视频");
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The JVM itself opens the videoPath extra as a URL, and it must yield exactly the bytes
        // of video/heart.mp4.
        try (InputStream in = new URL(player.getStringExtra("videoPath")).openStream()) {
            assertArrayEquals(served("video/heart.mp4"), in.readAllBytes());
        }
    }

    @Test
    public void theSeededGoodsPdfTrialKeepsTheBooksPdf() throws Exception {
        Intent viewer = tapTrial("学习指导");
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Setting the viewer up starts the saving. The test then waits for fileSavePath to exist
        // and compares it with res/guide.pdf byte for byte.
        Robolectric.buildActivity(PDFViewActivity.class, viewer).setup();
        File kept = new File(viewer.getStringExtra("fileSavePath"));
        await(kept::exists);
        assertArrayEquals(served("res/guide.pdf"), Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void theSeededGoodsModelTrialIsDownloadedAndOpened() throws Exception {
        Intent download = tapTrial("心脏模型");
        ModelDownloadActivity screen = Robolectric.buildActivity(ModelDownloadActivity.class, download).setup().get();
        Intent[] ar = new Intent[1];
        // getNextStartedActivity removes what it returns, so the first intent is kept in ar[0].
        // The null check then stops later rounds from polling again.
        await(() -> ar[0] != null || (ar[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ARActivity.class.getName(), ar[0].getComponent().getClassName());
        // modelPath must name a folder that holds heart.obj as a regular file.
        assertTrue(new File(ar[0].getStringExtra("modelPath"), "heart.obj").isFile());
    }

    @Test
    public void aSeededCourseMessageShowsAndOpensTheMainScreen() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View[] text = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tvContent);
                // Matches the message by its exact tvContent text and keeps the last row that
                // matches.
                text[0] = t != null && "新学期的课程已开放，请加入老师的班级".contentEquals(t.getText()) ? t : text[0];
            }
            return text[0] != null;
        });
        ShellTests.tapOn(text[0]);
        com.google.gson.JsonObject seeded = server.Store.find("messages", "id", "m-2");
        // Tapping marks message m-2 as read on the server, which shows as readflag becoming 1.
        await(() -> "1".equals(seeded.get("readflag").getAsString()));
        seeded.addProperty("readflag", "0"); // the seeded message stays unread for the other tests
        Intent main = shadowOf(activity).getNextStartedActivity();
        // The tap starts an intent with action com.jxpt.main whose Action extra is saveClass.
        assertEquals("com.jxpt.main", main.getAction());
        assertEquals("saveClass", main.getStringExtra("Action"));
    }

    @Test
    public void theShelfOpensTheDownloadedBookWithItsModels() throws Exception {
        com.common.base.MainActivity main = ShellTests.studentsShelf();
        MainShelfFragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shelf = f instanceof MainShelfFragment ? (MainShelfFragment) f : shelf;
        }
        RecyclerView books = shelf.getView().findViewById(R.id.recyclerView);
        // Waits until the shelf lists at least one book before changing the local status.
        await(() -> books.getChildCount() > 0);
        // The uid of the logged-in user scopes the local status update of book 101.
        String uid = com.obnerio.database.service.UserService.getInstance().getLoginUser().getUID();
        DatabaseHelper.getInstance().bookDao().updateStatus(101, DownloadState.FINISHED.value(), uid); // as its download leaves it
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) shelf.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        Intent[] reader = new Intent[1];
        await(() -> {
            // Taps the first row again on each round until a started activity is recorded, so a
            // tap that started nothing is retried.
            if (reader[0] == null && books.getChildCount() > 0) {
                click(books.getChildAt(0));
                reader[0] = shadowOf(main).getNextStartedActivity();
            }
            return reader[0] != null;
        });
        assertEquals(ReaderActivity.class.getName(), reader[0].getComponent().getClassName());
        // isOpenModel must be the string 1, read as a string extra.
        assertEquals("1", reader[0].getStringExtra("isOpenModel"));
    }

    @Test
    public void aUnitSearchListsOnlyTheUnitsNamedSo() throws Exception {
        CourseTests.teacher();
        // Units of types 0 and 2 are seeded only when teachersClass returns true.
        if (CourseTests.teachersClass("ss-1", "检索一班", "SS0001", "ss-course")) {
            CourseTests.row("courseItems", "courseitemid", "u-ss1", "courseid", "ss-course", "name", "心电图课件", "type", "0");
            CourseTests.row("courseItems", "courseitemid", "u-ss2", "courseid", "ss-course", "name", "听诊活动", "type", "2");
        }
        Intent intent = new Intent().putExtra("courseId", "ss-course").putExtra("courseName", "检索课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        await(() -> shows(activity.getWindow().getDecorView(), "听诊活动"));
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("心电");
        // The search is fired through the editor's IME_ACTION_SEARCH action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for 听诊活动 to vanish first makes sure the filtered list has arrived before 心电图课件
        // is checked.
        await(() -> !shows(activity.getWindow().getDecorView(), "听诊活动"));
        assertTrue(shows(activity.getWindow().getDecorView(), "心电图课件"));
    }

    @Test
    public void aClassUnderReviewTakesAJoinAsARequestTheTeacherApproves() throws Exception {
        CourseTests.teacher();
        AddClassActivity add = Robolectric.buildActivity(AddClassActivity.class, new Intent().putExtra("courseId", "202")
                .putExtra("courseName", "外科学基础").putExtra("permitCreateClass", "Y")).setup().get();
        click(add.findViewById(R.id.tvRight));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_class_name)).setText("审核班" + System.nanoTime());
        click(create.findViewById(R.id.cb_agree));
        click(create.findViewById(R.id.tv_confirm));
        await(add::isFinishing);
        // The new class's id comes from the screen that add starts after creating it, and its join
        // code comes from the server's classes table.
        String classId = shadowOf(add).getNextStartedActivity().getStringExtra("classId");
        String code = server.Store.find("classes", "id", classId).get("classcode").getAsString();

        CourseTests.student();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseFragment.newInstance(null, null, null)).commitNow();
        click(host.findViewById(R.id.im_add));
        // The join entry sits in the popup that the add button opens, found as the application's
        // latest popup window.
        click(shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_course_num));
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.et_course_num)).setText(code);
        click(join.findViewById(R.id.tv_confirm));
        // Joining a class under review ends in an alert whose message says the request awaits the
        // teacher.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("申请已提交，请等待教师审核", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        CourseTests.teacher();
        ClassApplyActivity requests = Robolectric.buildActivity(ClassApplyActivity.class, new Intent().putExtra("classId", classId)).setup().get();
        RecyclerView list = requests.findViewById(R.id.recyclerView);
        // The request row is read at index 1, so more than one child must be laid out first; that
        // row must name 李明 with the user name student.
        await(() -> list.getChildCount() > 1);
        assertEquals("李明 (student)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        click(list.getChildAt(1).findViewById(R.id.iv_accept));
        // Accepting the request must add the student to the new class on the server.
        await(() -> server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals(classId)
                && m.get("username").getAsString().equals("student")));
    }

    @Test
    public void theClassHubMarksItsStudentTabWhileARequestWaits() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("ap-1", "申请班", "AP0001", "201");
        // Any earlier requests for ap-1 are removed and one from student is added, so exactly one
        // request is waiting.
        server.Store.table("classApply").removeIf(a -> a.get("classid").getAsString().equals("ap-1"));
        CourseTests.row("classApply", "applyid", "ap-r1", "classid", "ap-1", "username", "student");
        Intent intent = new Intent().putExtra("className", "申请班").putExtra("classId", "ap-1").putExtra("coursePrivID", "ap-1")
                .putExtra("circleid", "ap-1").putExtra("courseId", "201").putExtra("courseName", "内科学导论")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "0").putExtra("isCreator", true);
        ReleaseCourseActivity hub = Robolectric.buildActivity(ReleaseCourseActivity.class, intent).setup().get();
        // The red dot lives in the custom view of the third tab, index 2, of tl_sort.
        View dot = ((TabLayout) hub.findViewById(R.id.tl_sort)).getTabAt(2).getCustomView().findViewById(R.id.view_red_point);
        await(dot::isShown);
    }
}
