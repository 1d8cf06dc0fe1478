/*
 * Starts VideoPlayerActivity with videoPath and videoName extras and checks four outcomes. An
 * existing file plays. An empty path shows a toast and finishes. A missing file finishes with
 * RESULT_OK and a seekTo result. A rebuild keeps the playback position. Files come from a
 * TemporaryFolder rule, so each test gets fresh paths, and the missing file is a name that is
 * never created.
 */
package com.obnerio.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.dolit.media.player.widget.VideoView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The video player of the PPT and course screens, on a downloaded video file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * After setup, one idle of the main looper runs the posted start-up work before the caller
     * checks the player.
     */
    private static VideoPlayerActivity play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", path).putExtra("videoName", "第一课");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheDownloadedVideo() throws Exception {
        // The file exists but is empty, and the assertion checks only the player's playing state.
        VideoPlayerActivity activity = play(dir.newFile("1.mp4").getPath());
        assertTrue(((VideoView) activity.findViewById(R.id.video_view)).isPlaying());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVideoWithoutAPathDoesNotOpen() {
        VideoPlayerActivity activity = play("");
        assertEquals("打开失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThatFailsToPlayStillReturnsThePosition() {
        // This file is never created, so playback fails.
        VideoPlayerActivity activity = play(new File(dir.getRoot(), "gone.mp4").getPath());
        assertTrue(activity.isFinishing());
        // Even after the failure, the result is RESULT_OK and carries a seekTo extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("seekTo"));
    }

    @Test
    public void turningToFullScreenGoesOnFromTheCurrentPosition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", dir.newFile("2.mp4").getPath()).putExtra("videoName", "第一课");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ((VideoView) player.get().findViewById(R.id.video_view)).seekTo(5000);
        // recreate acts out a turn of the device by destroying the activity and rebuilding it with
        // its saved state.
        player.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((VideoView) player.get().findViewById(R.id.video_view)).getCurrentPosition() >= 5000);
    }
}
