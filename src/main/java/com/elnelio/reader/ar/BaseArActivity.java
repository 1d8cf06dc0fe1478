/*
 * Hosts the app-wide Unity player, kept by BaseApplication, inside a full-screen frame. It relays
 * lifecycle, memory, configuration, focus and input events to that player. A view can have only
 * one parent, so the player is moved out of any earlier frame in onCreate and reclaimed in
 * onResume if another activity took it meanwhile. Each time it is attached,
 * UnityPlayer.currentActivity is pointed at this activity.
 */
package com.elnelio.reader.ar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elnelio.BaseApplication;
import com.unity3d.player.UnityPlayer;

public class BaseArActivity extends AppCompatActivity {

    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        super.onCreate(savedInstanceState);

        // Opaque 32-bit surface format for the player's rendering.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        BaseApplication.getInstance().getmUnityPlayer();

        UnityPlayer.currentActivity = this;

        // The player is detached from its previous frame first, because adding a view that still
        // has a parent throws IllegalStateException. Only a FrameLayout parent is checked here.
        if (BaseApplication.getInstance().getmUnityPlayer() != null && BaseApplication.getInstance().getmUnityPlayer().getParent() != null && (BaseApplication.getInstance().getmUnityPlayer().getParent() instanceof FrameLayout)) {
            ((FrameLayout) BaseApplication.getInstance().getmUnityPlayer().getParent()).removeView(BaseApplication.getInstance().getmUnityPlayer());
        }
        frameLayout = new FrameLayout(this);
        //创建一个现实的边界模式，刚好填充父容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.addView(BaseApplication.getInstance().getmUnityPlayer());
        setContentView(frameLayout);
        // Gives the player input focus once it is on screen.
        BaseApplication.getInstance().getmUnityPlayer().requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only updates what getIntent() returns; the player is not told about the new intent here.
        setIntent(intent);
    }

    // Detach and pause Unity
    @Override
    protected void onDestroy ()
    {
        // Frees the shared player for the next activity. It is paused, not destroyed, because
        // other activities reuse it. If another activity already holds it, it is left alone.
        if (BaseApplication.getInstance().getmUnityPlayer().getParent() == frameLayout) {
            frameLayout.removeAllViews();
            BaseApplication.getInstance().getmUnityPlayer().pause();
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        // Runs on every pause, so the shared player stops whenever this activity leaves the
        // foreground.
        BaseApplication.getInstance().getmUnityPlayer().pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        UnityPlayer player = BaseApplication.getInstance().getmUnityPlayer();
        // Another activity may have taken the shared player while this one was in the background.
        if (player.getParent() != frameLayout) {
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            // Attached only after the old parent has let go of it, so addView does not break the
            // one-parent rule.
            frameLayout.addView(player);
            UnityPlayer.currentActivity = this;
            player.requestFocus();
        }
        // Runs on every resume, whether or not the player had to be reclaimed.
        player.resume();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        BaseApplication.getInstance().getmUnityPlayer().lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            BaseApplication.getInstance().getmUnityPlayer().lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        BaseApplication.getInstance().getmUnityPlayer().configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        BaseApplication.getInstance().getmUnityPlayer().windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events go straight to the player. All other key events take normal
        // dispatch, which reaches onKeyDown and onKeyUp below.
        if(event.getAction() == KeyEvent.ACTION_MULTIPLE){
            return  BaseApplication.getInstance().getmUnityPlayer().injectEvent(event);
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The player's return value decides whether the event counts as handled.
        return  BaseApplication.getInstance().getmUnityPlayer().injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return  BaseApplication.getInstance().getmUnityPlayer().injectEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return  BaseApplication.getInstance().getmUnityPlayer().injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return  BaseApplication.getInstance().getmUnityPlayer().injectEvent(event);
    }
}
