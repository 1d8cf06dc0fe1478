package com.elnelio;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the reader's older screens: setting the content view runs findView, initData and
 * setListener, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findView();
        initData();
        setListener();
    }

    protected abstract void findView();

    protected abstract void initData();

    protected abstract void setListener();
}
