/*
 * Drives a teacher's whole path under Robolectric, from a course's unit menu to relating one of
 * their own private uploads to that unit. The server is started once for the class and reset after
 * the test. The test seeds a course, a unit and an upload row in libResources, then opens the
 * course as its teacher. It walks from the unit's relation sheet to the library screen, its
 * uploads tab, the upload's tag screen and back. It checks the tag screen's two refusals, the
 * success toast, that both screens finish, that a courseItemRes row links unit and upload, and
 * that the unit's resource list shows the upload.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.BranchRelationResourceFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Relate one of the teacher's own uploads to a unit (unit menu -> library resources -> "my uploads" tab -> a tag). */
@RunWith(RobolectricTestRunner.class)
public class AddRelationUploadResourceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the test, so the Store tables written below belong to a server that is
        // already running.
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() throws Exception {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void anUploadOfTheTeacherIsRelatedToAUnitAndTheUnitShowsIt() throws Exception {
        String courseId = PlatformUiTests.course("relup8", "急诊医学");
        JsonObject unit = ManageCourseTest.unit(courseId, "心肺复苏", null);
        JsonObject upload = new JsonObject();
        // The code is the fresh id with a V prefix, so an id of 42 would give the code V42.
        upload.addProperty("uploadresourceid", server.Store.newId());
        upload.addProperty("code", "V" + upload.get("uploadresourceid").getAsString());
        upload.addProperty("title", "relup8胸外按压演示");
        upload.addProperty("sourcetype", "video");
        upload.addProperty("resourcetype", "mp4");
        upload.addProperty("tagname", "relup8急救技能");
        // privateres Y with adduser relup8 makes this the teacher's own upload; its tag later
        // shows as the tag name followed by (1), matching the single resource seeded under it.
        upload.addProperty("privateres", "Y");
        upload.addProperty("adduser", "relup8");
        upload.addProperty("resourcelink", "video/cpr.mp4");
        server.Store.table("libResources").add(upload);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("relup8", "急诊医学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        PlatformUiTests.row(units, R.id.tv_name, "心肺复苏").findViewById(R.id.ll_relation).performClick();
        PlatformUiTests.sheet(manager).findViewById(R.id.ll_lib_resource).performClick();
        Intent opened; // the screens started before it are passed over
        // Takes started intents oldest first until the library screen's intent turns up, skipping
        // intents that name no component; if nothing matches, the loop ends with null.
        do {
            opened = shadowOf(manager).getNextStartedActivity();
        } while (opened != null && (opened.getComponent() == null || !RelationVideoActivity.class.getName().equals(opened.getComponent().getClassName())));
        // setup() takes the screen through create, start and resume, so its views and tabs exist
        // before they are tapped.
        RelationVideoActivity library = Robolectric.buildActivity(RelationVideoActivity.class, opened).setup().get();
        com.obnerio.ShellTests.tapOn(library.findViewById(R.id.tv_mine_upload_resource)); // the tab's label, at the default screen size
        // The uploads fragment appears after the tap, not at once, so the lookup by its class-name
        // tag is awaited before its view is read.
        await(() -> library.getSupportFragmentManager().findFragmentByTag(BranchRelationResourceFragment.class.getName()) != null);
        View mine = library.getSupportFragmentManager().findFragmentByTag(BranchRelationResourceFragment.class.getName()).getView();
        PlatformUiTests.rowOnScreen(mine.findViewById(R.id.recyclerView), R.id.tv_name, "relup8急救技能(1)").performClick();
        // The tag screen is started for a result by the library screen; this same intent is handed
        // back to the library screen with RESULT_OK further down.
        Intent toTag = PlatformUiTests.startedForResult(library, AddRelationUploadResourceActivity.class).intent;
        AddRelationUploadResourceActivity tag = Robolectric.buildActivity(AddRelationUploadResourceActivity.class, toTag).setup().get();

        // its refusals: an empty search, adding with nothing chosen
        AddUnitResourcesTest.search(tag, "");
        awaitToast(tag.getString(R.string.error_empty));
        Thread.sleep(600);
        // The bottom button is pressed with nothing chosen yet, which must give the
        // choose_lib_resource toast instead of relating anything.
        tag.findViewById(R.id.ll_bottom).performClick();
        awaitToast(tag.getString(R.string.choose_lib_resource));

        // The row's rl_icn_more marks the upload as chosen, so the next bottom click goes through.
        PlatformUiTests.row(tag.findViewById(R.id.recyclerView), R.id.tv_name, "relup8胸外按压演示").findViewById(R.id.rl_icn_more).performClick();
        Thread.sleep(600);
        tag.findViewById(R.id.ll_bottom).performClick();
        awaitToast("关联成功");
        assertTrue(tag.isFinishing());
        shadowOf(library).receiveResult(toTag, Activity.RESULT_OK, null); // the library screen closes with it
        assertTrue(library.isFinishing());
        // The link is checked in the Store itself: some courseItemRes row must carry both the
        // unit's courseitemid and the upload's id as its resourceid.
        assertTrue(server.Store.table("courseItemRes").stream().anyMatch(r -> unit.get("courseitemid").equals(r.get("courseitemid"))
                && upload.get("uploadresourceid").equals(r.get("resourceid"))));
        // Expands the unit's resource list on the manager screen; finding the upload's title there
        // is the last check.
        PlatformUiTests.row(units, R.id.tv_name, "心肺复苏").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "relup8胸外按压演示");
    }
}
