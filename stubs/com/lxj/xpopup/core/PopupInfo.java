// Stand-in for XPopup's PopupInfo (library not served): the options a popup was built with.
package com.lxj.xpopup.core;

import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isCenterHorizontal = false;
    public View atView;
    public PopupPosition popupPosition;
    public PopupAnimator customAnimator;
    public XPopupCallback xPopupCallback;
    public ViewGroup decorView;
    public int maxWidth, maxHeight;

    public View getAtView() {
        return atView;
    }
}
