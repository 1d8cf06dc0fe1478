package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        assertEquals("心血管", unit.getAsJsonArray("catalogs").get(0).getAsJsonObject().get("catalogname").getAsString());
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
