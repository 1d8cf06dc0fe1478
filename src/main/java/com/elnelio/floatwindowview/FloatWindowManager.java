/*
 * Shows and removes two overlay windows, a FloatWindowView and an ARFloatWindowView, held in
 * static fields so that a show call does nothing while its view exists. Showing reads the saved
 * position from PreferenceUtil, builds top-left-anchored, non-focusable layout params and adds the
 * view through the WindowManager. Removing first saves the position fields, then stops the view's
 * animation and detaches it. initIgnoreView links the two shown views so that docking one does not
 * leave it on top of the other, using getViewLocation and inRangeOfPoint.
 */
package com.elnelio.floatwindowview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.unity.PreferenceUtil;
import com.elnelio.unity.Utils2_1;
import com.obnerio.reader.R;

public class FloatWindowManager {

    /**
     * 用于控制圆形的FloatWindowView的视图
     */
    private static FloatWindowView mFloatWindowView;
    private static ARFloatWindowView mFloatArWindowView;

    /**
     * mFloatWindowView的上次固定的位置横坐标
     */
    public static int mLastPosX;
    /**
     * mFloatWindowView的上次固定的位置纵坐标
     */
    public static int mLastPosY;

    /**
     * Written by ARFloatWindowView on drag moves and dock ends, and saved by removeArFloatWindow.
     */
    public static int mArLastPosX;
    public static int mArLastPosY;
    /**
     * Loaded on first start and reused for every later start.
     */
    private static Animation mFloatWindowViewAnimation;

    public interface onFloatWindowViewClickedListener {
        void onFloatWindowViewClicked();
    }

