package com.tortetec.exam.teacher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** T3: a practice paper of the practice tab opens on its first question, or is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2") // a sandbox of its own, whose Retrofit starts as on a device
public class PractiseFgTest {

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
    public void aPaperOpensOnItsFirstQuestion() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PractiseFg()).commitNow();
        View decor = host.getWindow().getDecorView();
        waitFor(() -> find(decor, "内科学练习一") != null);
        ((View) find(decor, "内科学练习一").getParent()).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PractiseInfoActivity.class.getName(), open.getComponent().getClassName());

        Activity paper = Robolectric.buildActivity(PractiseInfoActivity.class, open).setup().get();
        TextView modelName = paper.findViewById(R.id.modelName);
        waitFor(() -> modelName.getText().length() > 0);
        assertEquals("A1型题", modelName.getText().toString());
        waitFor(() -> find(paper.getWindow().getDecorView(), "高血压的诊断标准是") != null);
        assertEquals(true, find(paper.getWindow().getDecorView(), "高血压的诊断标准是") != null);
    }

    @Test
    public void aPaperIsDeletedOnlyAfterConfirming() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PractiseFg()).commitNow();
        View decor = host.getWindow().getDecorView();
        waitFor(() -> find(decor, "诊断学旧练习") != null);
        ((View) find(decor, "诊断学旧练习").getParent()).findViewById(R.id.examt_item_action).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(decor, "诊断学旧练习"));
    }
}
