/*
 * Covers, under Robolectric, each way a course's teacher adds material: a test paper, a literature
 * article, a book video, a library-tag video and a picked and cropped picture either become study
 * units or are related to an existing unit. Each test seeds rows straight into server.Store
 * tables, opens the screens through PlatformUiTests helpers, triggers the refusals shown for an
 * empty search or an empty choice, and then asserts on the stored rows. The search, opened and
 * bookVideo helpers are shared among the tests, and search is also used by the upload relation
 * test. The last three tests host BranchResourceFragment on its own to cover tag paging, recovery
 * after a failed page or search, and an answer that arrives after the screen is gone. Two of them
 * swap server.StandIn routes and restore them in finally.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.tortetec.exam_android.ExamTests;
import com.rw.learning.platform.ui.fragments.BranchResourceFragment;
import com.rw.learning.platform.ui.fragments.VideoCatalogFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Add resources to a course (its teacher, from the course screen): papers, pictures, documents, videos, uploads. */
@RunWith(RobolectricTestRunner.class)
public class AddUnitResourcesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() throws Exception {
        PlatformUiTests.cleanUp(); // also takes the course lists off the event bus
    }

    /** Confirms a search in the screen's search bar (its text field) with that text. */
    static void search(Activity screen, String text) {
        // Child 1 of the searchBar group is taken as its text field, so this depends on the bar's
        // child order. Firing IME_ACTION_SEARCH runs the screen's editor-action handling as the
        // keyboard's search key would, with no search button involved.
        EditText field = (EditText) ((ViewGroup) screen.findViewById(R.id.searchBar)).getChildAt(1);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aPaperOfTheTeacherBecomesAStudyUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_exam", "临床诊断学");
        JsonObject paper = new JsonObject();
        paper.addProperty("id", server.Store.newId());
        // The paper belongs to the teacher through userId, read from the users row for man6_exam,
        // which exists once course() above has run.
        paper.addProperty("userId", server.Store.find("users", "UserName", "man6_exam").get("UserID").getAsString());
        paper.addProperty("paperName", "man6心电图测验");
        paper.addProperty("beginCreateDate", "2026-12-01 10:00:00");
        paper.addProperty("questionTotal", 10);
        paper.addProperty("scoreTotal", 100);
        server.Store.table("tPapers").add(paper);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_exam", "临床诊断学");
        manager.findViewById(R.id.ll_add_exam).performClick();
        AddExamActivity add = PlatformUiTests.openedForResult(manager, AddExamActivity.class);
        // Pressing the bottom button before any paper is checked must be refused with
        // select_paper.
        add.findViewById(R.id.ll_bottom).performClick();
        awaitToast(add.getString(R.string.select_paper));
        search(add, "");
        awaitToast(add.getString(R.string.error_empty));
        search(add, "man6心电图");
        // The search narrows the list, then ll_checkbox checks the paper so the bottom button can
        // go on to the unit form.
        PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.txt_exam_name, "man6心电图测验").findViewById(R.id.ll_checkbox).performClick();
        add.findViewById(R.id.ll_bottom).performClick();

        PlatformUiTests.confirmUnitForm(add);
        // The stored unit type tells where the unit came from: this test expects 1 for a paper,
        // the book video test 3 and the library tag test 4.
        assertEquals("1", PlatformUiTests.unitOf(courseId, "man6心电图测验").get("type").getAsString());
    }

    @Test
    public void anArticleFoundInTheLiteratureIsRelatedToAUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_doc", "外科护理");
        JsonObject unit = PlatformUiTests.unit(courseId, "烧伤护理", "0");
        JsonObject article = new JsonObject();
        article.addProperty("articleid", server.Store.newId());
        article.addProperty("bookid", "9787117000011");
        article.addProperty("title", "man6烧伤面积估算");
        article.addProperty("contenttext", "<p>九分法</p>");
        server.Store.table("articles").add(article);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_doc", "外科护理");
        PlatformUiTests.unitSheet(manager, "烧伤护理", R.id.ll_relation).findViewById(R.id.ll_document).performClick();
        RelationDocActivity doc = PlatformUiTests.openedForResult(manager, RelationDocActivity.class);
        search(doc, "");
        // This screen's empty-search toast is matched by its literal text, not by a string
        // resource as on the other screens.
        awaitToast("搜索内容不能为空");
        doc.findViewById(R.id.ll_bottom).performClick();
        awaitToast(doc.getString(R.string.select_relation));

        search(doc, "man6烧伤");
        // Results here are in search_result_recyclerView; tapping a row opens a preview screen
        // instead of choosing the row.
        PlatformUiTests.row(doc.findViewById(R.id.search_result_recyclerView), R.id.tv_name, "man6烧伤面积估算").performClick();
        LookRelationDocActivity look = PlatformUiTests.openedForResult(doc, LookRelationDocActivity.class);
        TextView title = look.findViewById(R.id.tvTitle);
        await(() -> "man6烧伤面积估算".contentEquals(title.getText()));
        // The relation is made from the preview screen's right-hand button. Its label switching to
        // already_add is awaited before the Store is checked.
        look.findViewById(R.id.llRight).performClick();
        TextView relate = look.findViewById(R.id.tvRight);
        await(() -> look.getString(R.string.already_add).contentEquals(relate.getText()));
        assertTrue(server.Store.table("courseItemRes").stream().anyMatch(r -> unit.get("courseitemid").equals(r.get("courseitemid"))
                && article.get("articleid").equals(r.get("resourceid"))));
    }

    @Test
    public void aVideoFoundInTheBooksBecomesAStudyUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_video", "影像学");
        JsonObject video = new JsonObject();
        video.addProperty("isbn", "9787117000011");
        video.addProperty("sourceid", server.Store.newId());
        video.addProperty("title", "man6胸片读片");
        video.addProperty("sourcetype", "video");
        video.addProperty("resourcetype", "mp4");
        video.addProperty("resourcelink", "video/chest.mp4");
        video.addProperty("coverImg", "video/chest.png");
        server.Store.table("bookResources").add(video);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_video", "影像学");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        videos.findViewById(R.id.ll_bottom).performClick();
        awaitToast(videos.getString(R.string.choose_coursevideo));
        search(videos, "");
        awaitToast(videos.getString(R.string.error_empty));
        search(videos, "man6胸片");
        // rl_icn_more chooses the video, so the following bottom click opens the unit form instead
        // of toasting choose_coursevideo.
        PlatformUiTests.row(videos.findViewById(R.id.recyclerView), R.id.tv_name, "man6胸片读片").findViewById(R.id.rl_icn_more).performClick();
        videos.findViewById(R.id.ll_bottom).performClick();

        PlatformUiTests.confirmUnitForm(videos);
        assertEquals("3", PlatformUiTests.unitOf(courseId, "man6胸片读片").get("type").getAsString());
    }

    @Test
    public void aLibraryVideoOfATagBecomesAStudyUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_lib", "外科学总论");
        JsonObject res = new JsonObject();
        res.addProperty("uploadresourceid", server.Store.newId());
        // The code is derived from the fresh id as in the upload relation test: id 42 gives V42.
        res.addProperty("code", "V" + res.get("uploadresourceid").getAsString());
        res.addProperty("title", "man6清创缝合");
        res.addProperty("sourcetype", "video");
        res.addProperty("tagname", "man6外科技能");
        // privateres N with adduser teacher makes this a shared library resource, listed under the
        // branch tab instead of the teacher's own uploads.
        res.addProperty("privateres", "N");
        res.addProperty("adduser", "teacher");
        res.addProperty("resourcelink", "video/suture.mp4");
        server.Store.table("libResources").add(res);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_lib", "外科学总论");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        // Switches to the branch library tab; its fragment is added after the tap, hence the
        // awaited lookup by class-name tag.
        videos.findViewById(R.id.ll_branch_resource).performClick();
        await(() -> videos.getSupportFragmentManager().findFragmentByTag(BranchResourceFragment.class.getName()) != null);
        View library = videos.getSupportFragmentManager().findFragmentByTag(BranchResourceFragment.class.getName()).getView();
        // The tag row reads as the tag name followed by (1), one seeded resource under man6外科技能.
        PlatformUiTests.row(library.findViewById(R.id.recyclerView), R.id.tv_name, "man6外科技能(1)").performClick();
        AddUploadResourceActivity tag = PlatformUiTests.openedForResult(videos, AddUploadResourceActivity.class);
        // Each bottom click is preceded by a pause, because the button's click guard uses the real
        // clock.
        Thread.sleep(600);
        tag.findViewById(R.id.ll_bottom).performClick();
        awaitToast(tag.getString(R.string.choose_coursevideo));
        search(tag, "");
        awaitToast(tag.getString(R.string.error_empty));
        // The tag screen already lists the tag's resource, so it is chosen straight away after the
        // empty-search refusal, with no search.
        PlatformUiTests.row(tag.findViewById(R.id.recyclerView), R.id.tv_name, "man6清创缝合").findViewById(R.id.rl_icn_more).performClick();
        Thread.sleep(600);
        tag.findViewById(R.id.ll_bottom).performClick();

        PlatformUiTests.confirmUnitForm(tag);
        assertEquals("4", PlatformUiTests.unitOf(courseId, "man6清创缝合").get("type").getAsString());
    }

    @Test
    public void aPictureIsPickedCroppedAndRelatedToAUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_pic", "病理生理学");
        JsonObject unit = PlatformUiTests.unit(courseId, "休克", "0");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_pic", "病理生理学");
        PlatformUiTests.unitSheet(manager, "休克", R.id.ll_relation).findViewById(R.id.ll_picture).performClick();

        // the picker and the cropper answer as they do: a picked photo, then the cropped one written to the given file
        ShadowActivity.IntentForResult pick = PlatformUiTests.startedForResult(manager, MatisseActivity.class);
        // A real 40 by 30 JPEG is written to the app cache, so the picker's answer points at a
        // file that can be read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "man6_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker answers with a one-item path list under MatisseActivity's selection-path
        // extra, as it would after a single pick.
        shadowOf(manager).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // After the pick, the manager starts the cropper for a result; its intent names the output
        // Uri where the crop is read from.
        ShadowActivity.IntentForResult crop = PlatformUiTests.startedForResult(manager, UCropActivity.class);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The photo is copied to that Uri's path, so a file is there when the manager handles the
        // crop result.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(manager).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // opened() passes over the picker and cropper intents still queued on the manager before
        // it reaches the picture form.
        AddPictureActivity picture = opened(manager, AddPictureActivity.class);

        Thread.sleep(600);
        // An empty title is refused first with title_not_empty; the pause before each press
        // respects the click guard.
        picture.findViewById(R.id.ll_add_relation).performClick();
        awaitToast(picture.getString(R.string.title_not_empty));
        ((EditText) picture.findViewById(R.id.et_title)).setText("休克分期示意");
        Thread.sleep(600);
        picture.findViewById(R.id.ll_add_relation).performClick();
        awaitToast("添加成功");
        assertTrue(picture.isFinishing());
        // The stored relation must carry the typed title as name and image as type.
        assertTrue(server.Store.table("courseItemRes").stream().anyMatch(r -> unit.get("courseitemid").equals(r.get("courseitemid"))
                && "休克分期示意".equals(r.get("name").getAsString()) && "image".equals(r.get("type").getAsString())));
    }

    /** The screen of that class that the given one started last (the screens it started for a result before are passed over). */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Takes started intents oldest first, so every intent queued before the match is used up
        // and a later getNextStartedActivity sees only newer ones.
        Intent opened;
        do {
            opened = shadowOf(from).getNextStartedActivity();
        } while (opened != null && !screen.getName().equals(opened.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * Seeds one bookResources video under the given isbn and directory id, and returns the row so
     * the caller can use or change it. The link comes from the fresh id: id 7 gives video/7.mp4.
     */
    private static JsonObject bookVideo(String isbn, String directory, String title) {
        JsonObject video = new JsonObject();
        video.addProperty("isbn", isbn);
        video.addProperty("directoryid", directory);
        video.addProperty("sourceid", server.Store.newId());
        video.addProperty("title", title);
        video.addProperty("sourcetype", "video");
        video.addProperty("resourcetype", "mp4");
        video.addProperty("resourcelink", "video/" + video.get("sourceid").getAsString() + ".mp4");
        video.addProperty("coverImg", "video/cover.png");
        server.Store.table("bookResources").add(video);
        return video;
    }

    @Test
    public void aVideoOfAChapterOfTheTeachersBookIsChosen() throws Exception {
        PlatformUiTests.course("man6_book", "医学影像");
        // The shelved book's eisbn is the key that the chapters and videos below are filed under.
        String isbn = PlatformUiTests.shelved("man6_book", "man6影像图谱").get("eisbn").getAsString();
        // Seeds two top-level chapters (empty parentid, level 0) whose ids are the isbn plus c1 or
        // c2.
        for (String[] chapter : new String[][]{{"c1", "第一章 胸部"}, {"c2", "第二章 腹部"}}) {
            JsonObject node = new JsonObject();
            node.addProperty("isbn", isbn);
            node.addProperty("id", isbn + chapter[0]);
            node.addProperty("name", chapter[1]);
            node.addProperty("parentid", "");
            node.addProperty("level", 0);
            server.Store.table("bookContents").add(node);
        }
        // Each video is filed under one chapter through directoryid, one per chapter.
        bookVideo(isbn, isbn + "c1", "man6肺炎影像");
        bookVideo(isbn, isbn + "c2", "man6肠梗阻影像");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_book", "医学影像");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        PlatformUiTests.row(videos.findViewById(R.id.recyclerView), R.id.tv_name, "man6影像图谱").performClick();
        AddCourseVideoActivity chapters = PlatformUiTests.openedForResult(videos, AddCourseVideoActivity.class);
        RecyclerView list = chapters.findViewById(R.id.recyclerView);
        // Before any chapter is chosen, the first chapter's video must be in the list.
        PlatformUiTests.row(list, R.id.tv_name, "man6肺炎影像");

        // A one-element array lets the await lambda hand back the view it found, since captured
        // locals must be effectively final.
        View[] chapter = new View[1];
        // The catalog fragment is found among all fragments, and the chapter label is searched for
        // as the chapter name followed by (1), its one video.
        await(() -> chapters.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoCatalogFragment && f.getView() != null
                && (chapter[0] = ExamTests.find(f.getView(), "第二章 腹部(1)", false)) != null));
        // Climbs from the label to the first ancestor that has a click listener, since the text
        // view found may not carry it itself.
        while (!chapter[0].hasOnClickListeners()) {
            chapter[0] = (View) chapter[0].getParent();
        }
        chapter[0].performClick();
        await(() -> { // the list shows that chapter's videos only
            try {
                // row() can throw InterruptedException, which the await condition may not throw,
                // so it is wrapped in an unchecked exception.
                return PlatformUiTests.row(list, R.id.tv_name, "man6肠梗阻影像") != null && ExamTests.find(list, "man6肺炎影像", false) == null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        PlatformUiTests.row(list, R.id.tv_name, "man6肠梗阻影像").findViewById(R.id.rl_icn_more).performClick();
        chapters.findViewById(R.id.ll_bottom).performClick();
        // Choosing the video opens CourseEditActivity for a result, with the video's title passed
        // as studyUnitName.
        Intent edit = PlatformUiTests.startedForResult(chapters, CourseEditActivity.class).intent;
        assertEquals("man6肠梗阻影像", edit.getStringExtra("studyUnitName"));
    }

    @Test
    public void aVideoOfTheTeachersBookWithNoCoverIsListed() throws Exception {
        PlatformUiTests.course("g7_cover", "医学影像");
        String isbn = PlatformUiTests.shelved("g7_cover", "g7影像图谱").get("eisbn").getAsString();
        // Deleting coverImg from the returned row leaves a video with no cover; the test only
        // needs its title to be listed.
        bookVideo(isbn, "", "g7无封面影像").remove("coverImg");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("g7_cover", "医学影像");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        PlatformUiTests.row(videos.findViewById(R.id.recyclerView), R.id.tv_name, "g7影像图谱").performClick();
        AddCourseVideoActivity chapters = PlatformUiTests.openedForResult(videos, AddCourseVideoActivity.class);
        PlatformUiTests.row(chapters.findViewById(R.id.recyclerView), R.id.tv_name, "g7无封面影像");
    }

    @Test
    public void aLibraryResourceOfTheTeachersBookIsRelatedToAUnit() throws Exception {
        String courseId = PlatformUiTests.course("man6_rel", "体格检查学");
        JsonObject unit = PlatformUiTests.unit(courseId, "胸部查体", "0");
        JsonObject video = bookVideo(PlatformUiTests.shelved("man6_rel", "man6查体图谱").get("eisbn").getAsString(), "", "man6叩诊手法");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_rel", "体格检查学");
        PlatformUiTests.unitSheet(manager, "胸部查体", R.id.ll_relation).findViewById(R.id.ll_lib_resource).performClick();
        // opened() is used because the relation sheet may leave other started screens queued ahead
        // of the library screen.
        RelationVideoActivity books = opened(manager, RelationVideoActivity.class);
        PlatformUiTests.row(books.findViewById(R.id.recyclerView), R.id.tv_name, "man6查体图谱").performClick();
        AddRelationLibResActivity resources = PlatformUiTests.openedForResult(books, AddRelationLibResActivity.class);
        // With nothing chosen, the bottom button is refused with choose_lib_resource.
        resources.findViewById(R.id.ll_bottom).performClick();
        awaitToast(resources.getString(R.string.choose_lib_resource));
        PlatformUiTests.row(resources.findViewById(R.id.recyclerView), R.id.tv_name, "man6叩诊手法").findViewById(R.id.rl_icn_more).performClick();
        resources.findViewById(R.id.ll_bottom).performClick();
        awaitToast("关联成功");
        assertTrue(resources.isFinishing());
        assertTrue(server.Store.table("courseItemRes").stream().anyMatch(r -> unit.get("courseitemid").equals(r.get("courseitemid"))
                && "man6叩诊手法".equals(r.get("name").getAsString())));
    }

    @Test
    public void theLibraryTagsStopLoadingAfterTheirLastPage() throws Exception {
        for (int i = 1; i <= 16; i++) { // one tag more than a page of 15
            JsonObject res = new JsonObject();
            res.addProperty("uploadresourceid", server.Store.newId());
            res.addProperty("title", "man72视频" + i);
            // A sourcetype unique to this test, also passed to newInstance below, so the 16 rows
            // counted are these.
            res.addProperty("sourcetype", "man72video");
            res.addProperty("tagname", "man72标签" + i);
            res.addProperty("privateres", "N");
            server.Store.table("libResources").add(res);
        }
        PlatformUiTests.newAccount("teacher", "man72_tags", "654321");
        PlatformUiTests.signIn("man72_tags", "654321");
        PlatformUiTests.tickClock();
        // The fragment is hosted alone, with no surrounding relation screen, and its
        // pull-to-refresh frame holds the tag list.
        PtrClassicFrameLayout ptr = PlatformUiTests.host(BranchResourceFragment.newInstance("1", "", -1, "N", "man72video", ""))
                .findViewById(R.id.ptr_refresh);
        RecyclerView tags = ptr.findViewById(R.id.recyclerView);
        // Waits for the first page of 15 and for the pull frame to settle before more is asked
        // for.
        await(() -> tags.getAdapter().getItemCount() == 15 && PlatformUiTests.atRest(ptr));
        // Position 14 is the last of the 15 rows, putting the list at its end so loading more
        // applies.
        tags.scrollToPosition(14);
        PlatformUiTests.shown(tags, R.id.tv_name, ""); // laid out, scrolled to its end
        ptr.autoLoadMore();
        await(() -> tags.getAdapter().getItemCount() == 17); // the 16 tags and the "no more" row
    }

    /** Scrolls the tag list to its end and pulls up for its next page, until the stand-in is asked for it. */
    private static void loadMore(PtrClassicFrameLayout ptr, RecyclerView tags, java.util.concurrent.atomic.AtomicInteger asked) throws InterruptedException {
        // The request count is taken first, so the await ends only on a request made by this call.
        int before = asked.get();
        // Scrolls to the last index, which is the current item count minus one.
        tags.scrollToPosition(tags.getAdapter().getItemCount() - 1);
        PlatformUiTests.shown(tags, R.id.tv_name, "");
        ptr.autoLoadMore();
        await(() -> asked.get() > before);
    }

    @Test
    public void aLibraryTagPageOrSearchThatFailsLeavesTheNextPageToFollowTheTagsShown() throws Exception {
        // 31 rows give two full pages of 15 and a third page of one.
        for (int i = 1; i <= 31; i++) { // two pages of 15 and one more tag
            JsonObject res = new JsonObject();
            res.addProperty("uploadresourceid", server.Store.newId());
            res.addProperty("title", "man76视频" + i);
            res.addProperty("sourcetype", "man76video");
            res.addProperty("tagname", "man76标签" + i);
            res.addProperty("privateres", "N");
            server.Store.table("libResources").add(res);
        }
        PlatformUiTests.newAccount("teacher", "man76_tags", "654321");
        PlatformUiTests.signIn("man76_tags", "654321");
        PlatformUiTests.tickClock();
        Activity host = PlatformUiTests.host(BranchResourceFragment.newInstance("1", "", -1, "N", "man76video", ""));
        PtrClassicFrameLayout ptr = host.findViewById(R.id.ptr_refresh);
        RecyclerView tags = ptr.findViewById(R.id.recyclerView);
        await(() -> tags.getAdapter().getItemCount() == 15 && PlatformUiTests.atRest(ptr));

        // Reflection reads the current handlers of both routes, so the wrappers below can delegate
        // to them and finally can put them back.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler tagList = (server.StandIn.Handler) route.invoke(null, "resourceTagList");
        server.StandIn.Handler resourceList = (server.StandIn.Handler) route.invoke(null, "resourceList");
        java.util.concurrent.atomic.AtomicBoolean fail = new java.util.concurrent.atomic.AtomicBoolean(true);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        try {
            // Counts every tag-page request; while fail is set, it answers with code 0 and a
            // message, otherwise the real handler answers.
            server.StandIn.on("resourceTagList", r -> {
                asked.incrementAndGet();
                return fail.get() ? server.StandIn.result(0, "man76标签页失败") : tagList.handle(r);
            });
            loadMore(ptr, tags, asked); // the second page fails
            awaitToast("man76标签页失败");
            fail.set(false);
            // After the failed page, the retry must fetch page two again: 15 rows become 30, not
            // 15 plus a third page.
            loadMore(ptr, tags, asked);
            await(() -> tags.getAdapter().getItemCount() == 30 && PlatformUiTests.atRest(ptr)); // the second page after the first

            server.StandIn.on("resourceList", r -> server.StandIn.result(0, "man76搜索失败")); // a search fails, and search is left
            search(host, "man76");
            awaitToast("man76搜索失败");
            ((ViewGroup) host.findViewById(R.id.searchBar)).getChildAt(2).performClick();
            server.StandIn.on("resourceList", resourceList);
            // The next load must follow the 30 tags shown, giving tag 31 and the no-more row, 32
            // items in all.
            loadMore(ptr, tags, asked);
            await(() -> tags.getAdapter().getItemCount() == 32); // all 31 tags and the "no more" row
        } finally {
            // The original handlers are restored even on failure, so other tests see normal
            // routes.
            server.StandIn.on("resourceTagList", tagList);
            server.StandIn.on("resourceList", resourceList);
        }
    }

    @Test
    public void theLibraryTagsAnsweredAfterTheScreenIsLeftAreTakenWithoutACrash() throws Exception {
        JsonObject res = new JsonObject();
        res.addProperty("uploadresourceid", server.Store.newId());
        res.addProperty("title", "man76离开视频");
        res.addProperty("sourcetype", "man76left");
        res.addProperty("tagname", "man76离开标签");
        res.addProperty("privateres", "N");
        server.Store.table("libResources").add(res);
        PlatformUiTests.newAccount("teacher", "man76_left", "654321");
        PlatformUiTests.signIn("man76_left", "654321");
        PlatformUiTests.tickClock();
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler tagList = (server.StandIn.Handler) route.invoke(null, "resourceTagList");
        // The latch holds the answer back until the screen is left, for at most 20 seconds.
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        try {
            server.StandIn.on("resourceTagList", r -> { // answered once the screen is left
                asked.incrementAndGet();
                left.await(20, java.util.concurrent.TimeUnit.SECONDS);
                return tagList.handle(r);
            });
            // A plain FragmentActivity is built here because its controller is needed to pause,
            // stop and destroy the host.
            org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> host =
                    Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, BranchResourceFragment.newInstance("1", "", -1, "N", "man76left", "")).commitNow();
            RecyclerView tags = host.get().findViewById(R.id.recyclerView);
            // The request must be in flight before the host is destroyed, so that the answer
            // surely comes after the screen is gone.
            await(() -> asked.get() == 1);
            host.pause().stop().destroy(); // the user goes back while the tags load
            left.countDown();
            // Items showing up in the destroyed screen's list show that the late answer was taken
            // in without a crash.
            await(() -> tags.getAdapter().getItemCount() > 0);
        } finally {
            // Counting down again in finally frees a handler still waiting if the test fails
            // before the countDown above.
            left.countDown();
            server.StandIn.on("resourceTagList", tagList);
        }
    }
}
