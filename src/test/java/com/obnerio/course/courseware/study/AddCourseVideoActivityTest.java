/*
 * Robolectric tests for adding a book's videos to a course, reached through the book list screen.
 * The teacher's shelf holds one book whose catalog has one chapter with a video and a 3D model,
 * and tapping the book starts the next screen with the book's eisbn. The tests check that the
 * catalog drawer survives recreation, that a chosen video becomes a unit, and that adding with
 * nothing chosen is refused. A last test uses the book list's relation variant and checks that a
 * chosen video is related to unit 301. videosIntent drives the book list and returns the intent it
 * starts, which videos and the recreation test build the video screen from.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One book's videos by its catalog (cmd=bookContents, bookResourceInfo) added as units (cmd=courseReleBatchResource) or related to one (cmd=addResourcelibRes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddCourseVideoActivityTest {

    @Rule
    public final TestRule empty = CourseTests.emptied("bookContents", "bookResources");

    /**
     * The shelf row, the catalog row and both resources share this ISBN, so they all point to the
     * same book.
     */
    private static final String ISBN = "9787117000011";

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("courseItems").clear();
        // Only the teacher's shelf rows are replaced, so the book list shows just the book added
        // next.
        server.Store.table("shelf").removeIf(row -> "teacher".equals(row.get("UserName").getAsString()));
        // The shelf row stores the book's id, looked up in the books table by eisbn; the lookup
        // must find a book with this ISBN.
        row("shelf", "UserName", "teacher",
                "bookid", server.Store.find("books", "eisbn", ISBN).get("id").getAsString());
        row("bookContents", "isbn", ISBN, "id", "c-1", "name", "第一章 心电图");
        // Both resources sit under catalog c-1. The video is added first, and the tests expect its
        // title at list position 0.
        server.Store.table("bookResources").add(resource("v-1", "正常心电图", "video"));
        server.Store.table("bookResources").add(resource("m-1", "心脏模型", "3dmodel"));
    }

    private static JsonObject resource(String id, String title, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("isbn", ISBN);
        r.addProperty("directoryid", "c-1");
        r.addProperty("sourceid", id);
        r.addProperty("title", title);
        r.addProperty("sourcetype", type);
        r.addProperty("resourcetype", "mp4");
        r.addProperty("resourcelink", "video/" + id + ".mp4");
        return r;
    }

    private static RecyclerView open(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for an adapter with at least one row, since the list is set up and filled
        // asynchronously. The null check keeps getItemCount from being called on a missing
        // adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        laidOut(list, 1080, 1920);
        return list;
    }

    /** The add-video screen lists the books on the shelf; a tapped book opens its videos by catalog. */
    private static AddCourseVideoActivity videos() throws InterruptedException {
        return Robolectric.buildActivity(AddCourseVideoActivity.class, videosIntent()).setup().get();
    }

    private static Intent videosIntent() throws InterruptedException {
        RelationResActivity books = Robolectric.buildActivity(RelationResActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("searchType", "video").putExtra("relationType", "video").putExtra("openType", "study")
                .putExtra("title", "添加视频")).setup().get();
        RecyclerView shelf = open(books);
        // Robolectric records the intent started by the tap instead of launching it, so it is read
        // back below.
        click(shelf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_view));
        Intent next = shadowOf(books).getNextStartedActivity();
        // The started intent carries the shelf book's ISBN as eisbn.
        assertEquals(ISBN, next.getStringExtra("eisbn"));
        return next;
    }

    /** The catalog drawer's rows: the shown catalog fragment's, none while it has no view. */
    private static int catalogRows(AddCourseVideoActivity activity) {
        // The catalog is the fragment hosted in the left menu container.
        android.support.v4.app.Fragment catalog = activity.getSupportFragmentManager().findFragmentById(R.id.id_left_menu);
        // Returns 0 while the fragment is missing or has no view yet, so await keeps polling
        // instead of failing on null.
        return catalog == null || catalog.getView() == null ? 0
                : ((android.view.ViewGroup) catalog.getView().findViewById(R.id.ll_catalog_container)).getChildCount();
    }

    @Test
    public void theCatalogShowsAgainAfterTheScreenIsRecreated() throws Exception {
        ActivityController<AddCourseVideoActivity> screen = Robolectric.buildActivity(AddCourseVideoActivity.class, videosIntent()).setup();
        // One catalog row (c-1) is expected both before and after recreation.
        await(() -> catalogRows(screen.get()) == 1);
        screen.recreate(); // e.g. turned: the system makes the catalog fragment anew
        await(() -> catalogRows(screen.get()) == 1);
    }

    @Test
    public void aChosenVideoOfTheBookBecomesAUnit() throws Exception {
        AddCourseVideoActivity activity = videos();
        RecyclerView list = open(activity);
        // The row's more control marks the first video as chosen.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_icn_more));
        click(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        // courseItems was cleared in signIn, so index 0 is the unit just added, and its resourceid
        // is the video's sourceid.
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("正常心电图", unit.get("name").getAsString());
        assertEquals("v-1", unit.get("resourceid").getAsString());
        assertEquals("3", unit.get("type").getAsString());
    }

    @Test
    public void addingWithNoVideoChosenIsRefused() throws Exception {
        AddCourseVideoActivity activity = videos();
        open(activity);
        click(activity.findViewById(R.id.viewCertain));
        // The refusal text comes from the string resources, and the screen stays open.
        assertEquals(activity.getString(R.string.choose_coursevideo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChosenVideoOfTheBookIsRelatedToTheUnit() throws Exception {
        // Cleared so that index 0 below is the new relation.
        server.Store.table("courseItemRes").clear();
        // The relation variant passes courseItemId 301 and openType relation, and the same book
        // tap then starts the related-resource screen.
        RelationResActivity books = Robolectric.buildActivity(RelationResActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("courseItemId", "301").putExtra("searchType", "video").putExtra("relationType", "video")
                .putExtra("openType", "relation").putExtra("title", "关联视频")).setup().get();
        RecyclerView shelf = open(books);
        click(shelf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_view));
        AddRelationLibResActivity activity = Robolectric.buildActivity(AddRelationLibResActivity.class,
                shadowOf(books).getNextStartedActivity()).setup().get();
        RecyclerView list = open(activity);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_icn_more));
        // On this screen the add control is a different view from the unit flow's confirm view.
        click(activity.findViewById(R.id.v_click_add_teacher));
        closedWithOk(activity);
        JsonObject related = server.Store.table("courseItemRes").get(0);
        // The relation is stored against unit 301, taken from the book list's intent.
        assertEquals("301", related.get("courseitemid").getAsString());
        assertEquals("正常心电图", related.get("name").getAsString());
    }
}
