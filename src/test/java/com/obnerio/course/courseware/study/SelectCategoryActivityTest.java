package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A unit's catalog is picked from the teacher's own tree (cmd=userCatalogList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectCategoryActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("userCatalogs").clear();
        row("userCatalogs", "catalogid", "c-1", "name", "心血管", "parentid", "", "adduser", "teacher");
    }

    @Test
    public void anOwnCatalogIsPickedForTheUnit() throws Exception {
        CoursewareEditActivity edit = Robolectric.buildActivity(CoursewareEditActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "u-1").putExtra("studyUnitName", "心电图判读")
                .putExtra("resourceType", 0)).setup().get();
        click(edit.findViewById(R.id.view_click_create_catalog));
        Intent next = shadowOf(edit).getNextStartedActivity();
        SelectCategoryActivity activity = Robolectric.buildActivity(SelectCategoryActivity.class, next).setup().get();
        RecyclerView tree = activity.findViewById(R.id.recycler_view);
        await(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1);
        laidOut(tree, 1080, 1920);
        click(tree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_tree));
        click(activity.findViewById(R.id.btn_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("c-1", picked.getStringExtra("categoryIds"));
        assertEquals("心血管", picked.getStringExtra("categoryNames"));
        assertEquals("jxpt", picked.getStringExtra("source"));
    }
}
