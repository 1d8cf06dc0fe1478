/*
 * Drives the soft keyboard through the system InputMethodManager and detects it from layout
 * changes. The show, hide and toggle calls each fetch the manager and skip the call when it is
 * missing. observeSoftKeyboard hands back its listener, and the caller must pass that same object
 * to removeSoftKeyboardObserver to stop the reports.
 */
package com.elnelio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and tells a screen when it opens or closes.
 */
public class KeyboardUtils {

    /** Told the keyboard's height and whether it shows, each time that changes. */
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first, since the input method shows input for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Watches the activity's visible frame: more than a quarter of the screen hidden at the bottom
     * means the keyboard shows. Returns the watcher for removeSoftKeyboardObserver.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener watcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting at -1 makes the first layout pass always report, even when the keyboard is
            // hidden.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decor.getWindowVisibleDisplayFrame(frame);
                // The part of the root view below the visible frame counts as the keyboard. With a
                // 2000 px root and a frame bottom of 1200, the height is 800, which is above 500
                // and so reads as shown. A 120 px strip is reported with visible false.
                int height = decor.getRootView().getHeight() - frame.bottom;
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftKeyBoardChange(height, height > decor.getRootView().getHeight() / 4);
                }
            }
        };
        // The same object is returned so the caller can remove exactly this listener later.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener watcher) {
        if (activity != null && watcher != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
    }
}
