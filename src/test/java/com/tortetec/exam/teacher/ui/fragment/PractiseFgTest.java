/*
 * Hosts the practice tab and acts on the seeded papers it lists. One test taps a paper, checks the
 * started intent, and builds the info page from it to read the first question's type and stem. The
 * other deletes a paper through its confirm dialog and checks that its title has left the tab.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** T3: a practice paper of the practice tab opens on its first question, or is deleted. */
public class PractiseFgTest extends ExamTests.Teacher {

    @Test
    public void aPaperOpensOnItsFirstQuestion() throws Exception {
        FragmentActivity host = host(new PractiseFg());
        View decor = host.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "内科学练习一") != null);
        ((View) find(decor, "内科学练习一").getParent()).performClick();
        // The click on the title's parent row starts the info page. Checking the class name first
        // makes a wrong target fail here, before any page is built.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PractiseInfoActivity.class.getName(), open.getComponent().getClassName());

        // Built from the recorded intent, so the page gets the extras the tab put on it.
        Activity paper = Robolectric.buildActivity(PractiseInfoActivity.class, open).setup().get();
        TextView modelName = paper.findViewById(R.id.modelName);
        // The label is filled only once the page's request for the paper has answered.
        awaitTicking(() -> modelName.getText().length() > 0);
        assertEquals("A1型题", modelName.getText().toString());
        awaitTicking(() -> find(paper.getWindow().getDecorView(), "高血压的诊断标准是") != null);
        assertEquals(true, find(paper.getWindow().getDecorView(), "高血压的诊断标准是") != null);
    }

    @Test
    public void aPaperIsDeletedOnlyAfterConfirming() throws Exception {
        FragmentActivity host = host(new PractiseFg());
        View decor = host.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "诊断学旧练习") != null);
        ((View) find(decor, "诊断学旧练习").getParent()).findViewById(R.id.examt_item_action).performClick();
        // The dialog checked is the latest one shown, which is the one the row's action button
        // opened.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", shadowOf(ask).getMessage().toString());
        // The positive button confirms. The toast awaited next shows the delete came back from the
        // server.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTicking(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the success toast the deleted title is no longer found anywhere in the tab's
        // views.
        assertNull(find(decor, "诊断学旧练习"));
    }
}
