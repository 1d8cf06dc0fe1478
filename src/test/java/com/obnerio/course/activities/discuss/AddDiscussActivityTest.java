/*
 * Tests the screen on which a teacher writes a new discussion for a class. Each test signs the
 * seeded teacher in, seeds the class, and builds the screen with the extras its caller passes. One
 * test posts a title and rich text and finds the new post in the store. Another checks the toasts
 * for a missing title and then for missing text. The last recreates the screen between taking a
 * photo and the camera's answer, and expects the crop screen to start.
 */
package com.obnerio.course.activities.discuss;

import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher starts a discussion in a class (addPost). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddDiscussActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
    }

    // the extras the class's activities tab gives
    private ActivityController<AddDiscussActivity> build() {
        Intent intent = new Intent().putExtra("Courseprivid", DiscussTests.CLASS).putExtra("circleId", DiscussTests.CLASS)
                .putExtra("classId", DiscussTests.CLASS).putExtra("courseId", "201").putExtra("isTeacherMode", true)
                .putExtra("className", "讨论班").putExtra("courseName", "内科学导论");
        // setup() runs the screen through create, start and resume, so its views can be filled at
        // once.
        return Robolectric.buildActivity(AddDiscussActivity.class, intent).setup();
    }

    private AddDiscussActivity open() {
        return build().get();
    }

    @Test
    public void aNewDiscussionIsPostedInTheClass() throws Exception {
        AddDiscussActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_title)).setText("心衰的分级");
        ((RichEditor) activity.findViewById(R.id.editor)).setHtml("<p>请大家讨论 NYHA 分级。</p>");
        click(activity.findViewById(R.id.tvRight));
        closedWithOk(activity);
        // The post is looked up by its title, because the server makes its id.
        JsonObject post = server.Store.find("posts", "title", "心衰的分级");
        assertNotNull(post);
        assertEquals(DiscussTests.CLASS, post.get("circleid").getAsString());
        assertEquals("teacher", post.get("adduser").getAsString());
    }

    @Test
    public void aTitleAndATextAreNeeded() throws Exception {
        AddDiscussActivity activity = open();
        ((RichEditor) activity.findViewById(R.id.editor)).setHtml("<p>正文</p>");
        // The title is still empty, so the title check fails and gives the toast.
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_title)).setText("标题");
        ((RichEditor) activity.findViewById(R.id.editor)).setHtml("");
        // Now the title is set and the editor is empty, so the text check is the one that fails.
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Neither failed check may close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesOnToTheCrop() {
        ActivityController<AddDiscussActivity> controller = build();
        controller.get().takePicture();
        // recreate() destroys the activity and builds a new one. The camera's answer below
        // therefore reaches a new instance, which can only go on to the crop from state it got
        // back from the old one.
        AddDiscussActivity recreated = controller.recreate().get();
        recreated.onActivityResult(1003, android.app.Activity.RESULT_OK, null); // the camera app's answer
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(),
                shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }
}
