/*
 * Screen where a user coming from a third-party sign-in confirms an existing account by entering
 * its password. Five strings are read before super.onCreate, from the launching intent or, after
 * recreation, from the saved state, and all five are saved again on onSaveInstanceState. Pressing
 * login checks that the password is not empty and passes it, with the two tickets, to
 * VerifyPresenter.newUser. The presenter answers through createNewUserSuccess or showHint. A
 * single onClick handles four views by id, and the lifecycle overrides wrap their superclass calls
 * in tracing calls.
 */
package com.obnerio.thirtpart;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.AboutActivity;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.UserBean;
import com.obnerio.login.R;
import com.obnerio.login.R2;
import com.obnerio.thirtpart.mvp.verify.VerifyContract;
import com.obnerio.thirtpart.mvp.verify.VerifyPresenter;
import com.obnerio.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ThirtPartAuthenticationActivity extends BaseMvpActivity<VerifyPresenter> implements VerifyContract.View{

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled in onCreate from Intent extras or saved keys of the same names; any of them is null
     * when its key is absent.
     */
    private String linkUser;
    private String safeTicket;
    private String socialTicket;
    private String mobile;
    private String type;


    /**
     * Declared as a TextView, so it only displays linkUser and takes no input.
     */
    @BindView(R2.id.name_edit)
    TextView nameEdit;

    @BindView(R2.id.password_edit)
    EditText passwordEdit;

    /**
     * Shows both the local empty-password message and text sent by the presenter; it is cleared at
     * the start of each login press.
     */
    @BindView(R2.id.tv_hint)
    TextView tvHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_verify_account;
    }

    @Override
    protected VerifyPresenter createPresenter() {
        return new VerifyPresenter();
    }

    /**
     * Presenter callback after newUser succeeds: it records the login with the user and the saved
     * type, posts a "loginSuccess" event, then returns RESULT_OK to the caller and closes the
     * screen.
     */
    @Override
    public void createNewUserSuccess(UserBean userbean) {
        LoginUtil.loginSuccess(userbean, null, null, type);
        EventBusUtils.sendEvent(new Event<>("loginSuccess"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initView() {
        nameEdit.setText(linkUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A non-null bundle means the activity is being recreated, so the saved values are used
        // instead of the intent extras.
        if (savedInstanceState != null) {
            linkUser = savedInstanceState.getString("linkUser");
            safeTicket = savedInstanceState.getString("safeTicket");
            socialTicket = savedInstanceState.getString("socialTicket");
            mobile = savedInstanceState.getString("mobile");
            type = savedInstanceState.getString("type");
        }else {
            linkUser = getIntent().getStringExtra("linkUser");
            safeTicket = getIntent().getStringExtra("safeTicket");
            socialTicket = getIntent().getStringExtra("socialTicket");
            mobile = getIntent().getStringExtra("mobile");
            type = getIntent().getStringExtra("type");
        }

        // Called only after the five fields are set, so they already hold their values while the
        // base class runs its own creation.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate, or the values come back null after
        // recreation.
        outState.putString("linkUser", linkUser);
        outState.putString("safeTicket", safeTicket);
        outState.putString("socialTicket", socialTicket);
        outState.putString("mobile", mobile);
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    /**
     * The binding class routes clicks from all four views here, and the view id picks the action.
     */
    @OnClick({R2.id.iv_back, R2.id.forget_password, R2.id.login_bt,R2.id.tv_about1})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_about1) {
            startActivity(new Intent(mContext, AboutActivity.class));
        } else if (id == R.id.login_bt) {
            // Clears any earlier hint so a stale message does not stay next to a new attempt.
            tvHint.setText("");
            String password = passwordEdit.getText().toString();
            // On an empty password it shows a hint and returns before reaching the presenter. The
            // exit and tracking calls are repeated here because the early return skips the pair at
            // the end of the method.
            if (StringUtils.isEmpty(password)) {
                tvHint.setText(R.string.empty_password);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The fixed "userVerify" string and both tickets go with the password, and the result
            // comes back through createNewUserSuccess or showHint.
            presenter.newUser(password, "userVerify", safeTicket, socialTicket);
        } else if (id == R.id.forget_password) {
            // Opens the in-app web screen on a fixed password-recovery page, with a localized
            // title.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "http://sso.publisher.example/tofindbyemailpage");
            intent.putExtra("title", getString(R.string.find_back_password));
            startActivity(intent);
        }
        // Every branch except the empty-password return reaches these two calls, so each click is
        // closed out once.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showHint(String hint) {
        // tvHint is set to null by unbind, so a presenter callback that arrives after that is
        // ignored instead of crashing.
        if (tvHint != null)
            tvHint.setText(hint);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets its superclass call with begin and end tracing calls keyed
     * by the class name.
     */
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
        // The monitor is told about the stop before the superclass runs, and no end call follows,
        // unlike the other overrides.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
