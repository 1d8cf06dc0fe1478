/*
 * Drives AddCoursewareActivity under Robolectric against the server.Store tables. It checks three
 * cases: a chosen PPT becomes a unit of course 201, a search made after a second page was loaded
 * replaces the list, and confirming with nothing chosen is refused. Before each test, signIn signs
 * in as the teacher, clears courseItems and seeds two PPT rows; the rule from CourseTests.emptied
 * is given the pptResources table. open waits for the first load before any row is touched, and
 * row forces a layout so that view holders exist.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** A teacher adds converted PPTs (cmd=pptresourceList) to a course as units (cmd=courseReleBatchResource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddCoursewareActivityTest {

    @Rule
    public final TestRule empty = CourseTests.emptied("pptResources");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // courseItems is cleared so that the unit a test adds is found at index 0, and the refused
        // case can expect a size of 0.
        server.Store.table("courseItems").clear();
        // The two PPTs carry different state values, "1" and "0", yet open expects both to be
        // listed, which gives three adapter rows.
        server.Store.table("pptResources").add(ppt("p-1", "心电图判读", "1"));
        server.Store.table("pptResources").add(ppt("p-2", "心律失常", "0"));
    }

    /**
     * Builds one pptResources row; the id also names the file, so p-1 gives upload/p-1.pptx, and
     * count and adduser are the same for every row.
     */
    private static JsonObject ppt(String id, String title, String state) {
        JsonObject p = new JsonObject();
        p.addProperty("uploadresourceid", id);
        p.addProperty("title", title);
        p.addProperty("source", "upload/" + id + ".pptx");
        p.addProperty("state", state);
        p.addProperty("count", "12");
        p.addProperty("adduser", "teacher");
        return p;
    }

    /**
     * Opens the screen for course 201 and blocks until the first load arrives; the count of 3
     * assumes exactly the two PPTs seeded in signIn, so seeding more there changes it.
     */
    private static AddCoursewareActivity open() throws Exception {
        AddCoursewareActivity activity = Robolectric.buildActivity(AddCoursewareActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3); // two PPTs and the end row
        return activity;
    }

    /**
     * Lays the list out at 1080 by 20000 pixels so that every row is bound and has a view holder;
     * without this, findViewHolderForAdapterPosition can return null.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        laidOut(list, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aChosenPptBecomesAUnitOfTheCourse() throws Exception {
        AddCoursewareActivity activity = open();
        // Position 0 is the first seeded PPT, p-1, whose title and id the assertions below expect
        // on the new unit.
        click(row(activity, 0));
        click(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        // The unit is read only after the screen has closed with OK.
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("心电图判读", unit.get("name").getAsString());
        // courseid comes from the courseId extra that open passes in.
        assertEquals("201", unit.get("courseid").getAsString());
        assertEquals("p-1", unit.get("resourceid").getAsString());
    }

    /** A search made after a further page was loaded lists only what it finds. */
    @Test
    public void aSearchAfterLoadingMoreListsOnlyItsResults() throws Exception {
        // Fifteen more PPTs make 17 in all, more than the first page of 15, so a second load is
        // needed to list them all.
        for (int i = 0; i < 15; i++) {
            server.Store.table("pptResources").add(ppt("p-x" + i, "讲义" + i, "0"));
        }
        AddCoursewareActivity activity = Robolectric.buildActivity(AddCoursewareActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15); // a page of 15
        // autoLoadMore asks for the next page, the step that makes the later search a search after
        // paging.
        activity.refreshLayout.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 18); // all 17 PPTs and the end row
        // Only the first seeded title matches, and the expected count of 2 shows that rows from
        // the pages loaded earlier were not kept alongside the result.
        activity.onSearchConfirmed("心电图");
        await(() -> list.getAdapter().getItemCount() == 2); // the one found and the end row
    }

    @Test
    public void addingWithNothingChosenIsRefused() throws Exception {
        AddCoursewareActivity activity = open();
        // Confirming without tapping a row must show the choose_courseware toast, keep the screen
        // open and write no unit.
        click(activity.findViewById(R.id.viewCertain));
        assertEquals(activity.getString(R.string.choose_courseware), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.Store.table("courseItems").size());
    }
}
