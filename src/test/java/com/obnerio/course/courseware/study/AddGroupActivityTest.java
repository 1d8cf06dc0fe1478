/*
 * Exercises AddGroupActivity in three ways. It is reached from CourseSortActivity to move a unit
 * into a group, opened with isEdit to create a group, and opened with isAddStudyUnit and a groupId
 * to pick a group for a unit. signIn resets course 201, through CourseTests.row, to one group g-1
 * and one unit u-1, so the group list holds that group plus the row that creates one. list waits
 * for an exact row count and lays the list out. The tests then tap rows and the commit or edit
 * button, and check the groups and courseItems tables or the result intent.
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
import android.view.View;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.sort.CourseSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The groups of a course (cmd=groupList, groupOperation) and moving units into one (cmd=batchGroupCourseItem). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddGroupActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Only course 201's groups are removed before g-1 is added at order 0.
        server.Store.table("groups").removeIf(g -> "201".equals(g.get("courseid").getAsString()));
        row("groups", "groupid", "g-1", "groupname", "第一章", "courseid", "201", "order", 0);
        // courseItems is cleared entirely, which leaves u-1 as the only unit, so the sort screen
        // shows a single unit row.
        server.Store.table("courseItems").clear();
        row("courseItems", "courseitemid", "u-1", "courseid", "201", "name", "心电图判读", "type", "0");
    }

    /**
     * Waits until the adapter holds exactly rows items, then lays the list out at 1080 by 1920 so
     * that every row has a view holder.
     */
    private static RecyclerView list(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == rows);
        laidOut(list, 1080, 1920);
        return list;
    }

    /** From the sort screen: the chosen unit's "move to group" opens this screen in its move mode. */
    private static AddGroupActivity moveFromSortScreen() throws Exception {
        // The sort screen is built for the same course 201, so it lists g-1, the label row and
        // u-1.
        CourseSortActivity sort = Robolectric.buildActivity(CourseSortActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        RecyclerView units = sort.findViewById(R.id.recyclerView);
        // the group, the label of the units outside groups, the unit, as the screen lays them out
        await(() -> units.findViewHolderForAdapterPosition(2) != null);
        Thread.sleep(600); // the check box's click guard keeps a real-clock time
        // Position 2 is the unit u-1; ticking its box chooses it before tv_release is tapped.
        ShellTests.tapOn(units.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.im_checkbox));
        ShellTests.tapOn(sort.findViewById(R.id.tv_release));
        // tv_release only starts the next screen, so the test checks that the screen is
        // AddGroupActivity and builds it from that very intent, with whatever extras the sort
        // screen put in it.
        Intent next = shadowOf(sort).getNextStartedActivity();
        assertEquals(AddGroupActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddGroupActivity.class, next).setup().get();
    }

    @Test
    public void aUnitMovesIntoTheChosenGroup() throws Exception {
        AddGroupActivity activity = moveFromSortScreen();
        RecyclerView groups = list(activity, 2); // the group and the row that creates one
        // Row 0 is g-1; committing moves u-1 into it, as the groupid read back from courseItems
        // shows.
        click(groups.findViewHolderForAdapterPosition(0).itemView);
        click(activity.findViewById(R.id.button_commit));
        closedWithOk(activity);
        assertEquals("g-1", server.Store.find("courseItems", "courseitemid", "u-1").get("groupid").getAsString());
    }

    @Test
    public void movingWithNoGroupChosenIsRefused() throws Exception {
        AddGroupActivity activity = moveFromSortScreen();
        // The list is awaited first, so the refusal comes from no group being chosen and not from
        // an empty list.
        list(activity, 2);
        click(activity.findViewById(R.id.button_commit));
        assertEquals(activity.getString(R.string.please_select_moveto_group), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Counts the EditText views in the tree that are shown, recursing through every ViewGroup
     * child; for a view that is not a ViewGroup the loop condition fails at once, so a shown
     * EditText counts 1 and anything else counts 0.
     */
    private static int fieldsShown(View view) {
        int n = view instanceof EditText && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += fieldsShown(((android.view.ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void aNewGroupIsCreatedAndListed() throws Exception {
        // isEdit opens the screen directly, without a unit to move; row 1 is the create row after
        // g-1.
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class,
                new Intent().putExtra("courseId", "201").putExtra("isEdit", true)).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        await(() -> groups.findViewHolderForAdapterPosition(1) != null);
        View create = groups.findViewHolderForAdapterPosition(1).itemView;
        ShellTests.tapOn(create.findViewById(R.id.tv_group_name)); // 新建分组
        EditText name = create.findViewById(R.id.et_groupName);
        // After the field is tapped, the check below requires that this is the only EditText the
        // list shows.
        ShellTests.tapOn(name);
        assertEquals(1, fieldsShown(groups)); // the new group's name is the one field the list shows
        name.setText("第二章");
        // button_edit sends the new name, and the list then grows to 3 rows: g-1, the new group
        // and the create row.
        click(activity.findViewById(R.id.button_edit));
        list(activity, 3);
        // The new group is expected to be the last row of the groups table.
        assertEquals("第二章", server.Store.table("groups").get(server.Store.table("groups").size() - 1).get("groupname").getAsString());
    }

    @Test
    public void aPickedGroupStaysChosenAfterANewGroupIsCreated() throws Exception {
        // A second group, g-2 at order 1, makes three rows: g-1, g-2 and the create row.
        row("groups", "groupid", "g-2", "groupname", "第二章", "courseid", "201", "order", 1);
        // groupId g-1 is the group handed in with isAddStudyUnit, the one the pick below replaces.
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("isAddStudyUnit", true).putExtra("groupId", "g-1")).setup().get();
        RecyclerView groups = list(activity, 3);
        click(groups.findViewHolderForAdapterPosition(1).itemView); // 第二章 instead of the unit's 第一章
        View create = groups.findViewHolderForAdapterPosition(2).itemView;
        ShellTests.tapOn(create.findViewById(R.id.tv_group_name));
        ((EditText) create.findViewById(R.id.et_groupName)).setText("第三章");
        // Creating a group reloads the list to four rows, and the pick of g-2 made before must
        // survive that reload.
        click(activity.findViewById(R.id.button_edit));
        list(activity, 4);
        click(activity.findViewById(R.id.button_commit));
        closedWithOk(activity);
        // The result intent must carry the picked g-2, neither the g-1 passed in nor the newly
        // created group.
        assertEquals("g-2", shadowOf(activity).getResultIntent().getStringExtra("groupId"));
    }
}
