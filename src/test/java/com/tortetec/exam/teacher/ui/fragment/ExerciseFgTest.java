package com.tortetec.exam.teacher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.ManualExamActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamListActivity;
import com.tortetec.exam.teacher.ui.activity.RelatedActivity;
import com.tortetec.exam.teacher.ui.activity.WorkAnalyseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** T0, T4 (start), T6 and T2 (start): the teacher home with its tabs, a homework's analysis, and linking a class and building a paper from the "+" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2") // a sandbox of its own, whose Retrofit starts as on a device
public class ExerciseFgTest {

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

    /** The first TextView under v that shows the text, or null. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheTabsAndLinksAClass() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseFg home = new ExerciseFg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View decor = host.getWindow().getDecorView();
        // The server grants invigilation to this teacher, so its tab is there; homework opens first.
        waitFor(() -> find(decor, "第一章作业") != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tabInvigilate).getVisibility());
        assertNotNull(find(decor, "第一章作业"));
        // T4: a published homework opens its analysis with the totals the server worked out.
        ((View) find(decor, "第一章作业").getParent().getParent()).performClick();
        Intent analysis = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkAnalyseActivity.class.getName(), analysis.getComponent().getClassName());
        Activity work = Robolectric.buildActivity(WorkAnalyseActivity.class, analysis).setup().get();
        waitFor(() -> find(work.getWindow().getDecorView(), "总题数: 10题") != null);
        assertNotNull(find(work.getWindow().getDecorView(), "平均分: 85.0分"));

        host.findViewById(R.id.main_image).performClick();
        home.window.getContentView().findViewById(R.id.add4).performClick();
        Intent related = shadowOf(host).getNextStartedActivity();
        assertEquals(RelatedActivity.class.getName(), related.getComponent().getClassName());

        Activity relate = Robolectric.buildActivity(RelatedActivity.class, related).setup().get();
        View relateDecor = relate.getWindow().getDecorView();
        waitFor(() -> find(relateDecor, "护理一班") != null);
        ViewGroup row = (ViewGroup) find(relateDecor, "护理一班").getParent();
        ((TextView) row.findViewById(R.id.examt_item_action)).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要关联吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> find(relateDecor, "护理一班") == null);
        assertFalse(find(relateDecor, "护理一班") != null);
    }

    @Test
    public void theMenuStartsBuildingAPaperByHand() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseFg home = new ExerciseFg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        host.findViewById(R.id.main_image).performClick();
        home.window.getContentView().findViewById(R.id.add2).performClick();
        // The server first says which majors the teacher may build from.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ManualExamActivity.class.getName(), open.getComponent().getClassName());

        Activity manual = Robolectric.buildActivity(ManualExamActivity.class, open).setup().get();
        manual.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入习题名称", ShadowToast.getTextOfLatestToast());
        ((EditText) manual.findViewById(R.id.et_pager_name)).setText("内科学练习二");
        manual.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Under the quota, the question list opens for the first major.
        waitFor(() -> shadowOf(manual).peekNextStartedActivity() != null);
        Intent list = shadowOf(manual).getNextStartedActivity();
        assertEquals(ManualExamListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("601", list.getStringExtra("proId"));
    }
}
