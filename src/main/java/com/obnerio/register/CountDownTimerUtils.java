package com.obnerio.register;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.obnerio.login.R;

/**
 * 倒计时按钮工具类
 */
public class CountDownTimerUtils extends CountDownTimer
{
    /**
     * The timer only changes this view's text, colour and clickability. The view stays
     * non-clickable while ticks arrive.
     */
    private TextView mTextView;
    
    /**
     * @param textView
     *            The TextView
     * @param millisInFuture
     *            The number of millis in the future from the call
     *            to {@link #start()} until the countdown is done and {@link #onFinish()}
     *            is called.
     * @param countDownInterval
     *            The interval along the way to receive
     *            {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
        mTextView.setClickable(false);
        // Integer division rounds down, so 59,500 ms left shows 59.
        mTextView.setText("重新获取（" + millisUntilFinished / 1000 + "）");
        mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.color_662FAFFA));
    }
    
    @Override
    public void onFinish()
    {
        mTextView.setText("重新获取");
        // Puts back the label, clickability and colour that onTick changed.
        mTextView.setClickable(true);
        mTextView.setTextColor(mTextView.getContext().getResources().getColor(R.color.color_2FAFFA));
    }
}
