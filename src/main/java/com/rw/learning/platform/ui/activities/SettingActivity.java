/*
 * Shows the settings layout and wires its rows: back closes the screen, three rows each open their
 * own screen, and the sign-out text calls the application-wide signOut. onCreate sets the content
 * view, and findView, setListener and initData override BaseActivity hooks. The lookups in
 * findView need the layout set in onCreate first; before that, findViewById would return null.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.reader.StatementPhoneActivity;

/**
 * The settings screen of the personal centre (MycenterFragment's setting row): change the
 * password, read the statement and about us, and sign out.
 */
public class SettingActivity extends BaseActivity {

    private ImageView back;
    private TextView titleName;
    private RelativeLayout changePassword;
    private RelativeLayout statement;
    private RelativeLayout aboutUs;
    private TextView signOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose view ids findView and setListener depend on.
        setContentView(R.layout.layout_rw_setting);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        changePassword = (RelativeLayout) findViewById(R.id.rl_change_password);
        statement = (RelativeLayout) findViewById(R.id.rl_statement);
        aboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        signOut = (TextView) findViewById(R.id.tv_sign_out);
        // Sets the shared title bar's text to the settings string resource.
        titleName.setText(R.string.rwui_setting);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity, so the screen below it in the back stack
                // shows again.
                finish();
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's startActivity puts the new screen on top of this one, so pressing
                // back there returns here.
                startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
            }
        });
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, StatementPhoneActivity.class));
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the context and true as the flag to BaseApplication's
                // signOut.
                BaseApplication.getInstance().signOut(SettingActivity.this, true);
            }
        });
    }

    /**
     * Left empty: the screen loads no data and shows only its fixed rows.
     */
    @Override
    protected void initData() {

    }
}
