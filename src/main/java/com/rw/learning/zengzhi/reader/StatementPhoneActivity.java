/*
 * Shows a static statement screen with version text from Utils2_1.getVersionInfo and closes when
 * the back icon is tapped. initData and setListener do nothing. findView looks up tv_version and
 * im_back, so it needs the activity_statement layout to be set already.
 */
package com.rw.learning.zengzhi.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;

public class StatementPhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findView() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(Utils2_1.getVersionInfo(this));

        ImageView imBack = findViewById(R.id.im_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

}
