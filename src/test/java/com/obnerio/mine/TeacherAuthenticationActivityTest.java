/*
 * Tests the teacher qualification screen. Before each test, the user signs in as student and the
 * teacherverify table is cleared. refusedRequest seeds a refused request and waits until the
 * screen shows its reason. One test checks the refused state and the school prefilled from the
 * request. Another tests the resend button. A third submits a wrong phone number and expects a
 * toast and nothing sent. The last test fills the form, picks a subject in the picker screen,
 * places a photo at the crop path, then submits and expects the request in review and stored on
 * the server.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Teacher qualification: the state of the last request (teacherVerifyCheck) and the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeacherAuthenticationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Clearing the table means refusedRequest's row is the only one, and the size and get(0)
        // checks see only what a test sends.
        server.Store.table("teacherverify").clear();
    }

    /** The screen of a student whose request was refused, once it shows the reason. */
    private static TeacherAuthenticationActivity refusedRequest() throws Exception {
        // isverify "0" with a reason is the refused request. The screen is expected to show the
        // auditing_fail tip for it.
        JsonObject v = new JsonObject();
        v.addProperty("UserName", "student");
        v.addProperty("name", "李明");
        v.addProperty("school", "第一中学");
        v.addProperty("subject", "数学");
        v.addProperty("phone", "13800000001");
        v.addProperty("isverify", "0");
        v.addProperty("reason", "照片不清晰");
        server.Store.table("teacherverify").add(v);
        TeacherAuthenticationActivity activity = Robolectric.buildActivity(TeacherAuthenticationActivity.class).setup().get();
        TextView reason = activity.findViewById(R.id.tv_auditing_reason);
        // The reason label ends with the reason, and may have text before it, so the check uses
        // endsWith rather than equals.
        await(() -> reason.getText().toString().endsWith("照片不清晰"));
        return activity;
    }

    @Test
    public void aRefusedRequestShowsTheReason() throws Exception {
        TeacherAuthenticationActivity activity = refusedRequest();
        assertEquals(activity.getString(R.string.auditing_fail), ((TextView) activity.findViewById(R.id.tv_auditing_tip)).getText().toString());
        assertEquals("第一中学", ((EditText) activity.findViewById(R.id.school_et)).getText().toString());
    }

    @Test
    public void aRefusedRequestCanBeSentAgain() throws Exception {
        TeacherAuthenticationActivity activity = refusedRequest();
        click(activity.findViewById(R.id.repeat_commit));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvRight).getVisibility()); // the form's submit button
    }

    @Test
    public void aWrongPhoneNumberIsRefusedBeforeSubmitting() {
        // With the table empty, the screen opens with the empty form.
        TeacherAuthenticationActivity activity = Robolectric.buildActivity(TeacherAuthenticationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText("李明");
        ((EditText) activity.findViewById(R.id.school_et)).setText("第一中学");
        ((EditText) activity.findViewById(R.id.subject_et)).setText("数学");
        ((EditText) activity.findViewById(R.id.tell_et)).setText("12345");
        click(activity.findViewById(R.id.tvRight));
        assertEquals(activity.getString(R.string.not_number_phone), ShadowToast.getTextOfLatestToast());
        // An empty table shows the request was refused on the device and never sent.
        assertEquals(0, server.Store.table("teacherverify").size());
    }

    /** The row of a list that shows the text, or null. */
    private static android.view.View row(android.support.v7.widget.RecyclerView list, String text) {
        // Only laid-out children are searched. The first child whose tv_name equals the text is
        // returned, and null if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRequestWithSubjectAndPhotoGoesIntoReview() throws Exception {
        // the seeded subjects
        TeacherAuthenticationActivity activity = Robolectric.buildActivity(TeacherAuthenticationActivity.class).setup().get();
        TextView upload = activity.findViewById(R.id.tv_uploading);
        assertEquals("上传照片", upload.getText().toString()); // never applied: the form is open
        // Tapping the subject row records an intent for the picker screen. The picker is then
        // built from that intent.
        ShellTests.tapOn(activity.findViewById(R.id.rl_select_subject));
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        SelectSubjectResourceActivity picker = Robolectric.buildActivity(SelectSubjectResourceActivity.class, pick).setup().get();
        android.support.v7.widget.RecyclerView list = picker.findViewById(R.id.recyclerView);
        await(() -> row(list, "临床医学") != null);
        // The child subject may already be showing. The parent row is clicked only when it is not,
        // to expand it.
        if (row(list, "内科学") == null) {
            click(row(list, "临床医学"));
        }
        await(() -> row(list, "内科学") != null);
        click(row(list, "内科学"));
        click(picker.findViewById(R.id.button_commit));
        // The picker's result intent is fed back as if the picker had returned. The selected
        // subject label then joins the parent and child with a hyphen.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        assertEquals("临床医学-内科学", ((TextView) activity.findViewById(R.id.tv_select_subject_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.name_edit)).setText("李明");
        ((EditText) activity.findViewById(R.id.school_et)).setText("第一中学");
        ShellTests.tapOn(activity.findViewById(R.id.subject_et));
        ((EditText) activity.findViewById(R.id.subject_et)).setText("内科学");
        ShellTests.tapOn(activity.findViewById(R.id.tell_et));
        ((EditText) activity.findViewById(R.id.tell_et)).setText("13800000001");
        // the photo: taken, then cropped to the file the screen names
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShellTests.tapOn(upload);
        // The screen expects the cropped photo at the path built from APP_NAME, "_crop_" and the
        // screen's DATE. Writing a file there stands in for the crop step.
        String photo = new com.obnerio.mine.mvp.authentication.AuthenticationPresenter()
                .createImagePath(TeacherAuthenticationActivity.APP_NAME + "_crop_" + activity.DATE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 40×30 PNG is enough for the screen to load and show as the photo.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calling onActivityResult with UCrop's request code makes the screen pick up the file
        // written above.
        activity.onActivityResult(com.yalantis.ucrop.UCrop.REQUEST_CROP, android.app.Activity.RESULT_OK, new android.content.Intent());
        await(() -> activity.findViewById(R.id.iv_authentication).getVisibility() == android.view.View.VISIBLE);

        ShellTests.tapOn(activity.findViewById(R.id.tvRight));
        TextView tip = activity.findViewById(R.id.tv_auditing_tip);
        // The auditing tip shows once the server has accepted the request.
        await(() -> activity.getString(R.string.auditing).equals(tip.getText().toString()));
        // The table was cleared, so the sent request is the only row.
        JsonObject request = server.Store.table("teacherverify").get(0);
        assertEquals("1101", request.get("code").getAsString());
        assertEquals("李明", request.get("name").getAsString());
    }
}
