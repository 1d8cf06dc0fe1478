/*
 * A FrameLayout that holds a content view at index 0 and an optional menu view above it. Opening
 * the menu only makes it visible and brings it to the front. The menu is laid out full size, less
 * the behind offset as a right margin, so that much of the content stays in view beside it. Open
 * and close listeners fire only when the state really changes, and the menu's visibility is the
 * only open or closed state.
 */
package com.rw.learning.zengzhi.slidingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A content view with a menu behind it (the reader's catalogue). The menu opens over the content
 * from the left, leaving the behind offset of the content visible, and closes again.
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Touch modes for setTouchModeAbove; this class only stores and returns the value.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View content;
    private View menu;
    private int behindOffset;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        // Replacing the content removes the old view first, and index 0 keeps the content beneath
        // the menu.
        if (content != null) removeView(content);
        content = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return content;
    }

    public void setMenu(View view) {
        if (menu != null) removeView(menu);
        menu = view;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin is the behind offset, so a 60 px offset on a 480 px wide layout leaves
        // the menu 420 px wide, with 60 px of content showing.
        lp.rightMargin = behindOffset;
        // A new menu starts hidden, so isMenuShowing stays false until showMenu.
        view.setVisibility(GONE);
        addView(view, lp);
    }

    public View getMenu() {
        return menu;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        // Changing the offset after the menu is set updates its margin in place and asks for a new
        // layout.
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
            menu.requestLayout();
        }
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
        Drawable shadow = ContextCompat.getDrawable(getContext(), resId);
        // The shadow becomes the menu's background only when a menu exists and has no background
        // yet, so it takes effect only when it is set after setMenu.
        if (menu != null && menu.getBackground() == null) menu.setBackground(shadow);
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        // Returning early when the menu is already showing keeps onOpen from firing twice.
        if (menu == null || isMenuShowing()) return;
        menu.setVisibility(VISIBLE);
        // bringToFront keeps the menu drawn above the content.
        menu.bringToFront();
        if (openListener != null) openListener.onOpen();
    }

    /**
     * There is only one menu here, so the secondary menu is the same one.
     */
    public void showSecondaryMenu() {
        showMenu();
    }

    public void showContent() {
        // Closing a menu that is absent or not showing does nothing and fires no listener.
        if (!isMenuShowing()) return;
        menu.setVisibility(GONE);
        if (closeListener != null) closeListener.onClose();
    }

    public void toggle() {
        if (isMenuShowing()) showContent();
        else showMenu();
    }
}
