/*
 * Shows the exam sign-up notice as HTML and lets the user continue to the sign-up form. The notice
 * text comes from local storage through HawkUtil, not from the Intent. The Intent only supplies
 * the two ids, which the continue button passes on unchanged to SignUpDetailActivity before this
 * screen closes itself.
 */
package com.tortetec.exam_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.HawkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import me.wcy.htmltext.HtmlText;

public class SignUpNoticeActivity extends Activity {

    public NBSTraceUnit _nbs_trace;

    ImageView back;
    TextView textViewContent;
    TextView buttonSave;
    /**
     * Read from the launching Intent and only forwarded; either may be null.
     */
    String signupExamId;
    String signupExamMemberId;
    /**
     * HTML built from the stored notice, or an empty string when nothing is stored.
     */
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1.0f)
                .statusBarAlpha(0.4f)
                .fitsSystemWindows(false)
                .init();
        setContentView(R.layout.activity_sign_up_notice);
        findView();
        // findView runs first because readParams renders into textViewContent.
        readParams();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void findView(){
        back = findViewById(R.id.image_activity_sign_notice_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textViewContent = findViewById(R.id.text_activity_sign_notice_content);
        buttonSave = findViewById(R.id.button_activity_sign_notice_save);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses the same extra keys that SignUpDetailActivity reads in its readParams.
                Intent intent = new Intent();
                intent.setClass(SignUpNoticeActivity.this,SignUpDetailActivity.class);
                intent.putExtra("signupExamId",signupExamId);
                intent.putExtra("signupExamMemberId",signupExamMemberId);
                startActivity(intent);
                // Finishing here removes the notice from the back stack, so pressing back in the
                // form does not return to it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void readParams(){
        signupExamId = getIntent().getStringExtra("signupExamId");
        signupExamMemberId = getIntent().getStringExtra("signupExamMemberId");
        // Each newline and each carriage return becomes its own empty div so line breaks survive
        // HTML rendering, which otherwise folds them into spaces; a carriage return followed by a
        // newline therefore yields two divs.
        content = HawkUtil.getInstance().getExamSignUpNotice() != null ? HawkUtil.getInstance().getExamSignUpNotice().replaceAll("\n","<div></div>").replaceAll("\r","<div></div>") : "";
        HtmlText.from(content).into(textViewContent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling stays the default.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new Intent to the push tracking helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Each lifecycle override below wraps the super call with the monitoring library's begin and
     * end hooks, keyed by this class name.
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
