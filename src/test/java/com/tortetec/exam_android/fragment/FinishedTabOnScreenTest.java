/*
 * Opens the exams screen on seeded data, switches to its finished tab and checks three things: a
 * seeded exam appears as a row, the tab shows no visible text field of its own, and tapping that
 * row starts the analysis screen. The analysis intent must carry that exam's examStudentId. field
 * walks the tab's view tree depth first and returns the first shown EditText, or null.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.EaxmAnalysisActivity;
import com.tortetec.exam_android.activity.ExamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我的考试's 已完成 tab at the default screen size: its rows on the screen, no field of its own, a tap opens the analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FinishedTabOnScreenTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Loads the seeded exam and answer tables, which hold the finished exam whose row and
        // examStudentId are checked below.
        ExamTests.seeded("exams", "examAnswers");
    }

    @Test
    public void theFinishedTabShowsItsRowsAndATapOpensTheAnalysis() throws Exception {
        ExamActivity exams = Robolectric.buildActivity(ExamActivity.class).setup().get();
        // Switches the screen to the finished tab; the tab's content appears under exam_content.
        ShellTests.tapOn(exams.findViewById(R.id.exam_finish));
        View tab = exams.findViewById(R.id.exam_content);
        // Rows arrive asynchronously, so the test waits until the seeded exam's name is on screen.
        await(() -> find(tab, "内科学期中考试") != null);
        assertNull(field(tab)); // a search is typed in the screen's 搜索, which the tab's list follows
        ShellTests.tapOn(find(tab, "内科学期中考试"));
        Intent open = shadowOf(exams).getNextStartedActivity();
        assertEquals(EaxmAnalysisActivity.class.getName(), open.getComponent().getClassName());
        // The intent must carry the seeded row's examStudentId, so the analysis opens for that
        // exam and not another.
        assertEquals("7021", open.getStringExtra("examStudentId"));
    }

    /**
     * Depth-first search that skips hidden EditTexts, so a field that exists but is not shown does
     * not count.
     */
    private static EditText field(View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
