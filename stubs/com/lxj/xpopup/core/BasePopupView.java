// Stand-in for XPopup's BasePopupView (library not served): a full-window layer added to the activity's decor
// view over a dimmed background; its content (getImplLayoutId) sits in a container that each kind of popup
// places. Back and taps beside the content dismiss it when the options allow.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private FrameLayout container;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The popup's own layout, inflated into its container; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the container sits in the window. */
    protected FrameLayout.LayoutParams getContainerParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }

    protected FrameLayout createContainer() {
        return new FrameLayout(getContext());
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Sizes the popup to its window; kinds that must fit around system bars override it. */
    protected void applySize(boolean isLandscape) {
    }

    protected void applyFull() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null) return;
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
    }

    public void onNavigationBarChange(boolean show) {
    }

    /** Places the content once the popup is measured (attached popups place it at their anchor). */
    protected void doAttach() {
    }

    public View getPopupContentView() {
        return container;
    }

    public View getPopupImplView() {
        return container == null || container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private XPopupCallback callback() {
        return popupInfo == null ? null : popupInfo.xPopupCallback;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupInfo.decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (container == null) {
            container = createContainer();
            addView(container, getContainerParams());
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
            onCreate();
            if (callback() != null) callback().onCreated();
        }
        if (callback() != null) callback().beforeShow();
        // XPopup fades the shadow in and runs a content animation (popupInfo.customAnimator when
        // one is set), but this stub sets the shade colour at once and never reads customAnimator,
        // so nothing here animates.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        if (getParent() == null) {
            popupInfo.decorView.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showing = true;
        requestFocus();
        post(() -> {
            if (!showing) return;
            applySize(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            doAttach();
            // This stub never reads isMoveUpToKeyboard, so unlike XPopup the popup does not move
            // up above the soft keyboard once it opens.
            if (popupInfo.autoOpenSoftInput) openSoftInput();
            onShow();
            if (callback() != null) callback().onShow();
        });
        return this;
    }

    private void openSoftInput() {
        EditText edit = findEditText(this);
        if (edit == null) return;
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Closes the popup after the given milliseconds. */
    public void delayDismiss(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        // XPopup plays its dismiss animation first and removes the view and calls onDismiss only
        // after it ends. This stub removes the view and fires onDismiss at once, inside dismiss().
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (callback() != null) callback().onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && (callback() == null || !callback().onBackPressed())
                    && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && container != null && popupInfo != null
                && popupInfo.isDismissOnTouchOutside) {
            Rect rect = new Rect();
            container.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }
}
