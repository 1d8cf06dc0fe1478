/*
 * Settings screen inside the drawer layout: it shows the app version, toggles a default-flag icon,
 * opens the password screen and unbinds this device. onCreate inflates the content into the drawer
 * host and routes three views to onClick, while the back icon opens the left drawer. Unbinding
 * runs only after the confirmation dialog's yes. It enqueues the request built by unbindPhone,
 * removes the stored USERNAME and finishes right away, so the server's reply is handled after the
 * screen has closed. isDefalt is in-memory state that only drives the toggle icon.
 */
package com.tortetec.exam_android.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.common.SystemEnv;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.weight.IosDialog;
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

public class ServerActivity extends DrawLayoutActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    TextView txtCode, txt_is_default;
    LinearLayout ll_bing, ll_updatePass;
    /**
     * Read once per instance and sent as the source of the unbind request.
     */
    String model = Build.MODEL;
    boolean isDefalt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initContentLayout(R.layout.service_layout);
        ImageView imgBack = (ImageView) findViewById(R.id.error_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back icon opens the left drawer rather than closing the activity.
                openLeftLayout();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txtCode = (TextView) findViewById(R.id.txt_bancode);
        txt_is_default=(TextView) findViewById(R.id.txt_is_default);
        txt_is_default.setSelected(true);
        ll_bing = (LinearLayout) findViewById(R.id.ll_bing);
        ll_updatePass = (LinearLayout) findViewById(R.id.ll_updatePass);
        txtCode.setText("当前版本：" + SystemEnv.getVersionName());
        txt_is_default.setOnClickListener(this);
        ll_updatePass.setOnClickListener(this);
        ll_bing.setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.txt_is_default:
                // The flag and icon flip on each click. Starting from false, the first click shows
                // icon_noselect and sets true, and the second shows icon_select and sets false.
                if (isDefalt){
                    txt_is_default.setBackground(getResources().getDrawable(R.mipmap.icon_select));
                    isDefalt = false;
                }else {
                    txt_is_default.setBackground(getResources().getDrawable(R.mipmap.icon_noselect));
                    isDefalt = true;
                }
                break;
            case R.id.ll_updatePass:
                skipActivity(PasswordActivity.class);
                break;
            case R.id.ll_bing:
                IosDialog.alertIosDialog(ServerActivity.this, this.getString(R.string.system_prompt), "确定要解除设备吗？", new IosDialog.DialogAlertListener() {

                    @Override
                    public void yes() {
                        unbindPhone();
                        // The stored username is removed as soon as the request is queued,
                        // whatever the server later answers.
                        SpUtil.getInstance(ServerActivity.this).remove("USERNAME");
                        finish();
                    }
                });


                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void unbindPhone() {
        // The body carries the user id, this device's unique code and its model; the animation is
        // hidden in both callbacks.
        startAnim();
        Map<String, String> t = new HashMap<>();
        t.put("userId", Constants.getUserId());
        t.put("sourceCode", SystemEnv.getUniqueCode());
        t.put("source", model);
        NetworkService.getInstance().getAPI().cancelRequipment(t).enqueue(new retrofit2.Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();
                ResultVo resultVo = response.body();
                // A missing body, such as on an HTTP error status, shows the aborted-request
                // message. Results 1 and non-1 both show the server's msg.
                if (resultVo == null) {
                    showToast(getString(R.string.request_was_aborted));
                } else if (resultVo.result == 1) {
                    showToast(resultVo.msg);

                } else {
                    showToast(resultVo.msg);
                }
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                // A transport failure only hides the animation, logs the stack trace and cancels
                // the call, so the user sees no message.
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });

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
