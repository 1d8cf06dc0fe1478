package com.tortetec.exam.teacher.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Parent of the teacher screens' centred popups.
 */
public class PatchedCenterPopupView extends CenterPopupView {
    public PatchedCenterPopupView(Context context) {
        super(context);
    }
}
