package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The class hub's batch release: units of the class's course are picked and released with one
 * setting (userCourseItemListV2, batchSaveResourcePriv), taken back (revocationResourcePriv) or an
 * exam given more time (delayExamTask).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class BatchReleaseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        if (server.Store.find("classes", "id", "br-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "br-1");
            c.addProperty("name", "发布一班");
            c.addProperty("classcode", "BR0001");
            c.addProperty("courseid", "201");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
            unit("u-b1", "第一章课件", "0");
            unit("u-b2", "第一次测验", "1");
        }
        server.Store.table("releases").removeIf(x -> x.get("classid").getAsString().equals("br-1"));
    }

    private static void unit(String id, String name, String type) {
        JsonObject u = new JsonObject();
        u.addProperty("courseitemid", id);
        u.addProperty("courseid", "201");
        u.addProperty("name", name);
        u.addProperty("type", type);
        server.Store.table("courseItems").add(u);
    }

    private static void released(String unit, String end, String examTask) {
        JsonObject x = new JsonObject();
        x.addProperty("id", "p-" + unit);
        x.addProperty("classid", "br-1");
        x.addProperty("courseitemid", unit);
        x.addProperty("begindate", "2020-01-01 08:00");
        x.addProperty("enddate", end);
        x.addProperty("examtaskid", examTask);
        server.Store.table("releases").add(x);
    }

    // the extras the class hub's menu gives
    private BatchReleaseActivity open() {
        Intent intent = new Intent().putExtra("classId", "br-1").putExtra("courseId", "201")
                .putExtra("coursePrivId", "br-1").putExtra("branchid", "").putExtra("isEnding", false);
        return Robolectric.buildActivity(BatchReleaseActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, String name) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_group_name);
                if (title != null && name.equals(title.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // the row views guard taps by the real clock
    private static void guardedTap(View view) throws InterruptedException {
        Thread.sleep(600);
        click(view);
    }

    @Test
    public void aPickedUnitIsReleasedAndThenShowsAsReleased() throws Exception {
        BatchReleaseActivity activity = open();
        guardedTap(row(activity, "第一章课件").findViewById(R.id.im_checkbox));
        click(activity.findViewById(R.id.tv_release));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchReleaseSettingActivity.class.getName(), settings.getComponent().getClassName());

        BatchReleaseSettingActivity setting = Robolectric.buildActivity(BatchReleaseSettingActivity.class, settings).setup().get();
        assertEquals("1", ((TextView) setting.findViewById(R.id.release_count)).getText().toString());
        assertEquals("0", ((TextView) setting.findViewById(R.id.release_exam_count)).getText().toString());
        click(setting.findViewById(R.id.tv_release));
        await(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertNotNull(server.Store.find("releases", "courseitemid", "u-b1"));

        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        await(() -> {
            try {
                TextView action = row(activity, "第一章课件").findViewById(R.id.tv_withdraw);
                return action.getVisibility() == View.VISIBLE && "撤回".contentEquals(action.getText());
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aReleasedUnitIsTakenBack() throws Exception {
        released("u-b1", "", "");
        BatchReleaseActivity activity = open();
        TextView action = row(activity, "第一章课件").findViewById(R.id.tv_withdraw);
        assertEquals("撤回", action.getText().toString());
        guardedTap(action);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.withdraw_toast), shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> server.Store.find("releases", "courseitemid", "u-b1") == null);
        await(() -> action.getVisibility() == View.GONE);
    }

    @Test
    public void anExamGetsMoreMinutesOnlyWhenSomeAreGiven() throws Exception {
        released("u-b2", "2099-01-01 10:00", "task-1");
        BatchReleaseActivity activity = open();
        guardedTap(row(activity, "第一次测验").findViewById(R.id.tv_withdraw));
        View options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        click(options.findViewById(R.id.tvDelay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText minutes = dialog.findViewById(R.id.etDelay);

        click(dialog.findViewById(R.id.tvConfirm));
        assertEquals("请输入延长时间", ShadowToast.getTextOfLatestToast());
        minutes.setText("0");
        click(dialog.findViewById(R.id.tvConfirm));
        assertEquals("延长的分钟数必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        minutes.setText("30");
        click(dialog.findViewById(R.id.tvConfirm));
        await(() -> "2099-01-01 10:30".equals(server.Store.find("releases", "examtaskid", "task-1").get("enddate").getAsString()));
    }
}
