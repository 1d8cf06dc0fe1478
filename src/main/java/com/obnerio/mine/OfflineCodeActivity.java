package com.obnerio.mine;

import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.course.R;

/** Shows the offline code that a scanned QR code carries (extra "code"). */
public class OfflineCodeActivity extends BaseActivity {
    TextView tvCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_code;
    }

    @Override
    protected void initView() {
        tvCode.setText(getIntent().getStringExtra("code"));
    }

    void onClick() {
        finish();
    }
}
