/*
 * Countdown for a verification-code button. Each tick disables clicks on the given TextView and
 * shows the seconds left, and finishing restores the label and makes it clickable.
 */
package com.tortetec.exam_android.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.tortetec.exam_android.R;

public class TimeCount extends CountDownTimer {
    private TextView getcode;

    public TimeCount(long millisInFuture, long countDownInterval, TextView getcode) {
        /**
         * 参数 millisInFuture  //调用start（）后，在接收onFimish（）之前，millisInFuture毫秒的总数
         * countDownInterval // onTick（long）回调之间的间隔，单位毫秒
         */
        super(millisInFuture, countDownInterval);
        // The TextView is held for the timer's lifetime and updated on every callback.
        this.getcode = getcode;
    }

    /**
     * 参数 millisUntilFinished  //直到完成的毫秒数
     */
    @Override
    public void onTick(long millisUntilFinished) {// 计时的过程中
        getcode.setClickable(false);//防止重复点击
        // Integer division truncates, e.g. 59,900 ms left shows 59.
        getcode.setText(String.format("%s秒后重新获取", (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {//当millisInFuture毫秒从开始走到0的时候调用
        getcode.setText(R.string.get_verification_code);
        getcode.setClickable(true);

    }
}
