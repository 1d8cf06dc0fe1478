/*
 * Checks that the teacher's own catalog editor lists the tree and adds a named catalog to it, and
 * that a blank name is refused. The before-step leaves exactly one catalog, c-1, in userCatalogs.
 * The tests therefore count from one: the tree's rows and the table's size rise to two on success
 * and stay at one on refusal.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The teacher's own catalog tree (cmd=userCatalogList) gets a new catalog (cmd=addUserCatalog). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelfCreateCatalogEditActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Clearing and seeding one row makes get(1) in the first test the catalog it adds.
        server.Store.table("userCatalogs").clear();
        row("userCatalogs", "catalogid", "c-1", "name", "心血管", "parentid", "", "adduser", "teacher");
    }

    /**
     * Opens the new-catalog dialog, types the name into it and confirms it. The result is left for
     * the caller to check.
     */
    private static void newCatalog(SelfCreateCatalogEditActivity activity, String name) {
        click(activity.findViewById(R.id.tvNewCatalog));
        // The dialog is the latest one shown, so this must run right after tvNewCatalog is
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_class_name)).setText(name);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void aNewTopCatalogIsListed() throws Exception {
        SelfCreateCatalogEditActivity activity = Robolectric.buildActivity(SelfCreateCatalogEditActivity.class, new Intent()).setup().get();
        RecyclerView tree = activity.findViewById(R.id.recycler_view);
        await(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1);
        newCatalog(activity, "呼吸");
        // Waiting for the second row means the add round trip has finished before the table is
        // read.
        await(() -> tree.getAdapter().getItemCount() == 2);
        assertEquals("呼吸", server.Store.table("userCatalogs").get(1).get("name").getAsString());
    }

    @Test
    public void aCatalogWithoutANameIsRefused() throws Exception {
        SelfCreateCatalogEditActivity activity = Robolectric.buildActivity(SelfCreateCatalogEditActivity.class, new Intent()).setup().get();
        // A single space counts as no name: the test expects a refusal, not a catalog named " ".
        newCatalog(activity, " ");
        assertEquals("请输入目录名称", ShadowToast.getTextOfLatestToast());
        // The table still holds only the seeded c-1, so nothing was sent for the blank name.
        assertEquals(1, server.Store.table("userCatalogs").size());
    }
}
