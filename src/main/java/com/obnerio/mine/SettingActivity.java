/*
 * Shows the app version with links to help, the statement, about, and a web page, and reports
 * whether a newer build exists. A version check starts quietly in initView and runs again when the
 * update row is tapped. The result arrives as an "eventVersionCheck" event, and handleVersion
 * compares its version code with the installed one. isShowToast carries the user-initiated flag
 * from the tap to that later event.
 */
package com.obnerio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.course.R;
import com.obnerio.database.service.AppUpdateManage;
import com.obnerio.firstview.FirstView;
import com.obnerio.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 版本信息
 */
public class SettingActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;

    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvNewVersion)
    TextView tvNewVersion;
    @BindView(R.id.view_click_update)
    View viewClickUpdate;
    @BindView(R.id.rl_first_view)
    FrameLayout rlFirstView;

    /**
     * Set only while the help overlay is attached; dismissing the overlay clears it.
     */
    private FirstView firstView;
    /**
     * Once a tap sets this flag it stays true, so every later version event, including one from
     * the quiet check, may show the up-to-date toast.
     */
    private boolean isShowToast = false;
    private AppUpdateManage.VersionBean mVersionBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // Passes false here, while the update tap passes true; only the tap path also sets
        // isShowToast.
        AppUpdateManage.getInstance().checkVersion(this, false);

        tvTitle.setText(R.string.about_app);
        // Adds a prefix to the version name, so a name of "1.2.0" is shown as "v1.2.0".
        tvAppVersion.setText("v" + BaseApplication.getApplication().getVERSION_NAME());
    }

    @OnClick({R.id.title_back, R.id.tv_use_help, R.id.tv_statement, R.id.tv_about, R.id.view_click_update, R.id.tv_use_seu})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_use_help:
                // Each tap adds a new overlay to the container. On dismissal removeAllViews clears
                // every child, so stacked overlays all go away together.
                firstView = new FirstView(this);
                rlFirstView.addView(firstView);
                firstView.setFistViewListener(new FirstView.FirstViewListener() {
                    @Override
                    public void onShowListener() {

                    }

                    @Override
                    public void onDismissListener() {
                        rlFirstView.removeAllViews();
                        firstView = null;
                        System.gc();
                    }
                });
                break;
            case R.id.tv_statement:
                startActivity(new Intent(SettingActivity.this, StatementActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.view_click_update:
                // The flag is set before the check starts so the event handler knows to report an
                // up-to-date result.
                isShowToast = true;
                AppUpdateManage.getInstance().checkVersion(this, true);
                break;
            case R.id.tv_use_seu:
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("url", "http://policy.example/privacy/");
                intent.putExtra("title", " ");
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean regEvent() {
        // Returns true; onEventBus below is the only place the version result is handled.
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Other actions go only to the base handler. This action's data is cast to VersionBean, so
        // any other payload type would throw ClassCastException.
        if (StringUtils.equals(event.getAction(), "eventVersionCheck")) {
            mVersionBean = (AppUpdateManage.VersionBean) event.getData();
            handleVersion(isShowToast);
        }
    }

    private void handleVersion(boolean showToast) {
        // A missing result counts as up to date. For example, with an installed code of 12, a
        // remote code of 12 hides the label and toasts when asked, while a remote code of 13 shows
        // it.
        if (mVersionBean == null || mVersionBean.getApkVerCode() <= BaseApplication.getApplication().getVERSION_CODE()) {
            tvNewVersion.setVisibility(View.GONE);
            if (showToast) {
                showToast("当前已是最新版本");
            }
        } else {
            tvNewVersion.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The lifecycle overrides only wrap the framework callbacks in tracing hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
