/*
 * Shows a given view as a small draggable overlay window through the system WindowManager and
 * removes it again on request. showFloatingWindowView must run first: it stores the view, the
 * window manager and the layout parameters in fields that both the touch listener and dismiss
 * read. While the view is dragged, the listener shifts those same parameters by each move delta
 * and pushes them back to the window manager. Once the finger has travelled at least 5 px, it
 * consumes touches so that a drag is not also treated as a tap.
 */
package com.obnerio.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.dolit.media.player.utils.DisplayUtil;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;

/*
* 浮动窗口
* */
public class FloatingWindow {

    private WindowManager.LayoutParams mFloatParams;
    private WindowManager mWindowManager;
    private View mShowView;

    public void showFloatingWindowView(Context context, View innerLayout) {
        mShowView = innerLayout;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatParams = getParams();
        mShowView.setOnTouchListener(new FloatViewMoveListener());
        mWindowManager.addView(mShowView, mFloatParams);
    }


    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not-focusable and not-touch-modal let key input and touches outside the overlay reach
        // the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        params.format = PixelFormat.TRANSLUCENT;
        params.width = DisplayUtil.dip2px(BaseApplication.getApplication().getApplicationContext(), 180);
        params.height = DisplayUtil.dip2px(BaseApplication.getApplication().getApplicationContext(), 135);
        params.gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity these are offsets from the top-left corner; x is derived from
        // SCREEN_HEIGHT and y from SCREEN_WIDTH, so if 210 dp converts to 420 px and SCREEN_HEIGHT
        // is 1920, x starts at 1500.
        params.x = DeviceUtil.SCREEN_HEIGHT - DisplayUtil.dip2px(BaseApplication.getApplication().getApplicationContext(), 210);
        params.y = DeviceUtil.SCREEN_WIDTH - DisplayUtil.dip2px(BaseApplication.getApplication().getApplicationContext(), 145);
        return params;
    }


    private class FloatViewMoveListener implements View.OnTouchListener {
        private boolean isMove;
        private int mStartX;
        private int mStartY;
        private int mTouchStartX;
        private int mTouchStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used both to tell a tap from a drag and to
                    // move the window.
                    int startX = (int) event.getRawX();
                    int startY = (int) event.getRawY();
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = startX;
                    mStartY = startY;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int mTouchCurrentX = (int) event.getRawX();
                    int mTouchCurrentY = (int) event.getRawY();
                    // Each move adds only the delta since the previous event, and the reference
                    // point is reset below, so a 10 px drag reported as two 5 px steps moves the
                    // window 10 px, not 15.
                    mFloatParams.x += mTouchCurrentX - mTouchStartX;
                    mFloatParams.y += mTouchCurrentY - mTouchStartY;
                    int statusBarHeight = DisplayUtil.getStatusBarHeight(v.getContext());
                    // Only x is clamped, to no less than the status bar height; y is left
                    // unbounded.
                    if (mFloatParams.x < statusBarHeight) {
                        mFloatParams.x = statusBarHeight;
                    }
                    mWindowManager.updateViewLayout(mShowView, mFloatParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    // Distance is measured from the down point, not the last event: after a down
                    // at x=100, a move to 103 keeps isMove false while 106 sets it, and it stays
                    // true until the next down.
                    float moveX = currentX - mStartX;
                    float moveY = currentY - mStartY;
                    if (Math.abs(moveX) >= 5 || Math.abs(moveY) >= 5) {
                        isMove = true;
                    }
                    break;
            }
            // Returning false on down lets the view's own handling see the touch; after a drag,
            // the up event falls through the switch and returns true, consuming it.
            return isMove;
        }
    }

    public void dismiss() {
        if (mWindowManager != null && mShowView != null) {
            // Checking attachment makes a repeated dismiss do nothing, since the fields are never
            // cleared.
            if (mShowView.isAttachedToWindow()) {
                mWindowManager.removeView(mShowView);

            }
        }
    }
}
