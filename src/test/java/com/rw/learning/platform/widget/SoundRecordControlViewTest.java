/*
 * Checks that SoundRecordControlView, placed in a plain activity with its seconds attribute set to
 * 1, reports a recording that reaches that limit on the main thread. The callback records which
 * thread runs onCompleteRecordListener, and the other callbacks do nothing.
 */
package com.rw.learning.platform.widget;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recording control: a recording that runs to its time limit. */
@RunWith(RobolectricTestRunner.class)
public class SoundRecordControlViewTest {

    @Test
    public void aRecordingThatReachesItsLimitEndsOnTheUiThread() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The srcv0_seconds attribute is set to "1" through a built attribute set, not through a
        // layout file.
        SoundRecordControlView control = new SoundRecordControlView(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.srcv0_seconds, "1").build());
        host.setContentView(control);
        // A one-element array lets the anonymous callback hand out its thread. It stays null until
        // completion.
        Thread[] ended = new Thread[1];
        control.setCallBack(new SoundRecordControlView.CallBack() {
            @Override public void onRecordListener() { }
            @Override public void onStopRecordListener(int second) { }
            @Override public void onStartPlayListener() { }
            @Override public void onStopPlayListener(int second) { }
            @Override public void onCompleteRecordListener() { ended[0] = Thread.currentThread(); }
            @Override public void onCompletePlayListener() { }
            @Override public void onConfirmListener() { }
            @Override public void onDeleteListener() { }
        });
        control.startRecord();
        PlatformUiTests.await(() -> ended[0] != null); // the one-second limit passes
        // The threads are compared by identity, so completion reported from any thread other than
        // the main looper's fails the test.
        assertSame(Looper.getMainLooper().getThread(), ended[0]);
    }
}
