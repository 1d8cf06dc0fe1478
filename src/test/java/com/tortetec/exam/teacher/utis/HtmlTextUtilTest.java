package com.tortetec.exam.teacher.utis;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.VideoPlayerTeacherActivity;

import cn.dolit.media.player.widget.DolitVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T9: a video in a question's text plays from the address the server gives for it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class HtmlTextUtilTest {

    /**
     * Keeps the JVM name from before the class changed it, for restoreVm.
     */
    private static String vm;

    @BeforeClass
    public static void startServer() throws Exception {
        // setProperty returns the previous value. While this class runs, code that reads
        // java.vm.name sees the Android VM's name.
        vm = System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the system pick any free port, and the started server is handed to
        // pointJvmAt.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vm);
    }

    /**
     * Polls at most 200 times, each time idling the main looper by 20 ms and sleeping 20 ms, so
     * about four seconds at most. It returns quietly if the condition never holds, so callers
     * assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Shows the text the way the question pages do and taps its first picture. */
    private static Intent tapVideo(String videoId) {
        // The default picture is given as a full address. The path-only form is tried by its own
        // test.
        return tapVideo("http://exam-server.example/exam/upload/img/v.png", videoId);
    }

    private static Intent tapVideo(String src, String videoId) {
        // A plain host activity is enough: setText needs a context, and the click's intent is
        // recorded on this host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView stem = new TextView(host);
        HtmlTextUtil.setText(host, "看视频回答：<img src=\"" + src + "\" video-id=\"" + videoId + "\"/>", stem, 600);
        ((Spanned) stem.getText()).getSpans(0, stem.length(), ClickableSpan.class)[0].onClick(stem);
        // Returns the intent the span's click started, or null if none was started.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aVideoOfAQuestionPlays() throws Exception {
        // The player needs the app's manager and a signed-in user before it can ask the server for
        // the video.
        ExamManager.init(RuntimeEnvironment.getApplication());
        Const.setUserIdNew("10002");
        Intent open = tapVideo("v301");
        assertEquals(VideoPlayerTeacherActivity.class.getName(), open.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerTeacherActivity.class, open).setup().get();
        DolitVideoView video = player.findViewById(R.id.video_view);
        // The first video is one the server knows, so the player is expected to start playing.
        waitFor(video::isPlaying);
        assertTrue(video.isPlaying());

        // A video the server does not know closes the player with the app's message.
        Activity missing = Robolectric.buildActivity(VideoPlayerTeacherActivity.class, tapVideo("v999")).setup().get();
        // For the unknown video the player finishes itself, and the toast is then checked.
        waitFor(missing::isFinishing);
        assertEquals("获取视频失败， 请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    /** A video whose picture the text names by its path on the image host, as it does its other pictures, plays too. */
    @Test
    public void aVideoWhosePictureHasAPathPlays() throws Exception {
        Intent open = tapVideo("/exam/upload/img/v.png", "v301");
        assertEquals(VideoPlayerTeacherActivity.class.getName(), open.getComponent().getClassName());
        // The video id reaches the player unchanged in the video_url extra.
        assertEquals("v301", open.getStringExtra("video_url"));
    }

    /** Of two video pictures side by side, the second plays its own video. */
    @Test
    public void theSecondOfTwoVideosSideBySidePlaysItsOwn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView stem = new TextView(host);
        String video = "<img src=\"/exam/upload/img/v.png\" video-id=\"%s\"/>";
        // Both pictures sit in one text, so setText creates two clickable spans in order.
        HtmlTextUtil.setText(host, String.format(video, "v301") + String.format(video, "v302"), stem, 600);
        ((Spanned) stem.getText()).getSpans(0, stem.length(), ClickableSpan.class)[1].onClick(stem);
        // Span index 1 is the second picture, so its click must carry the second id and not the
        // first.
        assertEquals("v302", shadowOf(host).getNextStartedActivity().getStringExtra("video_url"));
    }
}
