// Stand-in for XPopup's ShadowBgAnimator (library not served): dims the target view behind a popup.
package com.lxj.xpopup.animator;

import android.graphics.Color;

public class ShadowBgAnimator extends PopupAnimator {
    private static final int SHADOW = 0x7F000000;

    @Override
    public void animateShow() {
        if (targetView != null) targetView.setBackgroundColor(SHADOW);
    }

    @Override
    public void animateDismiss() {
        if (targetView != null) targetView.setBackgroundColor(Color.TRANSPARENT);
    }
}
