/*
 * Tests StudentCourseActivity, opened with the extras a row of the student's course list gives.
 * The seed signs in the student and, when teachersClass returns true, adds the student to class
 * st-1 with two units, only one of which is released. One test checks that only the released unit
 * is listed, that there are three tabs and the URL the statistics tab loads. The other checks that
 * the chosen tab survives recreation.
 */
package com.obnerio.course.student;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A student studies a course: its first tab lists the units released to the class (userCourseItemListV2), its third the statistics page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudentCourseActivityTest {

    /**
     * Only u-st1 gets a release, with a start time and no end time or exam task; u-st2 stays
     * unreleased and so must not be listed.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.student();
        if (CourseTests.teachersClass("st-1", "学习班", "ST0001", "st-course")) {
            row("classMembers", "classid", "st-1", "username", "student");
            for (String[] unit : new String[][]{{"u-st1", "已发布的一讲"}, {"u-st2", "未发布的一讲"}}) {
                row("courseItems", "courseitemid", unit[0], "courseid", "st-course", "name", unit[1], "type", "0");
            }
            row("releases", "id", "p-st1", "classid", "st-1", "courseitemid", "u-st1", "begindate", "2020-01-01 08:00",
                    "enddate", "", "examtaskid", "");
        }
    }

    /**
     * Counts every matching TextView below view, hidden or not, unlike a first-match search. A
     * count of exactly 1 also catches a row listed twice. text must not be null, since
     * contentEquals is called on it.
     */
    private static int count(View view, int id, String text) {
        int n = view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id, text);
            }
        }
        return n;
    }

    @Test
    public void theReleasedUnitsOfTheClassAreListed() throws Exception {
        // the extras a row of the student's course list gives
        Intent intent = new Intent().putExtra("courseId", "st-course").putExtra("courseName", "学习课程").putExtra("classId", "st-1")
                .putExtra("className", "学习班").putExtra("courseprivid", "st-1").putExtra("circleId", "st-1")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "1").putExtra("creator", "teacher")
                .putExtra("classCode", "ST0001").putExtra("fragment", 1);
        StudentCourseActivity activity = Robolectric.buildActivity(StudentCourseActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Exactly one row for the released unit; the next line asserts none for the unreleased
        // one.
        await(() -> count(decor, R.id.tv_name, "已发布的一讲") == 1);
        assertEquals(0, count(decor, R.id.tv_name, "未发布的一讲"));
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        assertEquals(3, tabs.getTabCount());
        // the third tab: the student's own statistics page of this class
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        android.webkit.WebView page = activity.findViewById(R.id.webView);
        // The page URL carries the user name and the course, class and courseprivid values from
        // the intent: student, st-course, st-1 and st-1.
        assertEquals("https://course-portal.example/studenth5/#/studentStatistics?UserName=student&CourseID=st-course&ClassID=st-1&CoursePrivID=st-1",
                shadowOf(page).getLastLoadedUrl());
    }

    /** The statistics tab, chosen before the screen turns, is still the chosen tab after it. */
    @Test
    public void theStatisticsTabStaysChosenWhenTheScreenTurns() {
        // No creator or classCode extras here; only the tab choice and recreation are checked.
        Intent intent = new Intent().putExtra("courseId", "st-course").putExtra("courseName", "学习课程").putExtra("classId", "st-1")
                .putExtra("className", "学习班").putExtra("courseprivid", "st-1").putExtra("circleId", "st-1")
                .putExtra("teacherName", "teacher").putExtra("classMemberCount", "1").putExtra("fragment", 1);
        ActivityController<StudentCourseActivity> controller = Robolectric.buildActivity(StudentCourseActivity.class, intent).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tl_tab);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        // recreate destroys the activity and builds a new one the way a configuration change does.
        controller.recreate();
        // The TabLayout is looked up again from the new activity; the earlier tabs reference
        // belongs to the destroyed one.
        assertEquals(2, ((TabLayout) controller.get().findViewById(R.id.tl_tab)).getSelectedTabPosition());
    }
}
