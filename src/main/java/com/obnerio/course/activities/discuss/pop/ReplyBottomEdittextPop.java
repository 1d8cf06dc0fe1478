/*
 * Shows a bottom popup with one text field and a send button for writing a reply. Showing it
 * focuses the field and raises the keyboard; dismissing it clears the text and hides the keyboard.
 * The button's background switches between an empty and a filled style as the text changes. Both
 * the button and the keyboard's done action run certain, which shows a toast for blank or
 * whitespace-only text and otherwise passes the text to the OnButtonClickListener. The popup does
 * not close itself after sending.
 */
package com.obnerio.course.activities.discuss.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 回复底部弹窗
 */
public class ReplyBottomEdittextPop extends PatchedBottomPopupView implements View.OnClickListener {

    private EditText et;
    private TextView tvCertain;
    /**
     * Optional; if it is not set, a valid reply goes nowhere.
     */
    private OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public ReplyBottomEdittextPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.jxpt_bottom_reply_edittext_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et = findViewById(R.id.etContent);
        tvCertain = findViewById(R.id.tvCertain);
        tvCertain.setOnClickListener(this);
        //edittext变化事件监听
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //根据edittext 文字变化 改变发表按钮的背景
                if (StringUtils.isEmpty(editable.toString())) {
                    //无内容样式
                    tvCertain.setBackgroundResource(R.drawable.shape_ppt_certain_empty);
                } else {
                    //有内容样式
                    tvCertain.setBackgroundResource(R.drawable.shape_ppt_certain);
                }
            }
        });
        //输入法完成键监听
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done runs the same check as the send button; returning false leaves the event
                // unconsumed, so the framework's default handling still runs.
                if(i == EditorInfo.IME_ACTION_DONE){
                    certain();
                }
                return false;
            }
        });
    }

    /**
     * 设置回复的是谁
     */
    public void setEditHint(String replyName) {
        // A null name gives the hint "回复 null", because String.format writes null as that text.
        et.setHint(String.format("回复 %s", replyName));
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clearing the text here means a reopened popup starts empty; the empty text also triggers
        // afterTextChanged, which restores the empty-style button background.
        et.setText("");
        KeyboardUtils.hideKeyboard(getContext(), et);
    }

    @Override
    protected void onShow() {
        super.onShow();
        //显示键盘
        et.requestFocus();
        // Focus is requested first so that the keyboard opens for this field.
        KeyboardUtils.showKeyboard(getContext(), et);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tvCertain) {
            certain();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击输入完成或者发表回复
     */
    private void certain() {
        String content = et.getText().toString();
        // The trimmed check rejects input such as three spaces, but the untrimmed content is what
        // gets sent.
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(content.trim())) {
            //这里弹吐司提示没有输入内容
            Toast.makeText(BaseApplication.getInstance(), "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (onButtonClickListener != null) {
            // The popup stays open after handing off the text; closing it is left to whoever
            // receives the callback.
            onButtonClickListener.onButtonCLick(content);
        }
    }

    public interface OnButtonClickListener {
        void onButtonCLick(String content);
    }
}
