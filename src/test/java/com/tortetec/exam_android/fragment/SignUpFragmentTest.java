/*
 * Walks a student through signing up for an exam: the sign-up tab's button, the notice page, and
 * then the form. Tests cover a filled form, an empty field refused before sending, a picked date
 * sent as a day, and cancelling an existing sign-up. setUp clears both tables and stores one exam
 * with a single phone field. openForm follows the screens in order and returns the form once its
 * one field is built; server.Store holds what the server received.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.SignUpDetailActivity;
import com.tortetec.exam_android.activity.SignUpNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S7: signing up for an exam from the sign-up tab, through its notice and form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignUpFragmentTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("signupExams", "signups");
        // The extends array defines the form's fields; type 1 here is a phone field, keyed phone
        // in what is sent.
        ExamTests.row("signupExams", "{id:'su1',name:'春季考试报名',examType:1,remarks:'请如实填写',"
                + "extends:[{id:'x1',extendId:'phone',extendValue:'联系电话',extendType:1}]}");
    }

    private SignUpDetailActivity openForm() throws Exception {
        android.support.v4.app.FragmentActivity host = ExamTests.host(new SignUpFragment());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Rows load asynchronously; row also lays the list out, so children exist.
        await(() -> row(list) != null);
        row(list).findViewById(R.id.button_adapter_exam_sign_up).performClick();
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(SignUpNoticeActivity.class.getName(), notice.getComponent().getClassName());
        SignUpNoticeActivity noticePage = Robolectric.buildActivity(SignUpNoticeActivity.class, notice).setup().get();
        // Saving on the notice page is what opens the form.
        noticePage.findViewById(R.id.button_activity_sign_notice_save).performClick();
        Intent form = shadowOf(noticePage).getNextStartedActivity();
        SignUpDetailActivity page = Robolectric.buildActivity(SignUpDetailActivity.class, form).setup().get();
        LinearLayout fields = page.findViewById(R.id.linear_activity_sign_up_content);
        // Fields are added after the form loads, one per extends entry.
        await(() -> fields.getChildCount() == 1);
        return page;
    }

    @Test
    public void aFilledFormSignsTheStudentUp() throws Exception {
        SignUpDetailActivity page = openForm();
        ((EditText) page.findViewById(R.id.text_item_sign_up_detail_value_edit)).setText("13800000001");
        page.findViewById(R.id.button_activity_sign_up_save).performClick();
        // The form finishes itself once the sign-up is accepted.
        await(page::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Values are stored under each field's extendId, so phone holds the typed number.
        assertEquals("13800000001", server.Store.table("signups").get(0).getAsJsonObject("values").get("phone").getAsString());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() throws Exception {
        SignUpDetailActivity page = openForm();
        // Submitted with the field empty: the toast and an empty table show nothing was sent.
        page.findViewById(R.id.button_activity_sign_up_save).performClick();
        assertEquals("请填写全部字段", ShadowToast.getTextOfLatestToast());
        assertTrue(server.Store.table("signups").isEmpty());
    }

    @Test
    public void aPickedDateIsSentAsTheDay() throws Exception {
        // Replaces the seeded exam with one whose only field is a date field, type 2.
        ExamTests.clear("signupExams");
        ExamTests.row("signupExams", "{id:'su1',name:'春季考试报名',examType:1,remarks:'请如实填写',"
                + "extends:[{id:'x1',extendId:'birthday',extendValue:'出生日期',extendType:2}]}");
        SignUpDetailActivity page = openForm();
        page.findViewById(R.id.text_item_sign_up_detail_value_select).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExamTests.idle();
        page.findViewById(R.id.button_activity_sign_up_save).performClick();
        await(page::isFinishing);
        // The stored value is year-month-day text, not a timestamp.
        assertEquals("1900-01-01", server.Store.table("signups").get(0).getAsJsonObject("values").get("birthday").getAsString());
    }

    @Test
    public void cancellingASignUpSaysSo() throws Exception {
        // Seeded data includes an exam the student is already signed up for.
        ExamTests.seeded("signupExams", "signups");
        android.support.v4.app.FragmentActivity host = ExamTests.host(new SignUpFragment());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> row(list) != null && ExamTests.find(list, "临床技能考核报名") != null);
        View signedUp = (View) ExamTests.find(list, "临床技能考核报名").getParent();
        // Climbs from the name's text view up to the row that holds the sign-up button.
        while (signedUp.findViewById(R.id.button_adapter_exam_sign_up) == null) {
            signedUp = (View) signedUp.getParent();
        }
        signedUp.findViewById(R.id.button_adapter_exam_sign_up).performClick();
        ExamTests.idle();
        // Cancelling opens a confirm popup in the window's decor view; pressing confirm sends the
        // cancel.
        host.getWindow().getDecorView().findViewById(R.id.popup_back_confirm).performClick();
        await(() -> "取消报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel removed the only stored sign-up.
        assertTrue(server.Store.table("signups").isEmpty());
    }

    /**
     * Lays the list out at a fixed size and returns the first child holding a sign-up button, or
     * null.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.button_adapter_exam_sign_up) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
