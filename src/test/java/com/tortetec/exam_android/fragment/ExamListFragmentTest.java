/*
 * Exercises ExamListFragment rows. A finished exam whose review is closed toasts the server's
 * reason, and a reviewable one opens ExaminationAnalysisActivity with figures computed from stored
 * answers. A stored paper opens ExamNoticeActivity, and a paper not on the device is downloaded
 * first. After a denied and cancelled storage question the row still responds, and a chosen
 * subject keeps filtering after the panel is reopened. Setup clears exams and adds e9, and tests
 * that need other rows clear the table again. Every tap waits 700 ms of real time first, and
 * findRow only takes rows that are shown and have height.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.ExamNoticeActivity;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.module.analysis.examination.ExaminationAnalysisActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * S1/S5: an exam of the list opens its notice once its paper is on the device (downloaded first if not); a finished one
 * shows the server's report, or says why its review is closed. A row takes taps again after the storage question is
 * cancelled, and a chosen subject keeps filtering the list after the filter panel is opened and closed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamListFragmentTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("exams");
        // Status 3, analysis false and analysisDisableReason make e9 the closed-review case the
        // first test taps.
        ExamTests.row("exams", "{id:'e9',name:'期末考试',paperId:'p9',examStudentId:'s9',userId:'10001',status:3,"
                + "questionTotal:20,totalScore:'100',questionTypeNames:'内科',analysis:false,analysisDisableReason:'成绩尚未公布'}");
    }

    @Test
    public void aClosedReviewShowsTheServersReason() throws Exception {
        // The host's content root is searched, so the list is found inside the screen the fragment
        // was added to.
        View root = ExamTests.host(new ExamListFragment()).findViewById(android.R.id.content);
        RecyclerView list = root.findViewById(R.id.exam_list_recycleview);
        await(() -> findRow(list) != null);
        TextView name = findRow(list).findViewById(R.id.list_item_exam_list_name);
        assertEquals("期末考试", name.getText().toString());
        Thread.sleep(700);
        findRow(list).performClick();
        // idle runs the queued work, so the toast from the click exists before it is read.
        ExamTests.idle();
        assertEquals("成绩尚未公布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedExamShowsTheServersReport() throws Exception {
        ExamTests.clear("exams", "examAnswers");
        // Both rows share the key (q1 A, q2 B), the question types and the total of 10. Only r1
        // belongs to user 10001 and has analysis true.
        String marked = ",status:3,totalScore:'10',className:'护理一班',modelScores:{'单选题':'5'},key:{q1:['A'],q2:['B']},"
                + "questionTypes:{q1:'单选题',q2:'单选题'}}";
        ExamTests.row("exams", "{id:'e9',name:'期末考试',examStudentId:'r1',userId:'10001',analysis:true,score:5" + marked);
        ExamTests.row("exams", "{id:'e9',name:'期末考试',examStudentId:'r2',userId:'10003',score:10" + marked);
        // r1 answers q1 with A (right) and q2 with C (wrong). One right out of two gives the 50%
        // rate. r1's score of 5 shows as 5.0, the mean of 5 and 10 gives 7.5, and coming after
        // r2's 10 gives rank 2.
        ExamTests.row("examAnswers", "{examStudentId:'r1',questionId:'q1',answer:['A']}");
        ExamTests.row("examAnswers", "{examStudentId:'r1',questionId:'q2',answer:['C']}");
        android.support.v4.app.FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> findRow(list) != null);
        Thread.sleep(700);
        findRow(list).performClick();
        // Because analysis is true, the tap starts the report activity instead of showing a toast.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ExaminationAnalysisActivity.class.getName(), open.getComponent().getClassName());
        ExaminationAnalysisActivity report = Robolectric.buildActivity(ExaminationAnalysisActivity.class, open).setup().get();
        TextView rate = report.findViewById(R.id.tvTotalCorrectRate);
        await(() -> rate.getText().length() > 0);
        assertEquals("50%", rate.getText().toString());
        assertEquals("5.0", ((TextView) report.findViewById(R.id.tvTotalScore)).getText().toString());
        assertEquals("7.5", ((TextView) report.findViewById(R.id.tvScoreAVG)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.tvOverallRanking)).getText().toString());
        assertEquals("共2道", ((TextView) report.findViewById(R.id.tvTotalQuestionCount)).getText().toString());
    }

    @Test
    public void aDownloadedPaperOpensTheExamNotice() throws Exception {
        ExamTests.clear("exams");
        // Status 2, the start time and 90 minutes feed the notice line asserted at the end.
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'s1',userId:'10001',status:2,"
                + "questionTotal:1,totalScore:'100',startTime:'2026-12-17 08:00',durationMinutes:90}");
        Subject q = new Subject();
        q.id = "q1";
        q.name = "1+1=?";
        q.type = "Single";
        // The question is stored under the sitting id s1, not the paper id p1, and that is what
        // lets the tap go straight to the notice.
        new SubjectService().insert(Collections.singletonList(q), "s1");
        android.support.v4.app.FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> findRow(list) != null);
        Thread.sleep(700);
        findRow(list).performClick();
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamNoticeActivity.class.getName(), notice.getComponent().getClassName());
        ExamNoticeActivity page = Robolectric.buildActivity(ExamNoticeActivity.class, notice).setup().get();
        TextView line2 = page.findViewById(R.id.activity_exam_notice_content_2);
        await(() -> line2.getText().length() > 0);
        // The line joins the exam name, the word 考试 again, the start time and the duration in
        // minutes.
        assertEquals("2.期中考试考试的开考时间为：2026-12-17 08:00，考试时长为90分钟；", line2.getText().toString());
    }

    @Test
    public void aPaperNotOnTheDeviceIsDownloadedFirst() throws Exception {
        ExamTests.clear("exams");
        // A new sitting id on each run means no earlier test has stored this paper, so the tap
        // must download it.
        String sitting = "d" + System.nanoTime();
        ExamTests.row("exams", "{id:'e3',name:'补考',paperId:'p3',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "questionTotal:1,totalScore:'100',questions:[{id:'q3',name:'3+3=?',type:'Choice',choiceList:['6','9']}]}");
        ExamTests.downloads();
        android.support.v4.app.FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> findRow(list) != null);
        Thread.sleep(700);
        findRow(list).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        ExamTests.awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExamNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // findPaperById on the sitting id is true only after the download has stored the paper's
        // question.
        assertEquals(true, new SubjectService().findPaperById(sitting));
    }

    @Test
    public void aRowTakesTapsAgainAfterTheStorageQuestionIsCancelled() throws Exception {
        ExamTests.clear("exams");
        String sitting = "d" + System.nanoTime();
        ExamTests.row("exams", "{id:'e3',name:'补考',paperId:'p3',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "questionTotal:1,totalScore:'100',questions:[{id:'q3',name:'3+3=?',type:'Choice',choiceList:['6','9']}]}");
        ExamTests.downloads();
        // Storage permission is denied before the tap, so the row must first ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.support.v4.app.FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> findRow(list) != null);
        Thread.sleep(700);
        findRow(list).performClick();
        // the user has told the system not to ask again: it refuses at once, and the page asks to open the settings
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Under Robolectric, the permission request appears as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
        // The denial is passed back by hand with the request's own code and permissions.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ExamTests.idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's negative button finish its work before permission is granted.
        ExamTests.idle();
        // With permission now granted, the same row is tapped again. Opening the notice shows that
        // the cancel left the row responding to taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(700);
        findRow(list).performClick();
        ExamTests.awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ExamNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenSubjectStillFiltersAfterThePanelIsOpenedAgain() throws Exception {
        ExamTests.clear("exams");
        // Two exams with different subject ids, m1 and m2, so the filter has one row to drop.
        ExamTests.row("exams", "{id:'e5',name:'内科月考',paperId:'p5',examStudentId:'s5',userId:'10001',status:3,"
                + "questionTypeId:'m1',questionTypeNames:'内科'}");
        ExamTests.row("exams", "{id:'e6',name:'外科月考',paperId:'p6',examStudentId:'s6',userId:'10001',status:3,"
                + "questionTypeId:'m2',questionTypeNames:'外科'}");
        android.support.v4.app.FragmentActivity host = ExamTests.host(new ExamListFragment());
        RecyclerView list = host.findViewById(R.id.exam_list_recycleview);
        await(() -> ExamTests.find(list, "外科月考", false) != null);
        host.findViewById(R.id.tvFilter).performClick();
        RecyclerView majors = host.findViewById(R.id.recyclerViewMajor);
        await(() -> ExamTests.find(majors, "内科", false) != null);
        // Choosing 内科 and confirming must hide 外科月考.
        ExamTests.find(majors, "内科", false).performClick();
        host.findViewById(R.id.btnConfirm).performClick();
        await(() -> ExamTests.find(list, "外科月考", false) == null);
        // the panel is opened and closed again without a change, and the list is searched once more
        host.findViewById(R.id.tvFilter).performClick();
        ExamTests.idle();
        // Tapping the cover closes the panel without pressing confirm.
        host.findViewById(R.id.layoutFilterCover).performClick();
        // e7 is added after the filter was set, so only the new search can show it.
        ExamTests.row("exams", "{id:'e7',name:'内科期末',paperId:'p7',examStudentId:'s7',userId:'10001',status:3,"
                + "questionTypeId:'m1',questionTypeNames:'内科'}");
        host.findViewById(R.id.exam_list_search).performClick();
        await(() -> ExamTests.find(list, "内科期末", false) != null);
        // With e7 shown and 外科月考 still absent, the search used the 内科 choice kept from before the
        // panel was reopened.
        assertNull(ExamTests.find(list, "外科月考", false));
    }

    /** The first exam row the list shows on the screen (as the screen lays it out), or null. */
    private static View findRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // isShown and a positive height skip children that are hidden or not yet laid out.
            if (list.getChildAt(i).findViewById(R.id.list_item_exam_list_name) != null && list.getChildAt(i).isShown()
                    && list.getChildAt(i).getHeight() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
