/*
 * Robolectric tests of the invigilation screens, run through the ExamTests.Teacher base. The exam
 * list fragment is hosted in an activity, one of its rows starts InvigilateActivity, and a student
 * row there starts CandidateDetailActivity. The candidate screen's actions are confirmed through
 * popup buttons and checked by their toast text. RecyclerViews are measured and laid out by hand
 * at 480x800, so their rows exist to be searched. Other tests cover an exam that has not started,
 * a candidate with an empty id, a refresh that empties the list, and a refused delay.
 */
package com.tortetec.exam.teacher.module.invigilate;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.candidate.CandidateDetailActivity;
import com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment;
import com.tortetec.exam.teacher.module.invigilate.room.InvigilateActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static com.tortetec.exam_android.ExamTests.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** T7: the teacher opens an exam from the invigilation list, then a candidate, and acts on them. */
public class InvigilateTest extends ExamTests.Teacher {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list's rows after the server answered. */
    private static RecyclerView examList(FragmentActivity host) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.recyclerViewExamList);
        // Waits for the adapter to hold at least one item, then lays the list out at exactly
        // 480x800, since without a layout pass the list has no child rows to search.
        awaitTicking(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Taps the shown text view with exactly this text (the popups' buttons). */
    private static void tap(Activity activity, String text) {
        // Unlike find, exact matches the whole text and only shown views, so a hidden view or a
        // longer text with the same words is skipped.
        View button = exact(activity.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("nothing shows " + text);
        }
        button.performClick();
    }

    private static View exact(View v, String text) {
        // Depth-first: a view's own text is checked before its children, and the first match in
        // child order wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = exact(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Searches only laid-out children, so rows below the 800-pixel layout are never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text, false) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void forceSubmitACandidateOfARunningExam() throws Exception {
        FragmentActivity host = host(new InvigilateListFragment());
        RecyclerView list = examList(host);
        // Tapping the running exam's row starts InvigilateActivity, which is built from that
        // intent next.
        rowWithText(list, "内科学期末考试").performClick();
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(InvigilateActivity.class.getName(), room.getComponent().getClassName());

        Activity roomActivity = Robolectric.buildActivity(InvigilateActivity.class, room).setup().get();
        TextView inProgress = roomActivity.findViewById(R.id.tvInProgress);
        // Waits until the in-progress label carries a count, then expects 1 in both count labels.
        awaitTicking(() -> inProgress.getText().toString().startsWith("考试中("));
        assertEquals("考试中(1)", inProgress.getText().toString());
        assertEquals("切屏中(1)", ((TextView) roomActivity.findViewById(R.id.tvPausing)).getText().toString());

        RecyclerView students = roomActivity.findViewById(R.id.recyclerViewStudents);
        // The student list is laid out by hand like the exam list before its "李明" row is tapped.
        students.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        students.layout(0, 0, 480, 800);
        rowWithText(students, "李明").performClick();
        Intent detail = shadowOf(roomActivity).getNextStartedActivity();
        assertEquals(CandidateDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity candidate = Robolectric.buildActivity(CandidateDetailActivity.class, detail).setup().get();
        TextView name = candidate.findViewById(R.id.tvCandidateName);
        // The name appears once the detail request has answered.
        awaitTicking(() -> name.getText().toString().contains("李明"));
        View force = candidate.findViewById(R.id.layoutActionForceSubmit);
        // Force submit is offered for this candidate; its tap opens a popup, idle lets the popup
        // show, and tap presses the button showing exactly "确认".
        assertEquals(View.VISIBLE, force.getVisibility());
        force.performClick();
        idle();
        tap(candidate, "确认");
        awaitTicking(() -> "强制收卷成功".equals(toast()));
        assertEquals("强制收卷成功", toast());
        // Reloaded: a force-submitted candidate can only have the submission undone.
        awaitTicking(() -> force.getVisibility() == View.GONE);
        View undo = candidate.findViewById(R.id.layoutActionUndoSubmit);
        assertEquals(View.VISIBLE, undo.getVisibility());
        // Undo goes through the same confirm popup and reports its own toast.
        undo.performClick();
        idle();
        tap(candidate, "确认");
        awaitTicking(() -> "撤销交卷成功".equals(toast()));
        assertEquals("撤销交卷成功", toast());
    }

    @Test
    public void anExamThatHasNotStartedStaysClosed() throws Exception {
        FragmentActivity host = host(new InvigilateListFragment());
        rowWithText(examList(host), "外科学期中考试").performClick();
        // The exam that has not started only toasts; no activity start is queued.
        assertEquals("当前考试未开始", toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aCandidateWithoutAnIdClosesWithoutAsking() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty candidate id makes the detail screen toast as soon as it is set up.
        CandidateDetailActivity.launchForResult(room, "", 1);
        Activity candidate = Robolectric.buildActivity(CandidateDetailActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals("考生信息异常", toast());
        // About a second of timed idling; afterwards the toast is unchanged and the screen is
        // finishing, so no other toast replaced it.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(25);
        }
        assertEquals("考生信息异常", toast());
        assertEquals(true, candidate.isFinishing());
    }

    @Test
    public void aRefreshEmptiesTheShownRowsUntilTheServerAnswers() throws Exception {
        InvigilateListFragment page = new InvigilateListFragment();
        FragmentActivity host = host(page);
        RecyclerView list = examList(host);
        // onRefresh is called directly with the page's refresh layout; the layout pass right after
        // must show zero rows, and examList then waits for the reloaded rows.
        page.onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) host.findViewById(R.id.layoutRefresh));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getChildCount());
        rowWithText(examList(host), "内科学期末考试");
    }

    @Test
    public void aDelayOfAThousandMinutesIsRefused() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The detail screen is opened for candidate id "7011", whose name is expected to contain
        // "李明".
        CandidateDetailActivity.launchForResult(room, "7011", 1);
        Activity candidate = Robolectric.buildActivity(CandidateDetailActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        TextView name = candidate.findViewById(R.id.tvCandidateName);
        awaitTicking(() -> name.getText().toString().contains("李明"));
        candidate.findViewById(R.id.layoutActionDelay).performClick();
        idle();
        ((EditText) candidate.findViewById(R.id.etContent)).setText("1000");
        // 1000 minutes is refused with a toast at confirm, checked right after the tap without
        // idling.
        candidate.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入有效的时长", toast());
    }
}
