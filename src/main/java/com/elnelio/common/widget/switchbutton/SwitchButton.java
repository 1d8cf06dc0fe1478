package com.elnelio.common.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the common screens: the same switch as com.obnerio.widget.switchbutton.
 */
public class SwitchButton extends com.obnerio.widget.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
