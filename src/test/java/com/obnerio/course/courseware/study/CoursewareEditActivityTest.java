/*
 * Tests CoursewareEditActivity in two uses: editing the existing unit u-1, whose catalogs are
 * loaded for it, and creating a unit from resource p-1, where a catalog is picked on another
 * screen. signIn replaces courseItems with u-1, which carries the single catalog c-1; open waits
 * until that catalog's name is shown, so edits start from loaded data. The recreate test swaps the
 * courseReleResource handler of server.StandIn for one that records the request body. It then puts
 * the original back in a finally block, so later tests see the usual handler.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Editing a unit: its catalogs are shown (cmd=itemRelaCatalogList), a new name is saved (cmd=editCourseItem). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CoursewareEditActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("courseItems").clear();
        // u-1 holds its catalogs as an array of catalogid and catalogname objects plus a
        // catalogsource; the rename test expects this catalog to be unchanged after saving.
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", "u-1");
        unit.addProperty("courseid", "201");
        unit.addProperty("name", "心电图判读");
        unit.addProperty("type", "0");
        JsonArray catalogs = new JsonArray();
        JsonObject catalog = new JsonObject();
        catalog.addProperty("catalogid", "c-1");
        catalog.addProperty("catalogname", "心血管");
        catalogs.add(catalog);
        unit.add("catalogs", catalogs);
        unit.addProperty("catalogsource", "jxpt");
        server.Store.table("courseItems").add(unit);
    }

    /**
     * The intent carries isEdit and the unit's id and name; waiting on tv_create_catalog_name
     * makes sure the catalog list has arrived before a test edits anything.
     */
    private static CoursewareEditActivity open() throws InterruptedException {
        CoursewareEditActivity activity = Robolectric.buildActivity(CoursewareEditActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "u-1").putExtra("studyUnitName", "心电图判读")
                .putExtra("resourceType", 0).putExtra("isEdit", true)).setup().get();
        TextView catalog = activity.findViewById(R.id.tv_create_catalog_name);
        await(() -> "心血管".equals(catalog.getText().toString()));
        return activity;
    }

    @Test
    public void aRenamedUnitIsSaved() throws Exception {
        CoursewareEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_name)).setText("心电图判读（一）");
        click(activity.findViewById(R.id.tv_certain));
        closedWithOk(activity);
        JsonObject unit = server.Store.find("courseItems", "courseitemid", "u-1");
        assertEquals("心电图判读（一）", unit.get("name").getAsString());
        // Saving a new name must keep the unit's catalog as it was.
        assertEquals("心血管", unit.getAsJsonArray("catalogs").get(0).getAsJsonObject().get("catalogname").getAsString());
    }

    @Test
    public void aCatalogChosenBeforeTheScreenIsRecreatedIsSavedWithTheNewUnit() throws Exception {
        // With a resourceId and no courseItemId or isEdit, the save is expected to go through
        // courseReleResource, as the handler below records.
        ActivityController<CoursewareEditActivity> screen = Robolectric.buildActivity(CoursewareEditActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("resourceId", "p-1").putExtra("resourceType", 0)
                .putExtra("studyUnitName", "心电图讲义")).setup();
        click(screen.get().findViewById(R.id.view_click_catalog));
        // The catalog picker is answered directly: the intent it was started with is fed back with
        // RESULT_OK and the id c-1, its name and the source tiku.
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("categoryIds", "c-1").putExtra("categoryNames", "心血管").putExtra("source", "tiku"));
        screen.recreate(); // e.g. turned
        // After recreation the chosen catalog name must still be shown, so the choice survives the
        // recreated screen.
        assertEquals("心血管", ((TextView) screen.get().findViewById(R.id.tv_catalog_name)).getText().toString());

        // route is not public, so reflection fetches the current courseReleResource handler; it is
        // kept both to delegate to and to restore.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler add = (server.StandIn.Handler) route.invoke(null, "courseReleResource");
        // A one-element array lets the lambda record the request body, since a local it captures
        // must be effectively final.
        JsonObject[] sent = new JsonObject[1];
        server.StandIn.on("courseReleResource", r -> {
            sent[0] = r.json();
            return add.handle(r);
        });
        // finally puts the original handler back even if the click or the close check fails.
        try {
            click(screen.get().findViewById(R.id.tv_certain));
            closedWithOk(screen.get());
        } finally {
            server.StandIn.on("courseReleResource", add);
        }
        // The sent body uses the capitalized keys CatalogSource and CatalogInfo, and must carry
        // the source and the name picked before recreation.
        assertEquals("tiku", sent[0].get("CatalogSource").getAsString());
        assertEquals("心血管", sent[0].getAsJsonArray("CatalogInfo").get(0).getAsJsonObject().get("CatalogName").getAsString());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        CoursewareEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_name)).setText("");
        click(activity.findViewById(R.id.tv_certain));
        assertEquals(activity.getString(R.string.please_input_study_unit_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
