package com.rw.learning.base;

import android.view.WindowManager;

/**
 * A platform screen that shows its pages on the whole display, without the status bar (the
 * courseware readers).
 */
public abstract class BaseActivityNotFitSystemTitle extends BaseActivity {

    @Override
    protected void initSystemBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
