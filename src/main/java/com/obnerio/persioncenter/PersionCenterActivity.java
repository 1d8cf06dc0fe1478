/*
 * Shows the logged-in user's profile and lets it be edited. initView asks the presenter for the
 * user info, and the presenter answers through showUserInfo, which caches the result and fills the
 * fields. On commit the input is checked, compared with the cached copy, and sent to the presenter
 * together with the login user's name; close ends the screen. The lifecycle overrides wrap each
 * super call in tracing calls.
 */
package com.obnerio.persioncenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.persioncenter.model.UserInfoResult;
import com.obnerio.persioncenter.mvp.PersionCenterContract;
import com.obnerio.persioncenter.mvp.PersionCenterPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.regex.Pattern;

public class PersionCenterActivity extends BaseMvpActivity<PersionCenterPresenter> implements PersionCenterContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.user_email)
    EditText userEmail;
    @BindView(R.id.user_realname)
    EditText userRealname;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * The last loaded profile, used to tell whether the user changed anything; it stays null until
     * showUserInfo runs.
     */
    private UserInfoResult userInfoResult;

    @Override
    protected PersionCenterPresenter createPresenter() {
        return new PersionCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_management;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.persion_center);
        // The fields stay empty until the presenter calls back into showUserInfo.
        presenter.getUserInfo();
    }

    @Override
    public void showUserInfo(UserInfoResult userInfoResult) {
        this.userInfoResult = userInfoResult;
        tvName.setText(userInfoResult.getUserName());
        userEmail.setText(userInfoResult.getEmail());
        userRealname.setText(userInfoResult.getRealName());
        etMobile.setText(userInfoResult.getMobile());
        etTel.setText(userInfoResult.getTel());
        etAddress.setText(userInfoResult.getAddress());
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onClick(View view) {
        // Every path out of this method makes the same exit and tracking calls, so each early
        // return below repeats them to keep enter and exit paired.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // Values are trimmed, so text that is only spaces counts as empty and skips the
                // format checks.
                String email = userEmail.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                String realName = userRealname.getText().toString().trim();
                String tel = etTel.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

                // An empty email is allowed so the field can be cleared. Otherwise the whole
                // string must match: it starts with a letter or digit, has an @, then dotted name
                // parts, and ends in at least two letters.
                if (!StringUtils.isEmpty(email) && !p.matcher(email).matches()) {
                    showToast(R.string.feedback_put_in_correct_email);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The mobile check is on length only; for example "12345" is rejected, while any
                // 11 characters pass.
                if (!StringUtils.isEmpty(mobile) && mobile.length() != 11) {
                    showToast(R.string.mobile_put_in_correct_email);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // With no profile loaded yet, the unchanged check is skipped and the values are
                // sent anyway.
                if (userInfoResult != null) {
                    // TextUtils.equals counts null and "" as different, so an empty field against
                    // a null stored value counts as a change.
                    if (TextUtils.equals(email, userInfoResult.getEmail()) &&
                            TextUtils.equals(mobile, userInfoResult.getMobile()) &&
                            TextUtils.equals(realName, userInfoResult.getRealName()) &&
                            TextUtils.equals(tel, userInfoResult.getTel()) &&
                            TextUtils.equals(address, userInfoResult.getAddress())) {
                        showToast(R.string.please_change_info);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // The account name comes from the login session, not from the displayed tvName.
                presenter.changeUserInfo(UserService.getInstance().getLoginUser().getUserName(), realName, mobile, tel, email, address);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void close() {
        // Keeps finish from running again when the screen is already closing, for example after
        // the back button.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing is started before super.onCreate, so the base class setup is included in the
        // trace.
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
        // The state monitor is told before super runs, and the end call follows it, so
        // super.onStart sits between them.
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
