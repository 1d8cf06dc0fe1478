/*
 * Drives the app's screens in Robolectric against the server started by ShellTests, and checks
 * both the screens and the rows in server.Store. Activation codes are typed into the shelf's
 * dialog and the resulting shelf rows are read back. A goods trial is followed from its download
 * screen into the PPT reader. A unit is released and its analysis opened. The add menu's PDF entry
 * is followed to the seeded PDF, and a discussion post with a mention and a picture is written and
 * then listed. Some tests clear rows before they start or restore them afterwards, so they can run
 * again on the same server.
 */
package com.obnerio;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.obnerio.active.OneToMutileBooksActivity;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.AddDiscussActivity;
import com.obnerio.course.activities.discuss.DiscussTests;
import com.obnerio.course.analyse.CourseExamResourseAnalyseActivity;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.courseware.study.AddCourseVideoActivity;
import com.obnerio.course.courseware.study.RelationResActivity;
import com.obnerio.course.releasecourse.ActivityFragment;
import com.obnerio.course.releasecourse.ReleaseHomeworkActivity;
import com.obnerio.course.releasecourse.StudyUnitFragment;
import com.obnerio.main.MainShelfFragment;
import com.obnerio.shop.PPTDownloadActivity;

import org.json.JSONTokener;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.ShadowGifDrawable;
import pl.droidsonroids.gif.ShadowGifInfoHandle;

