/*
 * Countdown for a code-request button: while it runs the TextView is not clickable and shows the
 * whole seconds left, and on finish its first text and clickability come back.
 */
package com.tortetec.exam.teacher.utis;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 自定义设置发送获取验证码的计时控件
 */

public class TimeCount extends CountDownTimer {

    private TextView getcode;
    private CharSequence label;

    public TimeCount(long l1, long l2, TextView getcode) {
        super(l1, l2);
        this.getcode = getcode;
        // Captured once here, so onFinish restores the text the view had at construction.
        this.label = getcode.getText();
    }
    //计时过程显示
    @Override
    public void onTick(long l) {
        getcode.setClickable(false);
        // Integer division truncates, so 59,999 ms shows 59.
        getcode.setText(String.format("%s秒后重新获取", l / 1000));
    }
    //计时完毕
    @Override
    public void onFinish() {
        getcode.setClickable(true);
        getcode.setText(label);
    }
}
