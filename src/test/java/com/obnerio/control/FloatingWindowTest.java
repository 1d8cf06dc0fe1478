package com.obnerio.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnelio.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PPT reader's floating video window: a finger drags it across the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FloatingWindowTest {

    /** The window follows the finger, so the touch stays at the same place in the view while the screen place moves. */
    private static MotionEvent touch(int action, float rawX) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, 50, 0);
        event.setLocation(20, 20);
        return event;
    }

    @Test
    public void draggingTheWindowIsNoTap() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        View window = new View(reader);
        int[] taps = {0};
        window.setOnClickListener(v -> taps[0]++);
        new FloatingWindow().showFloatingWindowView(reader, window);
        shadowOf(Looper.getMainLooper()).idle();

        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 220));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, taps[0]);
    }
}
