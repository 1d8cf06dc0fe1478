/*
 * Screen that shows the app's name followed by " V" and its version name, read from the package
 * manager, with a back button that closes it.
 */
package com.obnerio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.main.R;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.about_title);
        TextView version = (TextView) findViewById(R.id.tv_version);
        try {
            // Looks up this app's own package, which normally exists; if it is not found, the name
            // is shown without a version.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(getString(R.string.app_name) + " V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(R.string.app_name);
        }
        // The back button ends the screen.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
