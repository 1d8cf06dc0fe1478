/*
 * Detects soft keyboard changes by watching global layout passes of the activity's decor view and
 * comparing the visible window frame with the space below its top. observeSoftKeyboard registers a
 * listener that keeps its last state and reports only changes. The returned listener must be
 * handed to removeSoftKeyboardObserver to stop it.
 */
package com.tortetec.exam_android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @方法描述： 监听软键盘弹起与隐藏的监听类
 */

public class SoftKeyBoardListener {

    public static  ViewTreeObserver.OnGlobalLayoutListener setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        return observeSoftKeyboard(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }

    /**
     * 观察键盘弹起与收起
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int previousKeyboardHeight = -1;
            Rect r = new Rect();
            boolean mIsShown = false;

            @Override
            public void onGlobalLayout() {
                r.setEmpty();
                decorView.getWindowVisibleDisplayFrame(r);

                // Example: with a 2000px decor view and a frame top of 50, a hidden keyboard gives
                // bottom 2000, so height 1950, dis 1950 and keyboardHeight 0; an 800px keyboard
                // gives bottom 1200, height 1150 and keyboardHeight 800.
                int height = r.bottom - r.top;
                int dis = decorView.getHeight() - r.top;
                int keyboardHeight =  dis - height;
                if (previousKeyboardHeight != keyboardHeight) {
                    // isShown is true when the frame covers more than 80% of dis (ratio 1.0 in the
                    // hidden case above, 0.59 with the keyboard), and that state is reported
                    // through keyBoardHide; mIsShown starts false, so the first hidden-keyboard
                    // layout reports keyBoardHide.
                    boolean isShown = ((double) height / dis) > 0.8;//约定值判断软键盘的弹出隐藏
                    if (isShown != mIsShown) {
                        if (isShown) {
                            listener.keyBoardHide(keyboardHeight);
                        } else {
                            listener.keyBoardShow(keyboardHeight);
                        }
                        mIsShown = isShown;
                    }
                }
                previousKeyboardHeight = dis;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }

    /**
     * 移除键盘检测
     */
    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {

        if(listener == null || activity == null){
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }

    }

}
