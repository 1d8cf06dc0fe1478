/*
 * Centered popup that only inflates the exam-submitted layout, adding no fields, listeners or
 * behaviour of its own.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;

/**
 *  考试成功popup
 */
public class ExamSubmitSuccess extends PatchedCenterPopupView {
    public ExamSubmitSuccess(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exam_submit_finish_layout;
    }
}
