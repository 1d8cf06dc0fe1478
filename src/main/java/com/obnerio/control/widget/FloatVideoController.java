/*
 * Wraps the player's media controller so that a tap on its full-screen button calls whichever
 * listener was set last, while taps on the speed button do nothing.
 */
package com.obnerio.control.widget;

import android.content.Context;
import android.view.View;

import cn.dolit.media.player.widget.MediaController;

/** The controls of the floating video window; its full-screen button goes to the listener. */
public class FloatVideoController extends MediaController {

    public interface OnFullScreenListener {
        void onFullScreen();
    }

    /**
     * Stays null until setOnFullScreenListener is called, and a tap before then is dropped.
     */
    private OnFullScreenListener onFullScreenListener;

    public FloatVideoController(Context context) {
        super(context);
        setCallback(new IMediaControllerCallback() {
            @Override
            public void handleMediaControllerFullScreenClick(View view) {
                // The field is read when the tap happens, so a listener set after construction
                // still receives it.
                if (onFullScreenListener != null) {
                    onFullScreenListener.onFullScreen();
                }
            }

            @Override
            public void handleMediaControllerSpeedClick(String speed) {
            }
        });
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.onFullScreenListener = listener;
    }
}