    /**
     * The default position is the right edge at two thirds of the screen height, e.g. y 1280 on a
     * 1920-pixel screen. The width and height come from statics that the view's constructor fills,
     * so they are read only after it is built.
     */
    public static void showFloatWindow(Context context, onFloatWindowViewClickedListener onFloatWindowViewClickedListener) {
        if (mFloatWindowView != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        mFloatWindowView = new FloatWindowView(context);
        mFloatWindowView.setFloatWindowViewClickListener(onFloatWindowViewClickedListener);
        mFloatWindowView.getFloatMenuImage().setImageResource(R.drawable.saoma_move);
        mLastPosX = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("float_window_x", DeviceUtil.SCREEN_WIDTH);
        mLastPosY = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("float_window_y", DeviceUtil.SCREEN_HEIGHT * 4 / 6);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath; not touch modal, so touches
        // outside the button reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角
        params.width = FloatWindowView.viewWidth;
        params.height = FloatWindowView.viewHeight;
        params.x = mLastPosX;
        params.y = mLastPosY;
        // Failures are only logged. The static reference is cleared, so a later show call
        // tries again.
        try {
            // The view gets the params before addView, so its first drag writes into the same
            // object the window uses.
            mFloatWindowView.setParams(params);
            windowManager.addView(mFloatWindowView, params);
        }catch (Exception e){
            e.printStackTrace();
            mFloatWindowView = null;
        }

    }

    /**
     * Follows the same steps as showFloatWindow, with the AR image, its own preference keys and a
     * default x of 0, the left edge.
     */
    public static void showArFloatWindow(Context context, onFloatWindowViewClickedListener onFloatWindowViewClickedListener) {
        if (mFloatArWindowView != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        mFloatArWindowView = new ARFloatWindowView(context);
        mFloatArWindowView.setFloatWindowViewClickListener(onFloatWindowViewClickedListener);
        mFloatArWindowView.getFloatMenuImage().setImageResource(R.drawable.icon_ar);
        mArLastPosX = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("ar_float_window_x", 0);
        mArLastPosY = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("ar_float_window_y", DeviceUtil.SCREEN_HEIGHT * 4 / 6);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角
        params.width = FloatWindowView.viewWidth;
        params.height = FloatWindowView.viewHeight;
        params.x = mArLastPosX;
        params.y = mArLastPosY;
        try {
            mFloatArWindowView.setParams(params);
            windowManager.addView(mFloatArWindowView, params);
        }catch (Exception e){
            e.printStackTrace();
            mFloatArWindowView = null;
        }

    }
    
    /**
     * Does nothing unless both windows are shown; a newly built ARFloatWindowView has no ignore
     * view until this runs again.
     */
    public static void initIgnoreView(){
        if (mFloatArWindowView != null && mFloatWindowView != null){
            mFloatArWindowView.setIgnoreView(mFloatWindowView);
            mFloatWindowView.setIgnoreView(mFloatArWindowView);
        }
    }

    /**
     * Saves the last position unless it is exactly (0, 0), in which case the value saved before is
     * kept. It then detaches the view and clears the field, so a later show builds a new one.
     */
    public static void removeFloatWindow(Context context) {
        if (mFloatWindowView != null) {
            if (mLastPosX != 0 || mLastPosY != 0) {
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("float_window_x", mLastPosX);
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("float_window_y", mLastPosY);
            }
            removeFloatWindow(context, mFloatWindowView);
            mFloatWindowView = null;
        }
    }

    /**
     * Uses the same (0, 0) rule as removeFloatWindow, with the AR keys.
     */
    public static void removeArFloatWindow(Context context) {
        if (mFloatArWindowView != null) {
            if (mArLastPosX != 0 || mArLastPosY != 0) {
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("ar_float_window_x", mArLastPosX);
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putInt("ar_float_window_y", mArLastPosY);
            }
            removeFloatWindow(context, mFloatArWindowView);
            mFloatArWindowView = null;
        }
    }

    /**
     * Any failure, such as a view that is not attached, is printed and ignored.
     */
    private static void removeFloatWindow(Context context, FloatWindowView windowView) {
        if (windowView != null) {
            try {
                WindowManager windowManager = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
                mFloatWindowView.stopAnimation();
                windowManager.removeView(mFloatWindowView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static void removeFloatWindow(Context context, ARFloatWindowView windowView) {
        if (windowView != null) {
            try {
                WindowManager windowManager = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
                windowView.stopAnimation();
                windowManager.removeView(windowView);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the cached animation on the button image; without a context or a shown view it
     * returns silently.
     */
    public static void startFloatWindowAnimation(Context context) {
        if (context == null) {
            return;
        }
        if (mFloatWindowView == null || mFloatWindowView.getFloatMenuImage() == null) {
            return;
        }
        if (mFloatWindowViewAnimation == null) {
            mFloatWindowViewAnimation = AnimationUtils.loadAnimation(context, R.anim.actity_main_refresh_btn_progressdialog_img_anim);
        }
        mFloatWindowView.getFloatMenuImage().startAnimation(mFloatWindowViewAnimation);
    }

    /**
     * Clears the image's animation but keeps the cached Animation for the next start.
     */
    public static void stopFloatWindowAnimation(Context context) {
        if (context == null) {
            return;
        }
        if (mFloatWindowView == null || mFloatWindowView.getFloatMenuImage() == null) {
            return;
        }
        mFloatWindowView.getFloatMenuImage().clearAnimation();
    }

    /**
     * Returns the view's top-left corner in screen coordinates as {x, y}, which include the status
     * bar area.
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 判断两个可视元素是否处于指定容差值的范围内。
     *
     * @param fromX 元素1坐标X
     * @param fromY 元素1坐标Y
     * @param toX 元素2坐标X
     * @param toY 元素2坐标Y
     * @return 是否处于容差范围内
     */
    public static boolean inRangeOfPoint(int fromX, int fromY, int toX, int toY) {
        /**
         * 容差值
         */
        final int mRange = DeviceUtil.dip2px(Utils2_1.isPad()?60:40);
        // 判断起始点横坐标是否处于目标元素横坐标加减容差值的范围内
        boolean fromXRange = !(fromX < toX && fromX + mRange < toX) && fromX <= toX + mRange;
        // 判断起始点纵坐标是否处于目标元素纵坐标加减容差值的范围内
        boolean fromYRange = !(fromY < toY && fromY + mRange < toY) && fromY <= toY + mRange;
        /**
         * 任一坐标超出容差范围，则不在范围内
         */
        if (!fromXRange || !fromYRange) {
            // Both checks together mean toX - mRange <= fromX <= toX + mRange, and the same for y.
            // E.g. on a phone at density 3, mRange is 120, so fromY 500 against toY 700 fails
            // because 500 + 120 < 700.
            return false;
        }
        Log.d("inRangeOfView" , "range:true");
        return true;
    }
}
