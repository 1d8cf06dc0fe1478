/*
 * Follows a homework from the homework tab through answering, handing in, marking and the result
 * pages. setUp stores one choice question locally under a fresh sitting id. It also adds a
 * matching task row whose key marks D right and whose window is open now, so handing in D should
 * set status 3 and score 10. open taps the tab's first row and builds the homework page from the
 * intent that tap started. The test then builds each later page from the previous page's next
 * started intent.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.fragment.NewTab1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** S3: a homework opened from the homework tab is answered and handed in; the server marks it, and the result page shows the marks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DoHomeWorkSubjectActivityTest {
    /**
     * Unique per run through nanoTime, so questions saved locally under an earlier sitting do not
     * mix in. It ties the local question to the task's examStudentId.
     */
    private String sitting;
    /**
     * Kept so the test can poll the status and score the server writes back into this same row
     * object.
     */
    private JsonObject task;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ExamTests.clear("examTasks", "homeworkAnswers");
        sitting = "h" + System.nanoTime();
        Subject q = new Subject();
        q.id = "q1";
        q.name = "1+1=?";
        q.type = "Choice";
        q.questionModelName = "单选题";
        // The fourth choice, D, is "2", the option the task's key marks right.
        q.choiceList = Arrays.asList("4", "3", "5", "2");
        new SubjectService().insert(Collections.singletonList(q), sitting);
        long now = System.currentTimeMillis();
        // Released a minute ago and ending in an hour, so the task is open now.
        // studentsAnalysisFlag 1 lets the result pages follow the hand-in.
        task = ExamTests.row("examTasks", "{id:'t1',name:'第一章作业',examStudentId:'" + sitting + "',userId:'10001',status:2,studentsAnalysisFlag:1,"
                + "questionTotal:'1',totalScore:'10',questionTypeName:'内科',releaseTime:'2026-12-17 08:00',releaseTimeStamp:'" + (now - 60_000L) + "',endTimeStamp:'" + (now + 3600_000L) + "',"
                + "modelScores:{'单选题':'10'},key:{q1:['D']},questionTypes:{q1:'单选题'}}");
    }

    /** The homework page as the homework tab opens it, its question loaded. */
    private DoHomeWorkSubjectActivity open() throws Exception {
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> firstRow(list) != null);
        Thread.sleep(700);
        firstRow(list).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the page is built
        // from the recorded intent.
        DoHomeWorkSubjectActivity page = Robolectric.buildActivity(DoHomeWorkSubjectActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.subject_content);
        // Answering needs the question's view, which exists once the pager has a child.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return page;
    }

    @Test
    public void anAnsweredHomeworkIsHandedInAndMarked() throws Exception {
        DoHomeWorkSubjectActivity page = open();
        android.widget.ListView options = page.findViewById(R.id.do_subject_lv);
        ShellTests.tapOn(options.getChildAt(options.getChildCount() - 1).findViewById(R.id.item_choice)); // option D's button, scrolled to: the row takes the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration())); // then the list clicks it
        ShellTests.tapOn(page.findViewById(R.id.do_subject_commit));
        // The confirm button sits in a popup attached to the decor view, so it is looked up there
        // rather than in the content view.
        page.getWindow().getDecorView().findViewById(R.id.popup_exam_finish_confirm).performClick();
        // Marking is seen by polling the task row itself: status 3, and a score of 10, the
        // single-choice model score for the one right answer.
        await(() -> task.get("status").getAsInt() == 3);
        assertEquals(10.0, task.get("score").getAsDouble(), 0);
        // The page finishes after handing in, and its next started intent leads to the attempts
        // page.
        await(page::isFinishing);
        // its analysis allowed, the result page follows (as the attempts page forwards it): both part scores and a row of its list on the screen
        HomeWorkAnalysisActivity attempts = Robolectric.buildActivity(HomeWorkAnalysisActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        JobAnalysisActivity result = Robolectric.buildActivity(JobAnalysisActivity.class, shadowOf(attempts).getNextStartedActivity()).setup().get();
        TextView objective = result.findViewById(R.id.objective_code);
        RecyclerView types = result.findViewById(R.id.recyclerView2);
        await(() -> objective.getText().length() > 0 && types.getChildCount() > 0);
        assertEquals("客观题得分: 10.0分", objective.getText().toString());
        assertEquals("主观题得分: 0.0分", ((TextView) result.findViewById(R.id.subjective_code)).getText().toString());
        // Each view is scrolled onto the screen before it is checked, so a view below the
        // 800-pixel fold must still show with a size and a visible rect.
        for (View v : new View[]{objective, result.findViewById(R.id.subjective_code), types.getChildAt(0)}) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ExamTests.idle();
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        }
    }

    private static View firstRow(RecyclerView list) {
        // Measure and layout at 480 by 800 are run by hand so the list binds child rows to search.
        // The method returns the first child holding exam_name1, or null while none is bound,
        // which await polls.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.exam_name1) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
