/*
 * Checks that tapping a homework on the homework tab opens the answering screen only when it may.
 * It opens once the release time has passed, a toast refuses it before then, a tap refused for
 * missing storage does not block later taps, and a homework not on the device is downloaded first.
 * setUp grants storage permission, mounts storage and stores one question under a fresh sitting
 * id. tapHomework seeds a task with a chosen release stamp, hosts the tab and taps its row; row
 * lays the list out at a fixed size so rows exist to click.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** S3: a homework of the homework tab opens for answering once it is released (server clock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewTab1Test {
    private String sitting;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Storage permission and a mounted card are what the tap needs; one test unmounts storage
        // to check the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ExamTests.clear("examTasks");
        // nanoTime keeps each run's sitting id distinct from questions stored earlier.
        sitting = "h" + System.nanoTime();
        Subject q = new Subject();
        q.id = "q1";
        q.name = "1+1=?";
        q.type = "Choice";
        // Stored locally under the sitting, so a released homework opens without downloading.
        new SubjectService().insert(Collections.singletonList(q), sitting);
    }

    private FragmentActivity tapHomework(long released) throws Exception {
        long now = System.currentTimeMillis();
        // releaseTimeStamp is the stamp under test; the end stamp sits an hour after now, so only
        // the release time decides.
        ExamTests.row("examTasks", "{id:'t1',name:'第一章作业',examStudentId:'" + sitting + "',userId:'10001',status:2,"
                + "questionTotal:'1',totalScore:'10',questionTypeName:'内科',releaseTime:'2026-12-17 08:00',releaseTimeStamp:'" + released + "',endTimeStamp:'" + (now + 3600_000L) + "'}");
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> row(list) != null);
        // Waits before tapping; the later tap in the storage test waits the same 700 ms.
        Thread.sleep(700);
        row(list).performClick();
        return host;
    }

    @Test
    public void aReleasedHomeworkOpensForAnswering() throws Exception {
        // Released a minute ago, so the tap must open the answering screen for this sitting.
        FragmentActivity host = tapHomework(System.currentTimeMillis() - 60_000L);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sitting, open.getStringExtra("examStudentId"));
    }

    @Test
    public void anUnreleasedHomeworkWaits() throws Exception {
        // Released an hour from now, so the tap is refused with a not-yet-time toast.
        tapHomework(System.currentTimeMillis() + 3600_000L);
        await(() -> "未到答题时间，不能开始答题！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap refused while storage is missing leaves the list taking taps: once storage is back, the homework opens. */
    @Test
    public void aTapRefusedForWantOfStorageLeavesTheListTakingTaps() throws Exception {
        // Unmounted storage makes the first tap fail with the no-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FragmentActivity host = tapHomework(System.currentTimeMillis() - 60_000L);
        await(() -> "SD卡不存在,请检查".equals(ShadowToast.getTextOfLatestToast()));
        // Storage comes back, and the same row must open the homework on the next tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.sleep(700);
        row(host.findViewById(R.id.recyclerView)).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeworkNotOnTheDeviceIsDownloadedFirst() throws Exception {
        ExamTests.seeded("examTasks");
        // Removes the seeded homework's local questions, so the tap has to download them.
        new SubjectService().delete("9011");
        // Sets up the download the tap will make.
        ExamTests.downloads();
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> row(list) != null);
        Thread.sleep(700);
        row(list).performClick();
        // The download takes time, so awaitTicking is used to wait for the next screen.
        ExamTests.awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The download stored all three of the seeded homework's questions locally.
        assertEquals(3, new SubjectService().findAll("9011").size());
    }

    /**
     * Measures and lays the list out at 480 by 800, so it creates child rows without a window.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.exam_name1) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
