/*
 * Walks from RelationResActivity's second tab, where library tags are listed, into the resource
 * screen that a tag opens. It checks three outcomes: relating a video to unit 301, adding a chosen
 * video as a unit, and refusing to add when no video is chosen. signIn clears courseItems and
 * courseItemRes and seeds three videos under one tag, two with privateres N and one with Y.
 * libraryTag builds the first screen with an openType and returns the intent that the tag tap
 * starts. Each test builds that intent into AddRelationUploadResourceActivity or
 * AddUploadResourceActivity.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Videos of the resource library by tag (cmd=resourceTagList, resourceList) added as units (cmd=courseReleBatchResource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RelationResActivityTest {

    @Rule
    public final TestRule empty = CourseTests.emptied("libResources");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("courseItems").clear();
        server.Store.table("courseItemRes").clear();
        // r-3 is marked privateres Y, so it is left out of the tag's count, and the row counts
        // below expect only the two others to be listed.
        server.Store.table("libResources").add(resource("r-1", "心脏听诊", "video", "N"));
        server.Store.table("libResources").add(resource("r-2", "肺部听诊", "video", "N"));
        server.Store.table("libResources").add(resource("r-3", "我的讲解", "video", "Y"));
    }

    /**
     * Each resource is an mp4 video under the one tag; code and resourcelink are built from the
     * id, so r-1 gives Fr-1 and video/r-1.mp4.
     */
    private static JsonObject resource(String id, String title, String type, String own) {
        JsonObject r = new JsonObject();
        r.addProperty("uploadresourceid", id);
        r.addProperty("code", "F" + id);
        r.addProperty("title", title);
        r.addProperty("sourcetype", type);
        r.addProperty("resourcetype", "mp4");
        r.addProperty("tagname", "诊断学");
        r.addProperty("privateres", own);
        r.addProperty("adduser", "teacher");
        r.addProperty("resourcelink", "video/" + id + ".mp4");
        return r;
    }

    /**
     * Takes a root view rather than an activity, so it can be given a window's decor view; it
     * waits for at least rows items, then lays the list out so that view holders exist.
     */
    private static RecyclerView list(View screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        laidOut(list, 1080, 1920);
        return list;
    }

    /** The library tab lists its tags; a tapped tag opens the resources under it (to add them, or to relate them). */
    private static Intent libraryTag(String openType) throws InterruptedException {
        // courseItemId 301 is the unit that a relation is made to, and openType is the only extra
        // that differs between the tests.
        RelationResActivity activity = Robolectric.buildActivity(RelationResActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("courseItemId", "301").putExtra("searchType", "video").putExtra("relationType", "video")
                .putExtra("openType", openType).putExtra("title", "添加视频")).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_title);
        // Tab 1 shows BranchRelationResourceFragment, which is then looked up with its class name
        // as the tag.
        click(tabs.getTabAt(1).view);
        View library = activity.getSupportFragmentManager().findFragmentByTag(BranchRelationResourceFragment.class.getName()).getView();
        RecyclerView tags = library.findViewById(R.id.recyclerView);
        await(() -> tags.findViewHolderForAdapterPosition(0) != null); // a row, as the screen lays the list out at its own size
        View tag = tags.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("诊断学(2)", ((TextView) tag.findViewById(R.id.tv_name)).getText().toString()); // the library's two, not the own upload
        // The tap starts the resource screen; its intent is returned rather than followed, so the
        // caller chooses which screen to build.
        com.obnerio.ShellTests.tapOn(tag);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AddUploadResourceActivity libraryTag() throws InterruptedException {
        // Builds AddUploadResourceActivity from the intent the tag tap started with openType
        // study.
        return Robolectric.buildActivity(AddUploadResourceActivity.class, libraryTag("study")).setup().get();
    }

    @Test
    public void aLibraryVideoIsRelatedToTheUnit() throws Exception {
        Intent next = libraryTag("relation");
        // With openType relation, the tap must open the relation screen.
        assertEquals(AddRelationUploadResourceActivity.class.getName(), next.getComponent().getClassName());
        AddRelationUploadResourceActivity activity = Robolectric.buildActivity(AddRelationUploadResourceActivity.class, next).setup().get();
        RecyclerView videos = list(activity.getWindow().getDecorView(), 3);
        // Tapping rl_icn_more on row 0, which holds r-1, chooses it, and v_click_add_teacher then
        // relates it to the unit.
        click(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_icn_more));
        click(activity.findViewById(R.id.v_click_add_teacher));
        closedWithOk(activity);
        // The relation is stored with the resource id and with the courseItemId 301 from the first
        // screen's intent.
        JsonObject related = server.Store.table("courseItemRes").get(0);
        assertEquals("r-1", related.get("resourceid").getAsString());
        assertEquals("301", related.get("courseitemid").getAsString());
    }

    @Test
    public void aChosenLibraryVideoBecomesAUnit() throws Exception {
        AddUploadResourceActivity activity = libraryTag();
        RecyclerView videos = list(activity.getWindow().getDecorView(), 3); // two videos and the end row
        // Row 1 must be the second library video, and the parent of its name view holds the
        // rl_icn_more control that is tapped.
        TextView second = videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("肺部听诊", second.getText().toString());
        click(((View) second.getParent()).findViewById(R.id.rl_icn_more));
        click(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        // Exactly one unit must be stored, so only the tapped video was added.
        assertEquals(1, server.Store.table("courseItems").size());
        assertEquals("肺部听诊", server.Store.table("courseItems").get(0).get("name").getAsString());
    }

    @Test
    public void addingWithNoVideoChosenIsRefused() throws Exception {
        AddUploadResourceActivity activity = libraryTag();
        // The list is awaited first, so the refusal comes from no video being chosen and not from
        // a list that is still empty.
        list(activity.getWindow().getDecorView(), 2);
        click(activity.findViewById(R.id.viewCertain));
        assertEquals(activity.getString(R.string.choose_coursevideo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
