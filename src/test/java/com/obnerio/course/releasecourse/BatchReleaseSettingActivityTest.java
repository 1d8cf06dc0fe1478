/*
 * Checks that the batch release settings screen shows the exam setting rows, start time and answer
 * type, only when the passed exam count is above zero, while the release button shows either way.
 */
package com.obnerio.course.releasecourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The batch release's settings: the exam rows show only when the release holds exams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatchReleaseSettingActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
    }

    // the extras the batch release's 发布 gives
    private static BatchReleaseSettingActivity open(int exams) {
        Intent intent = new Intent().putExtra("classId", "br-1").putExtra("courseId", "201").putExtra("coursePrivId", "br-1")
                .putExtra("branchid", "").putExtra("examCount", exams).putExtra("publishCount", exams + 1)
                .putExtra("selectList", new ArrayList<>());
        BatchReleaseSettingActivity activity = Robolectric.buildActivity(BatchReleaseSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theExamRowsShowOnlyForAReleaseWithExams() {
        BatchReleaseSettingActivity withExam = open(1);
        assertTrue(withExam.findViewById(R.id.tv_label_setting_exam).isShown());
        assertTrue(withExam.findViewById(R.id.tv_start_time).isShown());
        assertTrue(withExam.findViewById(R.id.tv_answer_type).isShown());
        assertFalse(withExam.findViewById(R.id.tv_check_answer_time).isShown()); // until a custom time is chosen

        BatchReleaseSettingActivity noExam = open(0);
        assertFalse(noExam.findViewById(R.id.tv_label_setting_exam).isShown());
        assertFalse(noExam.findViewById(R.id.tv_start_time).isShown());
        assertFalse(noExam.findViewById(R.id.tv_answer_type).isShown());
        // Without exams the release button must still be shown, so a courseware-only release can
        // go ahead.
        assertTrue(noExam.findViewById(R.id.tv_release).isShown());
    }
}
