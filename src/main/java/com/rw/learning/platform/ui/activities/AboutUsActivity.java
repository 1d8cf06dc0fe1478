/*
 * Shows the about screen: onCreate sets the layout, findView looks up views and fills the title
 * and version label, and setListener makes the back button close the screen. These hooks come from
 * BaseActivity; setListener uses back, which findView assigns, so findView must run first.
 */
package com.rw.learning.platform.ui.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private ImageView back;
    private TextView titleName;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        version = (TextView) findViewById(R.id.tv_version);
        // versionName comes from this app's own package info and is shown after the 版本V prefix; if
        // the lookup throws NameNotFoundException, the stack trace is printed, the label keeps its
        // layout text, and the title below is still set.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("版本V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        titleName.setText("关于我们");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

}
