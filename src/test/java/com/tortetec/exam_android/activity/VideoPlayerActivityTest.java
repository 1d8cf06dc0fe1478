/*
 * Both tests reach the player the same way, in openVideo: the favourites list, then the question's
 * detail page, then a ClickableSpan in its title, then the intent that the click starts. The
 * seeded question's name holds an img tag with video-id "v7". The first test adds a videos row
 * with that id and a url, and expects playback with the buffering indicator hidden. The second
 * leaves videos empty and expects the player to close with a failure toast.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.dolit.media.player.widget.DolitVideoView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S13: a question's video picture opens the player, which plays what the server gives for the video, or closes when it has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Clearing videos is what makes the second test's lookup miss; the first test adds its v7
        // row itself.
        ExamTests.clear("questionCollect", "videos");
        // The video-id "v7" here must equal the id of the videos row the first test adds.
        ExamTests.row("questionCollect", "{id:'c1',userId:'10001',questionId:'q7',typeId:'t1',type:'Choice',questionModelName:'单选题',"
                + "name:'看视频作答<img src=\"http://exam-host.example/v.png\" video-id=\"v7\"/>',choiceList:['2','4'],answer:['B']}");
    }

    /** The player as a tap on the video picture of a favourite question opens it. */
    private VideoPlayerActivity openVideo() throws Exception {
        TestCollectionActivity list = Robolectric.buildActivity(TestCollectionActivity.class, new Intent().putExtra("typeId", "t1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Gives the list a fixed 480 by 800 size so that layout can place rows without a real
        // screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        await(() -> {
            // Layout is repeated on every poll, so rows that arrive after the data loads still get
            // laid out.
            rows.layout(0, 0, 480, 800);
            return rows.getChildCount() > 0;
        });
        rows.getChildAt(0).performClick();
        TestDetailActivity page = Robolectric.buildActivity(TestDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.exam_title);
        // Waits until the title holds at least one ClickableSpan; the test then clicks the first
        // one as a user tap would.
        await(() -> title.getText() instanceof Spanned && ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class).length > 0);
        ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
        // The span's click is expected to start the player; that intent is what the player is
        // built from.
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
    }

    @Test
    public void theVideoPlaysFromTheServersAddress() throws Exception {
        ExamTests.row("videos", "{id:'v7',url:'http://media.example/v7.mp4'}");
        VideoPlayerActivity player = openVideo();
        DolitVideoView video = player.findViewById(R.id.video_view);
        View buffering = player.findViewById(R.id.buffering_indicator);
        // Both conditions must hold together: playing alone could still show the buffering
        // indicator.
        await(() -> video.isPlaying() && buffering.getVisibility() == View.GONE);
        assertFalse(player.isFinishing());
    }

    @Test
    public void aVideoTheServerLacksClosesThePlayer() throws Exception {
        VideoPlayerActivity player = openVideo();
        // The player finishing is the signal that the lookup failed.
        await(player::isFinishing);
        assertEquals("获取视频失败， 请重试", ShadowToast.getTextOfLatestToast());
    }
}
