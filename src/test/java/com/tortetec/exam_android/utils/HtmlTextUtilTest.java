/*
 * Checks that when HtmlTextUtil renders question HTML holding two video pictures side by side, a
 * tap on the second clickable span opens the video player with that picture's own video id.
 */
package com.tortetec.exam_android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tortetec.exam_android.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A question's text shows each of its pictures, and a tap on a video picture plays that video. */
@RunWith(RobolectricTestRunner.class)
public class HtmlTextUtilTest {

    @Test
    public void theSecondOfTwoVideosSideBySidePlaysItsOwn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView stem = new TextView(host);
        // The img tags point at the loopback address; the test reads only the spans and the
        // video-id attribute.
        String video = "<img src=\"http://127.0.0.1:9/v.png\" video-id=\"%s\"/>";
        // The two images differ only in video-id, v7 then v8, so if the wrong span were tapped, v7
        // would show up below.
        HtmlTextUtil.setHtmlText("看视频：" + String.format(video, "v7") + String.format(video, "v8"), stem, null, host, 600);
        ((Spanned) stem.getText()).getSpans(0, stem.length(), ClickableSpan.class)[1].onClick(stem);
        // The span tapped just before is index 1, the second image.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        // The video id itself, not a full URL, arrives in the video_url extra.
        assertEquals("v8", open.getStringExtra("video_url"));
    }
}
