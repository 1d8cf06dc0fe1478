/*
 * Centered popup that only inflates the loading layout; showing and dismissing it are left to the
 * caller.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;

/**
 * 加载中
 */
public class LoadPopup extends PatchedCenterPopupView {
    public LoadPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_loading_layout;
    }
}
