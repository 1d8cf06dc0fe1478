/*
 * Checks PublishClassItemActivity, the picker that sends a discussion to more of the teacher's
 * classes in course 202. seed gives the teacher two classes of that course, open starts the picker
 * from pc-1 the way AddDiscussActivity does, and row searches the list's children for a class by
 * its shown name. The tall screen qualifier keeps every row laid out as a child, so row can find
 * it.
 */
package com.obnerio.course.activities.discuss;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A discussion goes to more of the teacher's classes of the course (getInstructorClassList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class PublishClassItemActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // Both classes belong to course 202, the course the picker is opened with, so both appear
        // in the list.
        CourseTests.teachersClass("pc-1", "讨论一班", "PC-1", "202");
        CourseTests.teachersClass("pc-2", "讨论二班", "PC-2", "202");
    }

    // as AddDiscussActivity opens it from a class
    private PublishClassItemActivity open() {
        Intent intent = new Intent().putExtra("courseId", "202").putExtra("classId", "pc-1");
        return Robolectric.buildActivity(PublishClassItemActivity.class, intent).setup().get();
    }

    /**
     * The match is kept in a one-element array because the lambda given to await can only write
     * through an effectively final reference; if two rows had the same name, the later one would
     * be returned.
     */
    private static View row(Activity activity, String name) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_classname)).getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aChosenClassIsHandedBackBesideTheCurrentOne() throws Exception {
        PublishClassItemActivity activity = open();
        click(row(activity, "讨论二班"));
        click(activity.findViewById(R.id.view_publish_bg));
        await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The current class comes first and the chosen one after it, the ids joined by a comma and
        // the names joined by the Chinese enumeration comma, with the current class marked as
        // such.
        assertEquals("pc-1,pc-2", result.getStringExtra("selectCourseprivids"));
        assertEquals("讨论一班(当前班级)、讨论二班", result.getStringExtra("names"));
    }

    @Test
    public void anEmptySearchShowsTheCodesMessage() throws Exception {
        PublishClassItemActivity activity = open();
        // Waiting for a row first makes sure the list has loaded before the search is run.
        row(activity, "讨论二班");
        // The search bar's EditText is taken as its second child, so a change in the bar's child
        // order would break this lookup.
        EditText edit = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
    }
}
