package com.rw.learning.platform.dialog.inteface;

import android.view.View;

import com.rw.learning.platform.dialog.BaseBottomDialog;

/**
 * Dialog 绑定布局接口回调
 */
public interface ViewListener {

    /**
     * 绑定布局
     * <pre>
     *    例如：TextView textView = (TextView)view.findViewById(R.id.textView);
     *          textView.setText(...);
     * </pre>
     * @param view 布局view，使用该view查找id
     * @param dialog  BaseBottomDialog
     */
    void bindView(View view, BaseBottomDialog dialog);
}
