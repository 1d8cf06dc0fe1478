/*
 * Routes every setContentView call into a SlidingMenu created in onCreate, which becomes the
 * window's real content the first time, and routes setBehindContentView calls into that menu. The
 * toggle and show calls pass straight to the menu. Each of these uses slidingMenu without a null
 * check, so onCreate must have run before any of them.
 */
package com.rw.learning.zengzhi.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rw.learning.base.BaseActivity;

/**
 * A platform screen whose content view has a sliding menu behind it: setContentView gives the
 * content, setBehindContentView the menu.
 */
public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root goes into the SlidingMenu rather than
        // straight into the window.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
        // The parent check puts the SlidingMenu into the window only once, so later calls just
        // swap the content view inside it.
        if (slidingMenu.getParent() == null) super.setContentView(slidingMenu);
    }

    @Override
    public void setBehindContentView(int id) {
        // Inflated with no parent, like the content, and handed to the menu slot.
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    @Override
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        slidingMenu.setMenu(view);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        slidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }
}
