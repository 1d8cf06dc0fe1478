// Stand-in for the Unity engine host (com.unity3d.player), an engine no registry serves here: a plain view that
// shows nothing, takes the host's lifecycle calls and drops the messages sent to the scene.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Sends a message to a scene object: there is no scene here. */
    public static void UnitySendMessage(String gameObject, String method, String parameter) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No input is handled. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /** Called when the engine shuts its process down. */
    protected void kill() {
    }
}
