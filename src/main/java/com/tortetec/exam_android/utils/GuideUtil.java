/*
 * Shows a drawable resource as a full-screen image overlay on an activity's window. initGuide
 * builds the ImageView and posts message 1; the main-thread handler adds that view to the window
 * manager one second later. A tap removes the overlay, and its detach clears the stored view,
 * window manager and context. The singleton's isFirst flag gates initGuide, and callers turn it
 * off with setFirst to stop further overlays.
 */
package com.tortetec.exam_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tortetec.exam_android.R;

/**
 * 引导图浮层
 */
public class GuideUtil {

    private static GuideUtil instance;
    private WindowManager windowManager;
    private ImageView imgView;
    /**
     * Static, so the activity passed to initGuide stays referenced until its overlay detaches; the
     * handler reads it for the screen size.
     */
    private static Context mContext;
    private boolean isFirst = true;

    public static GuideUtil getInstance() {
        // Takes the lock on every call, not only the first, before lazily creating the single
        // instance.
        synchronized (GuideUtil.class) {
            if (instance == null) {
                instance = new GuideUtil();
            }
        }
        return instance;
    }

    private GuideUtil() {

    }

    /**
     * Does nothing once isFirst is false. Only setFirst changes that flag, so every call before
     * then builds a new view and schedules its add, replacing an add still pending.
     */
    public void initGuide(Activity context, int show) {
        if (!isFirst) {
            return;
        }
        handler.removeMessages(1);
        mContext = context;
        windowManager = ((Activity) context).getWindowManager();
        imgView = new ImageView(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(layoutParams);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(show);
        // The one-second delay starts here, but the handler reads imgView, windowManager and
        // mContext when it fires, not at this point.
        handler.sendEmptyMessageDelayed(1, 1000);
        // A tap on the overlay removes that overlay from the window manager it was built for.
        WindowManager wm = windowManager;
        imgView.setOnClickListener(v -> wm.removeView(v));
        imgView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the current overlay clears the shared fields. An older view that detaches
                // after a newer initGuide leaves the newer view's state intact.
                if (imgView == v) {
                    imgView = null;
                    windowManager = null;
                    mContext = null;
                }
            }
        });
    }

    /**
     * Bound to the main looper, so addView runs on the UI thread whichever thread posted message
     * 1.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // 类型
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 应用内类型,重要
                params.format = PixelFormat.RGBA_8888; // 支持透明
                // 左上角对齐
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // The window size comes from the screen, not from the MATCH_PARENT params set on
                // the view itself.
                params.width = ScreenUtils.getScreenWidth(mContext);
                params.height = ScreenUtils.getScreenHeight(mContext);
                params.windowAnimations = R.style.view_anim;
                windowManager.addView(imgView, params);
            }
        }
    };

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
