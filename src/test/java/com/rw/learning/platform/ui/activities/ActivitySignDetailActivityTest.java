/*
 * Exercises the sign-in detail as a teacher uses it. A sign-in is seeded for a class id that
 * exists only through one membership and the sign record, the activity tab is switched to sign-ins
 * through its query popup, and the sign-in row opens the detail. There the student starts as not
 * signed in, marking with nothing ticked is refused with a toast, and after ticking and
 * confirming, both the signed count and the row's state change.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ActivityFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Class sign-in detail: the teacher opens a sign-in from the class's activity tab and marks a student as signed in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void theTeacherMarksAStudentSignedInFromTheSignDetail() throws Exception {
        PlatformUiTests.newAccount("teacher", "disc6_signer", "654321");
        PlatformUiTests.newAccount("student", "disc6_late", "123456");
        // A fresh store id with no course or class record behind it. Only the membership and the
        // sign refer to it.
        String classId = server.Store.newId();
        PlatformUiTests.member(classId, "disc6_late");
        // The sign-in's keyword is the value the detail later shows in tvSignKwValue.
        PlatformUiTests.classSign(classId, "disc6_signer", "135790");
        PlatformUiTests.signIn("disc6_signer", "654321");
        PlatformUiTests.tickClock();

        ActivityFragment tab = ActivityFragment.newInstance(classId, classId, false);
        FragmentActivity host = PlatformUiTests.host(tab);
        TextView empty = tab.getView().findViewById(R.id.tv_empty);
        await(() -> host.getString(R.string.no_activity).contentEquals(empty.getText())); // no discussion yet
        tab.getView().findViewById(R.id.llQuery).performClick();
        // The query popup is taken as the application's latest popup window, and its llSign row is
        // tapped.
        shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llSign).performClick();
        // The sign-in row is picked by its teacher label, which is the prefix followed by the
        // teacher's login name.
        PlatformUiTests.row(tab.getView().findViewById(R.id.recyclerView), R.id.tvTeacher, "教师：disc6_signer").performClick();
        ActivitySignDetailActivity detail = PlatformUiTests.openedForResult(host, ActivitySignDetailActivity.class);

        TextView keyword = detail.findViewById(R.id.tvSignKwValue);
        // Waiting for the keyword means the detail has loaded before its student list is read.
        await(() -> "135790".contentEquals(keyword.getText()));
        RecyclerView students = detail.findViewById(R.id.recyclerView);
        View row = PlatformUiTests.row(students, R.id.tvLoginName, "disc6_late");
        assertEquals("未签到", ((TextView) row.findViewById(R.id.tvState)).getText().toString());

        detail.findViewById(R.id.tv_cancel).performClick(); // 编辑
        detail.findViewById(R.id.tvSigned).performClick();
        // Marking with no student ticked is refused. The next line then ticks the student in the
        // same screen.
        awaitToast("请选择至少一名学生，或点击完成退出编辑模式");
        ((CheckBox) PlatformUiTests.row(students, R.id.tvLoginName, "disc6_late").findViewById(R.id.checkbox)).performClick();
        // With one box ticked, the same button raises a dialog, and its positive button confirms
        // the marking.
        detail.findViewById(R.id.tvSigned).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView signed = detail.findViewById(R.id.tvSignUser);
        // The count reads 1 for the one student marked.
        await(() -> "签到人数：1".contentEquals(signed.getText()));
        assertEquals("已签到", ((TextView) PlatformUiTests.row(students, R.id.tvLoginName, "disc6_late")
                .findViewById(R.id.tvState)).getText().toString());
    }
}
