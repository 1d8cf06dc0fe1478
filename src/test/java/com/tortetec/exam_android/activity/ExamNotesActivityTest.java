package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S6: the older exam notice starts the sitting only inside the login window the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamNotesActivityTest {
    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("exams");
    }

    /** The notice with the extras ExamOnlineFragment gives it, once the server's answer is in. */
    private ExamNotesActivity notice(long start) throws Exception {
        String sitting = "o" + System.nanoTime();
        ExamTests.row("exams", "{id:'e2',name:'期末考试',examStudentId:'" + sitting + "',userId:'10001',status:2,totalScore:'100',"
                + "passScore:'60',durationMinutes:60,loginTimeOut:15,startTimeStamp:" + start + ",endTimeStamp:" + (start + HOUR) + "}");
        Bundle b = new Bundle();
        b.putString("type", "isExam");
        b.putString("testName", "期末考试");
        b.putString("testId", "e2");
        b.putString("examStudentId", sitting);
        b.putInt("position", 0);
        ExamNotesActivity page = Robolectric.buildActivity(ExamNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamNotesActivity.class).putExtras(b)).setup().get();
        await(() -> page.findViewById(R.id.exam_countdown_time).getVisibility() == android.view.View.VISIBLE
                && page.findViewById(R.id.timer).getVisibility() == android.view.View.GONE);
        return page;
    }

    @Test
    public void anOpenExamStartsTheSitting() throws Exception {
        ExamNotesActivity page = notice(System.currentTimeMillis() - 60_000L);
        page.findViewById(R.id.start_exam).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DoSubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("期末考试", open.getStringExtra("testName"));
    }

    @Test
    public void anExamNotYetOpenIsRefused() throws Exception {
        ExamNotesActivity page = notice(System.currentTimeMillis() + HOUR);
        page.findViewById(R.id.start_exam).performClick();
        assertEquals("考试尚未开始", ShadowToast.getTextOfLatestToast());
    }
}
