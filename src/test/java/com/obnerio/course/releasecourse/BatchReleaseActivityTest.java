/*
 * Exercises the batch release screen of class br-1 for course 201, with one courseware unit and
 * one exam unit. A picked unit is released through the settings screen and then offers 撤回. A
 * released unit is taken back after a confirm dialog. An exam's end time is extended only by a
 * positive number of minutes. A courseware's resources appear as child rows when its row is
 * expanded. Release rows for br-1 are wiped before each test, so every test starts with nothing
 * released.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.unitRow;
import static org.junit.Assert.assertEquals;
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
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.releasecourse.adapter.BatchReleaseAdapter;

import org.junit.Before;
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

    /**
     * `teachersClass` returning true gates the unit seeding, so the two units are added only when
     * it reports true and do not pile up across tests.
     */
    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        if (CourseTests.teachersClass("br-1", "发布一班", "BR0001", "201")) {
            unit("u-b1", "第一章课件", "0");
            unit("u-b2", "第一次测验", "1");
        }
        server.Store.table("releases").removeIf(x -> x.get("classid").getAsString().equals("br-1"));
    }

    /**
     * Type "0" is used for the courseware unit and "1" for the exam unit, which the settings
     * screen counts separately.
     */
    private static void unit(String id, String name, String type) {
        CourseTests.row("courseItems", "courseitemid", id, "courseid", "201", "name", name, "type", type);
    }

    /**
     * Writes a release row with id "p-" plus the unit id and a fixed begin time. An empty `end` or
     * `examTask` leaves that field blank.
     */
    private static void released(String unit, String end, String examTask) {
        CourseTests.row("releases", "id", "p-" + unit, "classid", "br-1", "courseitemid", unit, "begindate", "2020-01-01 08:00",
                "enddate", end, "examtaskid", examTask);
    }

    // the extras the class hub's menu gives
    private BatchReleaseActivity open() {
        Intent intent = new Intent().putExtra("classId", "br-1").putExtra("courseId", "201")
                .putExtra("coursePrivId", "br-1").putExtra("branchid", "").putExtra("isEnding", false);
        return Robolectric.buildActivity(BatchReleaseActivity.class, intent).setup().get();
    }

    // the row views guard taps by the real clock
    private static void guardedTap(View view) throws InterruptedException {
        // 600 ms of wall-clock time pass before each guarded tap, so the tap is not dropped as too
        // close to an earlier one.
        Thread.sleep(600);
        click(view);
    }

    @Test
    public void aPickedUnitIsReleasedAndThenShowsAsReleased() throws Exception {
        BatchReleaseActivity activity = open();
        guardedTap(unitRow(activity, "第一章课件").findViewById(R.id.im_checkbox));
        click(activity.findViewById(R.id.tv_release));
        // 发布 does not release anything by itself. It starts the settings screen, whose intent is
        // captured and built by hand below.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchReleaseSettingActivity.class.getName(), settings.getComponent().getClassName());

        BatchReleaseSettingActivity setting = Robolectric.buildActivity(BatchReleaseSettingActivity.class, settings).setup().get();
        // One unit was picked and it is not an exam, so the counts read 1 and 0.
        assertEquals("1", ((TextView) setting.findViewById(R.id.release_count)).getText().toString());
        assertEquals("0", ((TextView) setting.findViewById(R.id.release_exam_count)).getText().toString());
        click(setting.findViewById(R.id.tv_release));
        closedWithOk(setting);
        assertNotNull(server.Store.find("releases", "courseitemid", "u-b1"));

        // Hands the settings screen's OK result back by hand. The batch screen then reloads and
        // should show 撤回 on the released row, and it also sets its own result to OK.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        await(() -> {
            try {
                TextView action = unitRow(activity, "第一章课件").findViewById(R.id.tv_withdraw);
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
        TextView action = unitRow(activity, "第一章课件").findViewById(R.id.tv_withdraw);
        assertEquals("撤回", action.getText().toString());
        guardedTap(action);
        // Withdrawing asks for confirmation. The release row is deleted only after the positive
        // button, and then the row's action hides.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.withdraw_toast), shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> server.Store.find("releases", "courseitemid", "u-b1") == null);
        await(() -> action.getVisibility() == View.GONE);
    }

    @Test
    public void anExamGetsMoreMinutesOnlyWhenSomeAreGiven() throws Exception {
        // An exam release ending at 2099-01-01 10:00 with task-1. On this row the action opens a
        // popup of options rather than the withdraw dialog.
        released("u-b2", "2099-01-01 10:00", "task-1");
        BatchReleaseActivity activity = open();
        guardedTap(unitRow(activity, "第一次测验").findViewById(R.id.tv_withdraw));
        View options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        click(options.findViewById(R.id.tvDelay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText minutes = dialog.findViewById(R.id.etDelay);

        // Empty input and "0" are each refused with their own toast, and the dialog stays open.
        // With "30", the end time moves from 10:00 to 10:30.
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

    @Test
    public void aCoursewaresResourcesShowWhenItIsExpanded() throws Exception {
        BatchReleaseActivity activity = open();
        // Called only to wait until the courseware row has loaded before the adapter is read.
        unitRow(activity, "第一章课件");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BatchReleaseAdapter adapter = (BatchReleaseAdapter) list.getAdapter();
        // Finds the courseware's adapter position by scanning items from 0. The loop relies on the
        // item being present.
        int row = 0;
        while (!"第一章课件".equals(((CoursewareBean) adapter.getListItem(row)).getName())) {
            row++;
        }
        ResourceBean handout = new ResourceBean();
        handout.setName("心电图讲义");
        handout.setType("pdf");
        ((CoursewareBean) adapter.getListItem(row)).setResource(java.util.Collections.singletonList(handout));
        adapter.onParentListItemExpanded(row);
        // Forces a layout pass, so a view holder exists for the new child position.
        laidOut(list, 1080, 3000);
        TextView name = list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.tv_resource_name);
        assertEquals("心电图讲义", name.getText().toString());
    }
}
