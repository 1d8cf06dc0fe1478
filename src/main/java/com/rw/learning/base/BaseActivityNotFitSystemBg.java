package com.rw.learning.base;

import android.view.WindowManager;

/**
 * A platform screen whose own background reaches under a see-through status bar (splash, login,
 * the main screen).
 */
public abstract class BaseActivityNotFitSystemBg extends BaseActivity {

    @Override
    protected void initSystemBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
