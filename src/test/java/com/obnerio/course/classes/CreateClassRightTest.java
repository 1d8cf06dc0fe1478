package com.obnerio.course.classes;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.PublishStudyItemActivity;
import com.obnerio.course.index.TeacherCourseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login's PermitCreateClass decides whether the add-class screen offers "create a class": the course list's add
 * row passes the one kept at login, the release screen's "create a class" link the signed-in user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateClassRightTest {

    /** The seeded teacher may create classes: a course's add row opens the add-class screen with its create button. */
    @Test
    public void aTeacherIsOfferedToCreateAClassFromTheCourseList() throws Exception {
        CourseTests.teacher();
        com.google.gson.JsonObject course = CourseTests.row("courses", "courseid", "cr-course", "name", "组织学与胚胎学", "creater", "teacher");
        try {
            offeredFromTheCourseList();
        } finally {
            server.Store.table("courses").remove(course); // other tests find their courses on the list's first page
        }
    }

    private static void offeredFromTheCourseList() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeacherCourseFragment()).commitNow();
        RefreshLayout refresh = host.findViewById(R.id.refreshLayout);
        await(() -> refresh.getState() == RefreshState.None);
        // the teacher's list is paged: a search keeps the course, which has no class yet, on the first page
        AutoCompleteTextView search = host.findViewById(R.id.search_input);
        search.setText("组织学");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView courses = host.findViewById(R.id.recyclerView);
        View[] add = new View[1];
        await(() -> {
            View row = courses.getChildCount() > 0 ? courses.getChildAt(0) : null; // the course, then the list's end row
            TextView name = row == null ? null : row.findViewById(R.id.tv_course_name);
            RecyclerView classes = row == null ? null : row.findViewById(R.id.recyclerView);
            add[0] = name != null && "组织学与胚胎学".contentEquals(name.getText()) && classes.getChildCount() == 1 ? classes.getChildAt(0) : null;
            return add[0] != null;
        });
        click(add[0]);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AddClassActivity.class.getName(), open.getComponent().getClassName());
        AddClassActivity screen = Robolectric.buildActivity(AddClassActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvRight).getVisibility());
    }

    /** A course with no class yet: the release screen links to the add-class screen, whose create button the user's right decides. */
    @Test
    public void theReleaseScreenPassesTheUsersRight() throws Exception {
        CourseTests.teacher();
        assertEquals(View.VISIBLE, addClassFromRelease().findViewById(R.id.tvRight).getVisibility());
        CourseTests.student();
        assertEquals(View.GONE, addClassFromRelease().findViewById(R.id.tvRight).getVisibility());
    }

    private static AddClassActivity addClassFromRelease() throws InterruptedException {
        Intent intent = new Intent().putExtra("courseId", "cr-none").putExtra("courseItemId", "u-cr1").putExtra("resourceType", 0)
                .putExtra("name", "第一章").putExtra("courseName", "无班级课程");
        PublishStudyItemActivity release = Robolectric.buildActivity(PublishStudyItemActivity.class, intent).setup().get();
        View link = release.findViewById(R.id.tv_go_add_class);
        await(() -> link.getVisibility() == View.VISIBLE);
        click(link);
        Intent open = shadowOf(release).getNextStartedActivity();
        return Robolectric.buildActivity(AddClassActivity.class, open).setup().get();
    }
}
