/*
 * Fills in AddRichEditorActivity's title and rich-text body and taps viewCertain. It then checks
 * that a valid page is stored as a course unit, and that a missing title, a missing body or eleven
 * images are each refused with a toast and nothing stored. signIn signs in as the teacher, grants
 * WRITE_EXTERNAL_STORAGE, clears courseItems and initializes the exam ToastUtil before any screen
 * is built.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;

/** An image-text unit is written, zipped and uploaded in blocks (cmd=activitycreateResource, activityuploadResource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddRichEditorActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // The permission is granted before any screen is built, so the screen finds the storage
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.Store.table("courseItems").clear();
        // the page checks toast through the exam ToastUtil, which program 1's application does
        // not initialize
        com.tortetec.exam.teacher.utis.ToastUtil.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the screen as a new unit u-9 of course 201, sets the title and the HTML, and taps
     * viewCertain once; the caller then decides whether it expects a close or a refusal.
     */
    private static AddRichEditorActivity write(String title, String html) {
        AddRichEditorActivity activity = Robolectric.buildActivity(AddRichEditorActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "u-9").putExtra("uuid", "u-9")
                .putExtra("isNew", true)).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((RichEditor) activity.findViewById(R.id.editor)).setHtml(html);
        click(activity.findViewById(R.id.viewCertain));
        return activity;
    }

    @Test
    public void aWrittenPageBecomesAUnit() throws Exception {
        AddRichEditorActivity activity = write("心电图的导联", "<p>标准肢体导联有三个。</p>");
        closedWithOk(activity);
        assertEquals("心电图的导联", server.Store.table("courseItems").get(0).get("name").getAsString());
    }

    @Test
    public void aPageIsCheckedBeforeItIsSent() throws Exception {
        assertEquals("请输入标题", check(write("", "<p>正文</p>")));
        assertEquals("请输入内容", check(write("心电图", "")));
        StringBuilder images = new StringBuilder();
        // Eleven img tags, p0.png to p10.png, which is one more image than the limit the expected
        // toast names.
        for (int i = 0; i < 11; i++) {
            images.append("<img src=\"p").append(i).append(".png\"/>");
        }
        assertEquals("图片不能大于10个", check(write("心电图", images.toString())));
        // None of the three refused pages may have added a unit.
        assertEquals(0, server.Store.table("courseItems").size());
    }

    /**
     * Asserts that the screen is still open and returns the latest toast text, so each refusal is
     * checked by its message.
     */
    private static String check(Activity activity) {
        assertFalse(activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
