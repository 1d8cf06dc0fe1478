/*
 * Sets the title bar to the statement title, hides the bar's right icon and text, and closes on
 * onClick.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.course.R;

/** The app's statement (SettingActivity): a title bar and the statement text. */
public class StatementActivity extends BaseActivity {
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statement;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.mine_statement);
        // Only the title shows, so both right-side controls stay hidden.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    void onClick() {
        finish();
    }
}
