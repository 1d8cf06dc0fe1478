package com.tortetec.exam.teacher.popup;

import android.content.Context;

import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * Parent of the teacher screens' popups that drop below an anchor view.
 */
public class PatchedPartShadowPopupView extends PartShadowPopupView {
    public PatchedPartShadowPopupView(Context context) {
        super(context);
    }
}
