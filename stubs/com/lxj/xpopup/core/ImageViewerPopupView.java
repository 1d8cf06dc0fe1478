// Stand-in for XPopup's ImageViewerPopupView (library not served): a popup that fills the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class ImageViewerPopupView extends BasePopupView {
    public ImageViewerPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContainerParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
