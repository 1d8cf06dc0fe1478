/*
 * Tests the teacher's sign-in detail. signIn clears the sign-in tables, removes any members of
 * class s-1 and seeds one running sign-in a-1 for it, and join adds members so the list has a
 * known size. Each test opens the detail for a-1, waits for the header and one student row, enters
 * edit mode with tvRight, then acts on the checked rows. The tall screen qualifier keeps both rows
 * laid out as children.
 */
package com.obnerio.course.activities.sign;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher reviews a sign-in and marks a student as signed (classSignList, editSignCondition). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class SignDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("activities").clear();
        server.Store.table("signs").clear();
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("s-1"));
        // endtime is now plus 600000 ms, ten minutes ahead, so the sign-in is still open while the
        // test runs; the keyword is empty.
        row("activities", "id", "a-1", "courseprivid", "s-1", "type", "sign", "keyword", "", "adduser", "teacher",
                "addtime", "2026-01-01 08:00:00", "endtime", System.currentTimeMillis() + 600000);
    }

    private void join(String user) {
        row("classMembers", "classid", "s-1", "username", user);
    }

    private SignDetailActivity open() {
        Intent intent = new Intent().putExtra("coursePrivID", "s-1").putExtra("activityID", "a-1");
        return Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aStudentIsMarkedAsSigned() throws Exception {
        join("student");
        SignDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The two children are the header and the one joined student, so the student's row is at
        // index 1.
        await(() -> list.getChildCount() == 2);
        assertEquals("未签到", ((TextView) list.getChildAt(1).findViewById(R.id.tvState)).getText().toString());
        // tvRight enters edit mode before the checkbox is set and a bulk button is used.
        click(activity.findViewById(R.id.tvRight));
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.tvSigned));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要将选中学生全部改为已签到吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The change is sent only through the confirm dialog's positive button; the await then
        // waits until the reloaded row reads as signed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getChildCount() == 2
                && "已签到".equals(((TextView) list.getChildAt(1).findViewById(R.id.tvState)).getText().toString()));
    }

    @Test
    public void markingWithNobodyChosenAsksForAStudent() throws Exception {
        join("student");
        SignDetailActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        click(activity.findViewById(R.id.tvRight));
        // With no checkbox set, the bulk button shows a toast asking for a student and writes no
        // sign row.
        click(activity.findViewById(R.id.tvUnSign));
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.Store.table("signs").size());
    }

    /** After a bulk change ends the edit mode, the list can be pulled to refresh again. */
    @Test
    public void theListRefreshesAgainAfterABulkChange() throws Exception {
        join("student");
        SignDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        click(activity.findViewById(R.id.tvRight));
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.tvSigned));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // tvRight showing its edit label again means the bulk change has left edit mode.
        await(() -> "编辑".equals(((TextView) activity.findViewById(R.id.tvRight)).getText().toString()));
        // The test counts on autoRefresh returning true, which means the layout started a refresh
        // once edit mode had ended.
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh());
    }
}
