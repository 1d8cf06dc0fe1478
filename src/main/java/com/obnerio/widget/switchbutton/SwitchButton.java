/*
 * Keeps its text and colour in step with the checked state. showState runs after construction and
 * after every setChecked, which CompoundButton's own toggle on a tap also goes through.
 */
package com.obnerio.widget.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a CompoundButton whose colour and word tell its two states apart.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        showState();
    }

    private void showState() {
        // Shows 开 when checked and 关 otherwise, always in white, over one of two background
        // colours.
        setText(isChecked() ? "开" : "关");
        setTextColor(Color.WHITE);
        setBackgroundColor(isChecked() ? Color.rgb(0x2F, 0xAF, 0xFA) : Color.rgb(0x99, 0x99, 0x99));
    }
}
