/*
 * Drives a student from the identity check into the exam answer screen and checks that a photo
 * returned by the camera screen ends up in the essay editor. setUp stores one exam row whose
 * window runs an hour either side of now, and one essay question kept locally under a fresh
 * sitting id. The test launches identity verification, starts the exam and taps insert-image on
 * the essay fragment. It then hands a photo path back as the camera result, fires the editor's
 * page-finished callback and waits for the editor's script to carry an upload address.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.ExamRespondActivity;
import com.tortetec.exam_android.activity.IdentityVerifyActivity;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Codes;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.module.camera.TakePhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** S2: the photo the camera screen hands back is uploaded to the server and shown in the essay answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamRespondEssayFragmentTest {
    private static final long HOUR = 3600_000L;
    private String sitting;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("exams");
        // nanoTime gives each run its own sitting id, so questions stored under it never mix with
        // rows left by earlier runs.
        sitting = "p" + System.nanoTime();
        long now = System.currentTimeMillis();
        // The start and end stamps put now inside the window; for example, with now at 10:00 the
        // exam runs from 09:00 to 11:00.
        ExamTests.row("exams", "{id:'e3',name:'病例分析',paperId:'p3',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "openCut:0,startTimeStamp:" + (now - HOUR) + ",endTimeStamp:" + (now + HOUR) + "}");
        Subject q = new Subject();
        q.id = "q9";
        q.name = "写出诊断依据";
        q.type = "Essay";
        q.questionModelName = "问答题";
        // Stored under the sitting id, the same value the row carries as examStudentId and the
        // launch passes on.
        new SubjectService().insert(Collections.singletonList(q), sitting);
    }

    @Test
    public void aPhotoGoesIntoTheAnswer() throws Exception {
        long now = System.currentTimeMillis();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Passes the same window, exam id, paper id and sitting as the stored row, so the answer
        // screen and the row describe one exam.
        IdentityVerifyActivity.launch(from, now - HOUR, now + HOUR, "", "李明", "student", "护理一班", "病例分析", "e3",
                "e3_p3", sitting, 0, "p3", 0, "10", "1", "内科", 0);
        IdentityVerifyActivity identity = Robolectric.buildActivity(IdentityVerifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The start button becomes clickable only after work that finishes asynchronously, so the
        // test polls before clicking.
        await(() -> identity.findViewById(R.id.tv_start_exam).isClickable());
        identity.findViewById(R.id.tv_start_exam).performClick();
        ExamRespondActivity page = Robolectric.buildActivity(ExamRespondActivity.class,
                shadowOf(identity).getNextStartedActivity()).setup().get();
        // The essay fragment is attached and its view built after setup returns, so both must
        // exist before the test can tap inside it.
        await(() -> essay(page) != null && essay(page).getView() != null);

        essay(page).getView().findViewById(R.id.action_insert_image).performClick();
        // Tapping insert-image must start the camera screen for a result; its intent is reused
        // below to route the result back.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());

        // A real temp file with a few bytes, so the returned path points at something that exists
        // and can be uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The path goes in the extra key the camera screen answers with, under the result code
        // Codes builds for a successful return.
        shadowOf(page).receiveResult(camera.intent, Codes.ExamAttachedFunction.ok(Codes.ExamAttachedFunction.defaultResultCode()),
                new Intent().putExtra("TakePhotoActivity.Result", photo.getPath()));
        android.webkit.WebView editor = essay(page).getView().findViewById(R.id.editor);
        // Robolectric's WebView loads no page by itself, so the callback is fired by hand.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/richeditor/"); // the page has loaded
        // Evaluated script may escape slashes as \/, so they are unescaped before looking for the
        // upload path.
        await(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).replace("\\/", "/").contains("http://files.example/exam/upload/"));
    }

    /**
     * Returns the first essay fragment in the manager, or null while none is attached yet; the
     * awaits above rely on that null.
     */
    private static ExamRespondEssayFragment essay(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamRespondEssayFragment) {
                return (ExamRespondEssayFragment) f;
            }
        }
        return null;
    }
}
