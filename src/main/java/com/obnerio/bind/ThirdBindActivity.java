/*
 * Screen shown after a third-party sign-in to link that platform identity to a local account.
 * initView reads the platform code, ids, user info, avatar URL and display name from the launching
 * Intent, shows them, and keeps them for the two actions. One action signs in with an existing
 * username and password in mode BindExistUser. The other calls the same presenter method in mode
 * AutoCreate with no credentials. The presenter reports back through bindSuccess, which returns
 * RESULT_OK to the caller and closes the screen. The lifecycle overrides wrap the base calls with
 * tracing hooks and add no screen behaviour.
 */
package com.obnerio.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.bind.mvp.ThirdBindContract;
import com.obnerio.bind.mvp.ThirdBindPresenter;
import com.obnerio.login.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ThirdBindActivity extends BaseMvpActivity<ThirdBindPresenter> implements ThirdBindContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.im_head_logo)
    ImageView imHeadLogo;
    @BindView(R.id.tv_platform_name)
    TextView tvPlatformName;
    @BindView(R.id.tv_not_bind)
    TextView tvNotBind;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    /**
     * These six values come only from Intent extras in initView. Any of them is null when its
     * extra was not supplied.
     */
    private String platCode;
    private String platUid;
    private String publicPlatUid;
    private String platUserInfo;
    private String iconUrl;
    private String name;

    @Override
    protected ThirdBindPresenter createPresenter() {
        return new ThirdBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.account_bind);
        platCode = getIntent().getStringExtra("platCode");
        platUid = getIntent().getStringExtra("platUid");
        // Extra keys are case-sensitive, so the launching code must use exactly publicPlatUID for
        // this value.
        publicPlatUid = getIntent().getStringExtra("publicPlatUID");
        platUserInfo = getIntent().getStringExtra("platUserInfo");
        iconUrl = getIntent().getStringExtra("iconUrl");
        name = getIntent().getStringExtra("name");
        ImageLoader.getInstance().loadImage(
                this, ImageConfigImpl.builder().url(iconUrl).errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default).isCircle(true)
                        .isImageRadius(true).imageRadius(30).imageView(imHeadLogo).build());
        tvPlatformName.setText(name);
        // The not_bind_string format gets platCode as its only argument.
        tvNotBind.setText(String.format(getString(R.string.not_bind_string), platCode));
    }

    @Override
    public void bindSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_bind_account, R.id.tv_not_bind_account})
    public void onClick(View view) {
        // Every way out of this method must pair this enter with onClickEventExit and
        // trackViewOnClick. That is why both early returns below repeat those two calls before
        // returning.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind_account:
                //已有账号绑定
                String userName = nameEdit.getText().toString();
                // The username is checked before the password, so only one prompt shows at a time
                // and no request is sent until both are non-empty.
                if (StringUtils.isEmpty(userName)) {
                    Toast.makeText(this, getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String password = passwordEdit.getText().toString();
                if (StringUtils.isEmpty(password)) {
                    Toast.makeText(this, getString(R.string.please_enter_passport), Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Credentials are passed exactly as typed, and the platform values are those read
                // in initView.
                presenter.startLoginByThirdPart(platCode, platUid, publicPlatUid, "BindExistUser", userName, password, platUserInfo);
                break;
            case R.id.tv_not_bind_account:
                //不绑定账号
                presenter.startLoginByThirdPart(platCode, platUid, publicPlatUid, "AutoCreate", null, null, platUserInfo);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the traced span includes the base class's
        // creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the base class.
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
        // The state monitor is told of start and stop before the base call runs, in both onStart
        // and onStop.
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
