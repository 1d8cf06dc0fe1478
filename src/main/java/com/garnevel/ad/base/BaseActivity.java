/*
 * Base activity that sets ImmersionBar on creation: the navigation bar is enabled with alpha 1,
 * the status bar uses dark text with a 0.2 alpha argument, and init() applies these settings.
 */
package com.garnevel.ad.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 沉浸色状态栏
         */
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarEnable(true)
                .navigationBarAlpha(1f);
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }
}
