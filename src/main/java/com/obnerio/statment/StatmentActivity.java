package com.obnerio.statment;

import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.main.R;

/**
 * The statement screen: a title and its text, closed with the back button.
 */
public class StatmentActivity extends BaseActivity {
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statment;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.statment_title);
    }

    void onClick() {
        finish();
    }
}
