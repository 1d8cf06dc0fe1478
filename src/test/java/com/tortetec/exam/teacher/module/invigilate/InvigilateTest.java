package com.tortetec.exam.teacher.module.invigilate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.candidate.CandidateDetailActivity;
import com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment;
import com.tortetec.exam.teacher.module.invigilate.room.InvigilateActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** T7: the teacher opens an exam from the invigilation list, then a candidate, and acts on them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2") // a sandbox of its own, whose Retrofit starts as on a device
public class InvigilateTest {

    private static String vm;

    @BeforeClass
    public static void startServer() throws Exception {
        // As on a device: Retrofit then answers on the main thread where the code sets no executor.
        vm = System.setProperty("java.vm.name", "Dalvik");
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vm);
    }

    @Before
    public void teacher() {
        ExamManager.init(RuntimeEnvironment.getApplication());
        Const.setUserIdNew("10002");
        Const.setUserType("Teacher");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list's rows after the server answered. */
    private static RecyclerView examList(FragmentActivity host) throws InterruptedException {
        RecyclerView list = host.findViewById(R.id.recyclerViewExamList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static FragmentActivity hostList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InvigilateListFragment()).commitNow();
        return host;
    }

    /** Taps the shown text view with exactly this text (the popups' buttons). */
    private static void tap(Activity activity, String text) {
        View button = exact(activity.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("nothing shows " + text);
        }
        button.performClick();
    }

    private static View exact(View v, String text) {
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
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void forceSubmitACandidateOfARunningExam() throws Exception {
        FragmentActivity host = hostList();
        RecyclerView list = examList(host);
        rowWithText(list, "内科学期末考试").performClick();
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(InvigilateActivity.class.getName(), room.getComponent().getClassName());

        Activity roomActivity = Robolectric.buildActivity(InvigilateActivity.class, room).setup().get();
        TextView inProgress = roomActivity.findViewById(R.id.tvInProgress);
        waitFor(() -> inProgress.getText().toString().startsWith("考试中("));
        assertEquals("考试中(1)", inProgress.getText().toString());
        assertEquals("切屏中(1)", ((TextView) roomActivity.findViewById(R.id.tvPausing)).getText().toString());

        RecyclerView students = roomActivity.findViewById(R.id.recyclerViewStudents);
        students.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        students.layout(0, 0, 480, 800);
        rowWithText(students, "李明").performClick();
        Intent detail = shadowOf(roomActivity).getNextStartedActivity();
        assertEquals(CandidateDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity candidate = Robolectric.buildActivity(CandidateDetailActivity.class, detail).setup().get();
        TextView name = candidate.findViewById(R.id.tvCandidateName);
        waitFor(() -> name.getText().toString().contains("李明"));
        View force = candidate.findViewById(R.id.layoutActionForceSubmit);
        assertEquals(View.VISIBLE, force.getVisibility());
        force.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(candidate, "确认");
        waitFor(() -> "强制收卷成功".equals(toast()));
        assertEquals("强制收卷成功", toast());
        // Reloaded: a force-submitted candidate can only have the submission undone.
        waitFor(() -> force.getVisibility() == View.GONE);
        View undo = candidate.findViewById(R.id.layoutActionUndoSubmit);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(candidate, "确认");
        waitFor(() -> "撤销交卷成功".equals(toast()));
        assertEquals("撤销交卷成功", toast());
    }

    @Test
    public void anExamThatHasNotStartedStaysClosed() throws Exception {
        FragmentActivity host = hostList();
        rowWithText(examList(host), "外科学期中考试").performClick();
        assertEquals("当前考试未开始", toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aDelayOfAThousandMinutesIsRefused() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CandidateDetailActivity.launchForResult(room, "7011", 1);
        Activity candidate = Robolectric.buildActivity(CandidateDetailActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        TextView name = candidate.findViewById(R.id.tvCandidateName);
        waitFor(() -> name.getText().toString().contains("李明"));
        candidate.findViewById(R.id.layoutActionDelay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) candidate.findViewById(R.id.etContent)).setText("1000");
        candidate.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入有效的时长", toast());
    }
}
