/*
 * A test opens course management on a course with one unit and one related resource. It expands
 * the unit's resources and taps delete on that resource. After the confirmation dialog is
 * accepted, the resource's name must leave the screen and its courseItemRes row must be gone.
 * shown and row find a visible TextView by id and exact text, so views that are laid out but
 * hidden are passed over.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A resource related to a unit (courseItemListV2's "resource") is deleted from course management (cmd=delCourseItemRes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class UnitResourceDeleteTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // Units and resources of cw-course are cleared first, so the course has exactly one unit
        // with one resource.
        server.Store.table("courseItems").removeIf(u -> "cw-course".equals(u.get("courseid").getAsString()));
        server.Store.table("courseItemRes").removeIf(r -> "cw-course".equals(r.get("courseid").getAsString()));
        CourseTests.row("courseItems", "courseitemid", "u-cw1", "courseid", "cw-course", "name", "心电图课件", "type", "0");
        // The resource row links to unit u-cw1 in the same course, which lets it appear under that
        // unit.
        CourseTests.row("courseItemRes", "courseresid", "cr-1", "courseitemid", "u-cw1", "courseid", "cw-course",
                "resourceid", "a-1", "name", "心电图的导联", "type", "literature");
    }

    /**
     * Depth-first search that matches only a shown TextView with both this id and this exact text.
     * It returns null otherwise, and the final await relies on that to see the resource gone.
     */
    private static View shown(View view, int textId, String text) {
        if (view.getId() == textId && view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), textId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the view is shown and then searches again to return it, so the caller never
     * receives null.
     */
    private static View row(Activity activity, int textId, String text) throws InterruptedException {
        await(() -> shown(activity.getWindow().getDecorView(), textId, text) != null);
        return shown(activity.getWindow().getDecorView(), textId, text);
    }

    @Test
    public void aConfirmedResourceLeavesTheUnit() throws Exception {
        Intent intent = new Intent().putExtra("courseId", "cw-course").putExtra("courseName", "心电图学").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        View unit = row(activity, R.id.tv_name, "心电图课件");
        View item = unit;
        // From the unit's name, parents are climbed to the item that holds tv_resource_more_click.
        // Tapping it makes the unit's resources visible.
        while (item.findViewById(R.id.tv_resource_more_click) == null) {
            item = (View) item.getParent();
        }
        click(item.findViewById(R.id.tv_resource_more_click));
        View resource = row(activity, R.id.tv_resource_name, "心电图的导联");
        View cell = resource;
        // The resource's own row is the nearest ancestor that holds its tv_delete.
        while (cell.findViewById(R.id.tv_delete) == null) {
            cell = (View) cell.getParent();
        }
        click(cell.findViewById(R.id.tv_delete));
        // Delete asks first through a platform AlertDialog, and its positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> shown(activity.getWindow().getDecorView(), R.id.tv_resource_name, "心电图的导联") == null);
        assertNull(server.Store.find("courseItemRes", "courseresid", "cr-1"));
    }
}