/**
 * Program 1 on the stand-in's seeded books, shop and courses: the seeded activation codes, the goods' PPT trial,
 * a unit's release, the add menu's PDF, and a class discussion with a mention and a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp",
        shadows = {ShadowGifDrawable.class, ShadowGifInfoHandle.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class SeededBooksTest {

    // Runs once per class, before any test: ShellTests.startServer brings up the server that every
    // test here talks to.
    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @After
    public void wifiSettingBack() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", true); // the trial turned it off; the setting outlives a test
    }

    /** The student's shelf tab with its 激活 dialog open, the code entered and sent. */
    private static MainShelfFragment activate(String code) throws Exception {
        // Keeps the last MainShelfFragment among the activity's fragments; any other fragments are
        // ignored.
        MainShelfFragment shelf = null;
        for (Fragment f : ShellTests.studentsShelf().getSupportFragmentManager().getFragments()) {
            shelf = f instanceof MainShelfFragment ? (MainShelfFragment) f : shelf;
        }
        click(shelf.getView().findViewById(R.id.tv_active));
        // The dialog is taken as the shelf's first child fragment right after the tap, so the tap
        // must add it synchronously.
        View dialog = shelf.getChildFragmentManager().getFragments().get(0).getView();
        ((EditText) dialog.findViewById(R.id.et_active)).setText(code);
        Thread.sleep(600); // the OnMultiClickListener's guard reads the real clock
        click(dialog.findViewById(R.id.bt_active));
        return shelf;
    }

    // Reads the server's shelf table, not the screen, and a row must match on both UserName and
    // bookid.
    private static boolean onShelf(String user, String bookId) {
        return ShellTests.rows("shelf").stream().anyMatch(row -> user.equals(row.get("UserName").getAsString())
                && bookId.equals(row.get("bookid").getAsString()));
    }

    @Test
    public void theSeededCodesActivateOneBookAndOneOfSeveral() throws Exception {
        // The finally block puts the seeded state back whatever the outcome. Every student shelf
        // row except book 101 is removed and UsedBy is cleared from every card, so both codes can
        // be used again.
        try {
            activate("100000000011");
            // Code 100000000011 puts book 103 straight on the student's shelf; both the toast and
            // the server row must appear.
            await(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()) && onShelf("student", "103"));

            MainShelfFragment shelf = activate("100000000012"); // 一码多书: the student picks one of its books
            // This code does not activate at once: the shelf starts a picking screen, so the test
            // waits until a start is queued and then takes it.
            await(() -> shadowOf(shelf.getActivity()).peekNextStartedActivity() != null);
            Intent pick = shadowOf(shelf.getActivity()).getNextStartedActivity();
            assertEquals(OneToMutileBooksActivity.class.getName(), pick.getComponent().getClassName());
            OneToMutileBooksActivity books = Robolectric.buildActivity(OneToMutileBooksActivity.class, pick).setup().get();
            RecyclerView list = books.findViewById(R.id.recycler_view);
            // The code covers two books, so the list must reach exactly two items before a row is
            // tapped.
            await(() -> list.getAdapter().getItemCount() == 2);
            CourseTests.laidOut(list, 480, 800);
            Thread.sleep(600); // the OnMultiClickListener's guard reads the real clock
            // The row is found by its title text 外科学 and its btn_active is tapped; the assertions
            // below tie that choice to book 102.
            click(((View) find(list, "外科学").getParent()).findViewById(R.id.btn_active));
            await(books::isFinishing);
            assertTrue(onShelf("student", "102"));
        } finally {
            server.Store.table("shelf").removeIf(row -> "student".equals(row.get("UserName").getAsString())
                    && !"101".equals(row.get("bookid").getAsString()));
            server.Store.table("cards").forEach(card -> card.remove("UsedBy"));
        }
    }

    @Test
    public void theSeededGoodsPptTrialOpensInTheNewReader() throws Exception {
        // tapTrial opens goods g101's catalog as the student and returns the intent that gets
        // started. It also turns the Wi-Fi download setting off, which the @After method turns
        // back on.
        Intent download = SeededDataTest.tapTrial("第一讲 心力衰竭");
        assertEquals(PPTDownloadActivity.class.getName(), download.getComponent().getClassName());
        Activity downloading = Robolectric.buildActivity(PPTDownloadActivity.class, download).setup().get();
        await(downloading::isFinishing);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PptReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("isNewPPT", false));
        PptReaderActivity opened = Robolectric.buildActivity(PptReaderActivity.class, reader).setup().get();
        WebView page = opened.findViewById(R.id.web_view);
        // Success means the WebView received content through loadDataWithBaseURL and the reader
        // did not close itself.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertFalse(opened.isFinishing());
    }

    /** The row of a class's unit list that shows this unit's name. */
    private static View unit(View view, String name) {
        // Searches depth-first with children in order. The first shown tv_name whose whole text
        // equals the name wins, and its parent is returned as the row; the result is null if
        // nothing matches.
        if (view.getId() == R.id.tv_name && view.isShown() && name.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        // The instanceof test in the loop condition makes the loop run zero times for views that
        // are not groups.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View row = unit(((android.view.ViewGroup) view).getChildAt(i), name);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aReleasedHomeworkSaysSoAndItsAnalysisOpensWithItsTask() throws Exception {
        CourseTests.teacher();
        if (CourseTests.teachersClass("sb-1", "发布班", "SB0001", "sb-course")) {
            CourseTests.row("courseItems", "courseitemid", "u-sb1", "courseid", "sb-course", "name", "第三章测验", "type", "1");
        }
        // Clearing this class's releases first means the unit starts unreleased, and the release
        // row read below is the one this run made.
        server.Store.table("releases").removeIf(x -> "sb-1".equals(x.get("classid").getAsString()));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudyUnitFragment.newInstance("sb-course", "sb-1", "SB0001", "发布班", "sb-1", null, null, false, "sb-1"))
                .commitNow();
        View decor = host.getWindow().getDecorView();
        await(() -> unit(decor, "第三章测验") != null);
        click(unit(decor, "第三章测验").findViewById(R.id.tv_release));
        Intent release = shadowOf(host).getNextStartedActivity();
        assertEquals(ReleaseHomeworkActivity.class.getName(), release.getComponent().getClassName());

        ReleaseHomeworkActivity form = Robolectric.buildActivity(ReleaseHomeworkActivity.class, release).setup().get();
        ((TextView) form.findViewById(R.id.tv_end_time)).setText("2099-01-01 10:00");
        click(form.findViewById(R.id.tv_release));
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && form.isFinishing());
        String task = server.Store.find("releases", "classid", "sb-1").get("examtaskid").getAsString();
        // Hands the form's result code and intent back to the host, as when a started activity
        // returns, so the fragment can react to the release.
        shadowOf(host).receiveResult(release, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        await(() -> find(decor, host.getString(R.string.exam_analysis)) != null); // the row shows it once released
        click(find(decor, host.getString(R.string.exam_analysis)));
        Intent analysis = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseExamResourseAnalyseActivity.class.getName(), analysis.getComponent().getClassName());
        // A non-empty task id is checked first, since contains with an empty string is always true
        // and would let the next check pass on any extras.
        assertFalse(task.isEmpty());
        assertTrue(String.valueOf(analysis.getExtras()), analysis.getExtras().toString().contains(task));
    }

    @Test
    public void theAddMenusPdfListsTheSeededPdf() throws Exception {
        CourseTests.teacher();
        // Course 201 is opened by the teacher as creator, marked as not empty and as having a
        // manager.
        Intent course = new Intent().putExtra("courseId", "201").putExtra("courseName", "内科学导论").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity manage = Robolectric.buildActivity(CourseManageActivity.class, course).setup().get();
        click(manage.findViewById(R.id.addCourseware));
        // The add menu is looked up from the window's decor view and waited for, so its views may
        // appear some time after the tap.
        await(() -> manage.getWindow().getDecorView().findViewById(R.id.click_pdf) != null);
        click(manage.getWindow().getDecorView().findViewById(R.id.click_pdf));
        Intent books = shadowOf(manage).getNextStartedActivity();
        assertEquals(RelationResActivity.class.getName(), books.getComponent().getClassName());

        RelationResActivity shelf = Robolectric.buildActivity(RelationResActivity.class, books).setup().get();
        RecyclerView list = shelf.findViewById(R.id.recyclerView);
        await(() -> find(list, "内科学") != null);
        CourseTests.laidOut(list, 1080, 1920);
        // The first row is tapped after CourseTests.laidOut. The next activity the shelf starts is
        // then built as the PDF list.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_view));
        AddCourseVideoActivity pdfs = Robolectric.buildActivity(AddCourseVideoActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        View decor = pdfs.getWindow().getDecorView();
        // Both the count line and the seeded title must show: exactly one PDF, the one named
        // 心力衰竭学习指导.
        await(() -> find(decor, "共1个PDF") != null && find(decor, "心力衰竭学习指导") != null);
    }

    @Test
    public void aMentionIsSentAndTheListShowsThePostsTextAndPicture() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
        // The class is left with the student as its only member, so the mention picker lists just
        // that user, shown as 李明.
        server.Store.table("classMembers").removeIf(m -> DiscussTests.CLASS.equals(m.get("classid").getAsString()));
        CourseTests.row("classMembers", "classid", DiscussTests.CLASS, "username", "student");
        String c = DiscussTests.CLASS;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivityFragment.newInstance(c, c, false, c, "201", "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        click(host.findViewById(R.id.v_click_discuss));
        Intent write = shadowOf(host).getNextStartedActivity();
        assertEquals(AddDiscussActivity.class.getName(), write.getComponent().getClassName());
        AddDiscussActivity discuss = Robolectric.buildActivity(AddDiscussActivity.class, write).setup().get();
        jp.wasabeef.richeditor.RichEditor editor = discuss.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/richeditor/"); // the page has loaded
        // The HTML holds an img tag so that the post has a picture, which the list must show in
        // ivImg at the end.
        String text = "<p>请大家讨论 NYHA 分级。<img src=\"http://api.example/course/cover/seed.jpg\"></p>";
        editor.setHtml(text);

        // the page reports a tap on @ (its bridge "Android"), the picker lists the class, the student is picked
        Object page = shadowOf(editor).getJavascriptInterface("Android");
        java.lang.reflect.Method notice = page.getClass().getMethod("onNotice");
        notice.setAccessible(true);
        notice.invoke(page);
        View decor = discuss.getWindow().getDecorView();
        await(() -> find(decor, "李明") != null);
        click((View) find(decor, "李明").getParent());
        // The choice comes back as a JavaScript call, for example RE.insert("x"). Dropping the 10
        // characters of RE.insert( and the final parenthesis leaves "x", which JSONTokener reads
        // as the string x.
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("RE.insert("));
        String inserted = (String) new JSONTokener(js.substring("RE.insert(".length(), js.length() - 1)).nextValue();
        java.lang.reflect.Method report = page.getClass().getMethod("onText", String.class); // the page's HTML after the insert
        report.setAccessible(true);
        // No JavaScript runs here, so the test plays the page's part and reports the old HTML plus
        // the inserted part. getHtml must then end with that inserted part.
        report.invoke(page, text + inserted);
        ShellTests.await(() -> editor.getHtml().endsWith(inserted));

        ((EditText) discuss.findViewById(R.id.et_title)).setText("心衰的分级");
        click(discuss.findViewById(R.id.tvRight));
        CourseTests.closedWithOk(discuss);
        // The mention is stored by user name: the new post's noticeusernames must be exactly
        // student.
        JsonObject post = server.Store.find("posts", "title", "心衰的分级");
        assertNotNull(post);
        assertEquals("student", post.get("noticeusernames").getAsString());

        // A fresh host with the same fragment reloads the list from the server, so the row shows
        // what was stored rather than what the editor held.
        AppCompatActivity again = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        again.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivityFragment.newInstance(c, c, false, c, "201", "内科学导论", "讨论班", "teacher", "1", null))
                .commitNow();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        await(() -> DiscussTests.titles(list).contains("心衰的分级"));
        View row = (View) find(list, "心衰的分级").getParent();
        // The text column holds the plain text with the mention appended, while the img tag
        // appears only as the visible ivImg.
        assertEquals("请大家讨论 NYHA 分级。 @李明", ((TextView) row.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivImg).getVisibility());
    }
}
