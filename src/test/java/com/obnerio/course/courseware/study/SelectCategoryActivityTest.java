/*
 * Drives SelectCategoryActivity as the unit editor opens it and checks the catalog it returns in
 * its result intent. Each test builds CoursewareEditActivity for unit u-1 of course 201 and taps
 * one of the editor's two catalog entries. It then builds SelectCategoryActivity from the intent
 * the editor started, waits for the tree's rows and lays the tree out so its view holders exist.
 * Finally it ticks one node's checkbox and confirms. The categoryIds, categoryNames and source
 * extras of the result tell which node was picked and from which tree.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.row;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A unit's catalog is picked from the teacher's own tree (cmd=userCatalogList) or the question bank's (paper/jxptTreeData). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectCategoryActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Clearing first makes the own tree's size fixed: the first test waits for exactly one
        // row, which rows left over from elsewhere would prevent.
        server.Store.table("userCatalogs").clear();
        // With an empty parentid, c-1 is a root node, so the own tree shows it as its single row.
        row("userCatalogs", "catalogid", "c-1", "name", "心血管", "parentid", "", "adduser", "teacher");
    }

    @Test
    public void anOwnCatalogIsPickedForTheUnit() throws Exception {
        CoursewareEditActivity edit = Robolectric.buildActivity(CoursewareEditActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "u-1").putExtra("studyUnitName", "心电图判读")
                .putExtra("resourceType", 0)).setup().get();
        // This entry leads to the teacher's own tree. The next test's view_click_catalog leads to
        // the question bank's tree instead.
        click(edit.findViewById(R.id.view_click_create_catalog));
        Intent next = shadowOf(edit).getNextStartedActivity();
        SelectCategoryActivity activity = Robolectric.buildActivity(SelectCategoryActivity.class, next).setup().get();
        RecyclerView tree = activity.findViewById(R.id.recycler_view);
        // The adapter is set once the list arrives, so both the null check and the count of one
        // are awaited.
        await(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1);
        // Without a layout pass the RecyclerView has bound no holders, and
        // findViewHolderForAdapterPosition would return null.
        laidOut(tree, 1080, 1920);
        click(tree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_tree));
        click(activity.findViewById(R.id.btn_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("c-1", picked.getStringExtra("categoryIds"));
        assertEquals("心血管", picked.getStringExtra("categoryNames"));
        // The own tree reports its source as "jxpt"; the question bank's reports "tiku".
        assertEquals("jxpt", picked.getStringExtra("source"));
    }

    @Test
    public void aQuestionBankCatalogIsPickedForTheUnit() throws Exception {
        CoursewareEditActivity edit = Robolectric.buildActivity(CoursewareEditActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "u-1").putExtra("studyUnitName", "心电图判读")
                .putExtra("resourceType", 0)).setup().get();
        click(edit.findViewById(R.id.view_click_catalog));
        Intent next = shadowOf(edit).getNextStartedActivity();
        SelectCategoryActivity activity = Robolectric.buildActivity(SelectCategoryActivity.class, next).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView tree = activity.findViewById(R.id.recycler_view);
        // the teacher's majors and syllabi; a major opens on its question types
        await(() -> tree.getAdapter().getItemCount() == 2);
        // The size is taken from the decor view here rather than fixed at 1080 by 1920, and layout
        // is repeated after each change of the row count.
        laidOut(tree, screen.getWidth(), screen.getHeight());
        // Tapping the row (the parent of the found text) expands 临床医学. The count then goes from 2
        // to 4, so it adds two rows, one of them 外科学.
        click((View) find(tree, "临床医学").getParent());
        await(() -> tree.getAdapter().getItemCount() == 4);
        laidOut(tree, screen.getWidth(), screen.getHeight());
        // Ticking the checkbox rather than the row selects 外科学 instead of expanding it.
        click(((View) find(tree, "外科学").getParent()).findViewById(R.id.cb_select_tree));
        click(activity.findViewById(R.id.btn_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("1002", picked.getStringExtra("categoryIds"));
        assertEquals("外科学", picked.getStringExtra("categoryNames"));
        assertEquals("tiku", picked.getStringExtra("source"));
    }
}
