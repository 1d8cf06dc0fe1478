/*
 * Keeps one floating overlay view at a time in static state, adds it to the WindowManager at a
 * saved or default position, and removes it while saving where it was last left. FloatWindowView
 * writes mLastPosX and mLastPosY as the user drags and docks it. removeFloatWindow copies them
 * into preferences, so the next showFloatWindow starts there. The animation helpers do nothing
 * until showFloatWindow has created the view.
 */
package com.rw.learning.zengzhi.floatwindowview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.Logg;

public class FloatWindowManager {
    // 浮动小窗口物体
    private static FloatWindowView mFloatWindowView;

    /**
     * Loaded on the first start and reused for every later start, even across windows that are
     * removed and shown again.
     */
    private static Animation mFloatWindowViewAnimation;

    // 记录浮动小窗口拖动松手以后的位置
    public static int mLastPosX = 0;
    /**
     * Written by FloatWindowView during drags and when docking ends; when both are zero, which is
     * also their starting value, nothing is saved on removal.
     */
    public static int mLastPosY = 0;

    /**
     * 展示浮动小窗口
     *
     * @param mContext
     *            窗口上下文
     * @param mClickListener
     *            浮动小窗口被点击事件
     */
    public static void showFloatWindow(Context mContext,
                                       FloatWindowView.onFloatWindowViewClickedListener mClickListener) {
        Logg.d("FloatWindowManager -> showFloatWindow.");
        // While a window is already shown, a second call does nothing and ignores the new listener
        // and context.
        if (mFloatWindowView == null) {
            WindowManager mWindowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);

            Logg.d("FloatWindowManager -> showFloatWindow mLastPosX : "
                    + mLastPosX);
            Logg.d("FloatWindowManager -> showFloatWindow mLastPosY : "
                    + mLastPosY);

            mFloatWindowView = new FloatWindowView(mContext);

            // 注入点击事件监听器
            mFloatWindowView
                    .setFloatWindowViewClickListener(mClickListener);

            LayoutParams floatWindowParams = new LayoutParams();
            floatWindowParams.format = PixelFormat.RGBA_8888;

            // The window never takes key focus, and touches outside its bounds pass to the windows
            // behind it.
            floatWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // 设置LayoutParams(全局变量）相关参数
            floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;

            // These static sizes are set by the FloatWindowView constructor, so they are valid
            // only after the view above has been created.
            floatWindowParams.width = FloatWindowView.viewWidth;
            floatWindowParams.height = FloatWindowView.viewHeight;

            // If nothing is saved, x falls back to 12dp left of the right edge and y to five
            // sixths down the screen. On a 1080 by 1920 screen where dip2px(12) gives 36, that is
            // x 1044 and y 1600.
            floatWindowParams.x = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("float_window_x", DeviceUtil.SCREEN_WIDTH - DeviceUtil.dip2px(12));
            floatWindowParams.y = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("float_window_y",DeviceUtil.SCREEN_HEIGHT * 5 / 6);

            try {
                // The view keeps this same params object and changes it on every drag and dock
                // step, so it is handed over before the view is added.
                mFloatWindowView.setParams(floatWindowParams);
                mWindowManager.addView(mFloatWindowView, floatWindowParams);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the field lets the next call try again, instead of treating a failed
                // add as a shown window.
                mFloatWindowView = null;
            }
        }
    }

    /**
     * 移除浮动小窗口
     *
     * @param mContext
     */
    public static void removeFloatWindow(Context mContext) {
        Logg.d("FloatWindowManager -> removeFloatWindow.");
        if (mFloatWindowView != null) {
            // A position of exactly (0, 0) is not written, so the previously saved preference
            // stays in place.
            if(mLastPosX!=0||mLastPosY!=0) {
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("float_window_x", mLastPosX);
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("float_window_y", mLastPosY);
            }
            removeFloatWindow(mContext, mFloatWindowView);
            mFloatWindowView = null;
        }
    }

    private static void removeFloatWindow(Context mContext, FloatWindowView mFloatWindowView) {
        Logg.d("FloatWindowManager -> removeFloatWindow.");
        if (mFloatWindowView != null) {
            try {
                WindowManager mWindowManager = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                // Cancels the docking animator first, so its updates stop calling updateViewLayout
                // for a view that is being detached. Any failure here is only logged.
                mFloatWindowView.stopAnimation();
                mWindowManager.removeView(mFloatWindowView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startFloatWindowAnimation(Context context) {
        if (context != null && mFloatWindowView != null
                && mFloatWindowView.getFloatMenuImage() != null) {
            if (mFloatWindowViewAnimation == null) {
                mFloatWindowViewAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.actity_main_refresh_btn_progressdialog_img_anim);
            }
            mFloatWindowView.getFloatMenuImage()
                    .startAnimation(mFloatWindowViewAnimation);
        }
    }

    public static void stopFloatWindowAnimation(Context context) {
        if (context != null && mFloatWindowView != null
                && mFloatWindowView.getFloatMenuImage() != null) {
            mFloatWindowView.getFloatMenuImage().clearAnimation();
        }
    }
}
