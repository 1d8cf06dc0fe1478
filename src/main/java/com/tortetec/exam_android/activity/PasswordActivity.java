/*
 * Change-password screen: the user enters the old password, a new one and a confirmation, and
 * saving sends them to the server. The layout comes from getLayoutId, the views are injected
 * through @BindView, and initViewsAndEvents wires the back and save buttons. A save click reads
 * the three inputs into fields, Validate checks them, and only then does updatePass send userId,
 * oldPassword and newPassword to appRepassword. updatePass reads the fields that onClick has just
 * filled, so it must run only after that read; on success the screen shows the server message and
 * closes.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.SpUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Butterknife fills these fields by id, so each id must exist in password_activity.
     */
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.startPass)
    EditText  startPass;
    @BindView(R.id.newPass)
    EditText  newPass;
    @BindView(R.id.et_againPass)
    EditText  et_againPass;
    @BindView(R.id.titlebar_title)
    TextView  titlebar_title;
    @BindView(R.id.tv_save)
    TextView  tvSave;
    /**
     * Set on each save click and read by updatePass, which relies on them holding the last
     * validated input.
     */
    private String oldPassword;
    private String newPassword;
    private String againPassword;

    @Override
    public int getLayoutId() {
        return R.layout.password_activity;
    }

    @Override
    public void initViewsAndEvents() {
        titlebar_title.setText("修改密码");
        // The back arrow closes the screen without saving.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Save clicks go to the activity's own onClick below.
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only tv_save is handled; any other view id skips straight to the instrumentation exit.
        switch (v.getId()) {
            case R.id.tv_save:
                againPassword = getStringByUI(et_againPass);
                newPassword = getStringByUI(newPass);
                oldPassword = getStringByUI(startPass);
                // No request is sent unless all three checks pass, and Validate has already shown
                // a toast for the first failure.
                if (Validate(oldPassword, newPassword, againPassword)) {
                    updatePass();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in order (old empty, new empty, confirmation empty, mismatch) and the first
     * failure shows its toast and returns false; TextUtils.isEmpty treats null and "" as empty,
     * and equals is an exact, case-sensitive match, so new "abc" and confirmation "abC" fail at
     * the last check.
     */
    private boolean Validate(String oldPassword, String newPassword, String againPassword) {
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("原密码不能为空！");
            return false;
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast("新密码不能为空");
            return false;
        } else if (TextUtils.isEmpty(againPassword)) {
            showToast("确认新密码不能为空");
            return false;
        } else if (!newPassword.equals(againPassword)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }


    private void updatePass() {
        startAnim();
        Map<String, String> params = new HashMap<>();
        // The user id is read from the SpUtil store named elnelio_zengzhi under the key
        // currentUserId.
        params.put("userId", SpUtil.getInstance(this, "elnelio_zengzhi").getStringValue("currentUserId"));
        params.put("oldPassword", oldPassword);
        // Sending againPassword as newPassword gives the same value, because Validate has already
        // required the two to be equal.
        params.put("newPassword", againPassword);
        // The request runs asynchronously, and on Android Retrofit delivers these callbacks on the
        // main thread, so they can touch views.
        NetworkService.getInstance().getAPI().appRepassword(params).enqueue(new retrofit2.Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();

                ResultVo resultVo = response.body();
                // A null body, such as after a non-2xx response, shows the generic error and keeps
                // the screen open.
                if (resultVo == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // Result 1 means the password changed: the server message is shown and finish()
                // closes the screen, while any other result only shows the message so the user can
                // retry.
                if (resultVo.result == 1) {
                    showToast(resultVo.msg);
                    finish();
                } else {
                    showToast(resultVo.msg);
                }
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                // A network failure hides the loading state, shows the generic error and keeps the
                // input for another try.
                hideAnim();
                t.printStackTrace();
                showToast(getString(R.string.request_was_aborted));
                call.cancel();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the base-class onCreate, which covers the layout and view setup done
        // through the base class.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
