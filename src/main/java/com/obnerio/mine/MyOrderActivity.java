/*
 * Puts a new CourseOrderFragment into frameLayout when the view is set up; onClick closes the
 * screen.
 */
package com.obnerio.mine;

import android.widget.FrameLayout;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.course.R;

/** My orders: the screen that holds the order list (CourseOrderFragment). */
public class MyOrderActivity extends BaseActivity {
    FrameLayout frameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        // replace drops any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new CourseOrderFragment()).commit();
    }

    void onClick() {
        finish();
    }
}
