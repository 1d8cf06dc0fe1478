/*
 * Robolectric tests for the course-unit sorting screen. The screen lists a course's units, deletes
 * the checked ones after a confirm dialog, refuses to delete a published one, and stores a new
 * order after a drag. signIn seeds two units of course 201 and clears that course's groups. open
 * builds the screen, waits for both rows and lays the list out, and check ticks one row's check
 * box. Each test drives the views through the shared click and await helpers, then checks both the
 * list adapter and the store's courseItems table.
 */
package com.obnerio.course.courseware.sort;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A teacher lists the units of a course (cmd=courseItemListV2) and deletes the chosen ones (cmd=delCourseItem). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseSortActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Course 201's groups are removed and courseItems is cleared, so open's wait for exactly 2
        // rows is met by the two units added here.
        server.Store.table("groups").removeIf(g -> "201".equals(g.get("courseid").getAsString()));
        server.Store.table("courseItems").clear();
        // u-1 is added first and shows at position 0, and u-2 at position 1, the positions the
        // tests tap by.
        server.Store.table("courseItems").add(unit("u-1", "心电图判读", "0"));
        server.Store.table("courseItems").add(unit("u-2", "期中测试", "1"));
    }

    private static JsonObject unit(String id, String name, String type) {
        JsonObject u = new JsonObject();
        u.addProperty("courseitemid", id);
        u.addProperty("courseid", "201");
        u.addProperty("name", name);
        u.addProperty("type", type);
        return u;
    }

    private static RecyclerView open() throws Exception {
        CourseSortActivity activity = Robolectric.buildActivity(CourseSortActivity.class,
                new Intent().putExtra("courseId", "201").putExtra("courseType", "self")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for both seeded rows before layout, because the list fills after the screen is set
        // up; laying out earlier would leave view holders missing.
        await(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list, 1080, 1920);
        return list;
    }

    private static void check(RecyclerView list, int position) throws InterruptedException {
        Thread.sleep(600); // the check box's click guard keeps a real-clock time
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.im_checkbox));
    }

    @Test
    public void aChosenUnitIsDeletedAfterConfirming() throws Exception {
        RecyclerView list = open();
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_name);
        assertEquals("期中测试", name.getText().toString());
        // Only position 0 (u-1) is checked, so after confirming, only u-2 should remain in the
        // adapter and in the store.
        check(list, 0);
        // The delete button is found from the root view because it lies outside the RecyclerView.
        click(list.getRootView().findViewById(R.id.tv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除选择的教学单元吗？", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        // The positive button confirms the delete. The row count is then awaited because the list
        // changes only after the request completes.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.Store.table("courseItems").size());
        assertEquals("u-2", server.Store.table("courseItems").get(0).get("courseitemid").getAsString());
    }

    @Test
    public void deletingEveryUnitEmptiesTheList() throws Exception {
        RecyclerView list = open();
        check(list, 0);
        check(list, 1);
        click(list.getRootView().findViewById(R.id.tv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The store is awaited first and then the adapter, since each changes only after the
        // delete completes.
        await(() -> server.Store.table("courseItems").isEmpty());
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aPublishedHomeworkIsNotDeleted() throws Exception {
        // The flag is set on u-2 before the screen opens, so the loaded list already carries it.
        server.Store.table("courseItems").get(1).addProperty("ispublish", true);
        RecyclerView list = open();
        check(list, 1);
        click(list.getRootView().findViewById(R.id.tv_delete));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal message begins with the fixed refusal text and ends with the refused unit's
        // name, here u-2's. The store still holds both rows afterwards.
        assertTrue(org.robolectric.Shadows.shadowOf(refusal).getMessage().toString().startsWith("课程原有资源和已发作业不可删除"));
        assertTrue(org.robolectric.Shadows.shadowOf(refusal).getMessage().toString().endsWith("期中测试"));
        assertEquals(2, server.Store.table("courseItems").size());
    }

    @Test
    public void aUnitDraggedBelowAnotherKeepsItsNewOrder() throws Exception {
        RecyclerView list = open();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Every touch point comes from the row height h: h / 2 is the middle of the first row.
        int h = first.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture opens with a DOWN at the first row's middle, so the list has a touch in
        // progress when the long press on the handle starts the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 2, 0));
        first.findViewById(R.id.im_start_sort).performLongClick();
        // The list is laid out again after the drag starts, so the rows have positions before the
        // moves arrive.
        list.layout(0, 0, 1080, 1920);
        for (int step = 1; step <= 3; step++) { // the first move only hands the touch to the drag
            // The moves land at h/2+5, 3h/2+5 and 5h/2+5. For example, with h = 100 they are y 55,
            // 155 and 255, and the last two lie beyond the second row's top.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * step, MotionEvent.ACTION_MOVE, 10, h / 2 + (step - 1) * h + 5, 0));
        }
        // The finger lifts over the second row, at 3h/2+5.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, h / 2 + h + 5, 0));
        // Runs main-looper work scheduled up to one second ahead, so delayed work started by the
        // drop also runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Passes once u-2 has an order and u-1's order is the larger one, meaning u-1 now sorts
        // after u-2. The has check comes first because get returns null for a missing member, and
        // getAsInt would then fail.
        await(() -> server.Store.find("courseItems", "courseitemid", "u-2").has("order")
                && server.Store.find("courseItems", "courseitemid", "u-1").get("order").getAsInt()
                > server.Store.find("courseItems", "courseitemid", "u-2").get("order").getAsInt());
        // Position 0 now shows u-2's name, so the list on screen was reordered as well as the
        // store.
        assertEquals("期中测试", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_name)).getText().toString());
    }
}
