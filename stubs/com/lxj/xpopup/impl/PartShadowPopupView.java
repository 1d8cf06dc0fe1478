// Stand-in for XPopup's PartShadowPopupView (library not served): content opened just below (or above) the
// anchor view, the rest of the window under it dimmed.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.widget.PartShadowContainer;

public class PartShadowPopupView extends BasePopupView {
    protected PartShadowContainer attachPopupContainer;
    protected ShadowBgAnimator shadowBgAnimator = new ShadowBgAnimator();
    protected int defaultOffsetY = 0;
    public boolean isShowUp;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout createContainer() {
        attachPopupContainer = new PartShadowContainer(getContext());
        attachPopupContainer.setOnClickOutsideListener(() -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
        return attachPopupContainer;
    }

    @Override
    protected FrameLayout.LayoutParams getContainerParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void doAttach() {
        if (popupInfo.getAtView() == null) throw new IllegalArgumentException("atView must not be null for PartShadowPopupView");
        shadowBgAnimator.targetView = getPopupContentView();
        // XPopup's shadow animator fades the dim in over time, while the stub's animator sets the
        // colour at once.
        shadowBgAnimator.animateShow();
        setBackgroundColor(0);
        int[] at = new int[2];
        popupInfo.getAtView().getLocationOnScreen(at);
        Rect rect = new Rect(at[0], at[1], at[0] + popupInfo.getAtView().getMeasuredWidth(), at[1] + popupInfo.getAtView().getMeasuredHeight());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getPopupContentView().getLayoutParams();
        FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) getPopupImplView().getLayoutParams();
        isShowUp = popupInfo.popupPosition == PopupPosition.Top
                || popupInfo.popupPosition != PopupPosition.Bottom && rect.centerY() > getMeasuredHeight() / 2;
        if (isShowUp) {
            lp.height = rect.top;
            lp.topMargin = -defaultOffsetY;
            childLp.gravity = Gravity.BOTTOM;
        } else {
            lp.height = getMeasuredHeight() - rect.bottom;
            lp.topMargin = rect.bottom + defaultOffsetY;
            childLp.gravity = Gravity.TOP;
        }
        getPopupImplView().setLayoutParams(childLp);
        getPopupContentView().setLayoutParams(lp);
    }
}
