// Stand-in for XPopup's XPopup entry point (library not served): the Builder collects a popup's options and
// hands them to the popup it shows.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) { popupInfo.isDismissOnBackPressed = dismiss; return this; }

        public Builder dismissOnTouchOutside(boolean dismiss) { popupInfo.isDismissOnTouchOutside = dismiss; return this; }

        public Builder hasShadowBg(boolean hasShadowBg) { popupInfo.hasShadowBg = hasShadowBg; return this; }

        public Builder autoOpenSoftInput(boolean open) { popupInfo.autoOpenSoftInput = open; return this; }

        public Builder moveUpToKeyboard(boolean moveUp) { popupInfo.isMoveUpToKeyboard = moveUp; return this; }

        public Builder enableDrag(boolean enable) { popupInfo.enableDrag = enable; return this; }

        public Builder customAnimator(PopupAnimator animator) { popupInfo.customAnimator = animator; return this; }

        public Builder atView(View atView) { popupInfo.atView = atView; return this; }

        public Builder setPopupCallback(XPopupCallback callback) { popupInfo.xPopupCallback = callback; return this; }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context, title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
