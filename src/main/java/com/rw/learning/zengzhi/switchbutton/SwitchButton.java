package com.rw.learning.zengzhi.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings, as the other screens have it.
 */
public class SwitchButton extends com.obnerio.widget.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
