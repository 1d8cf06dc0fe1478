/*
 * Shows the overall analysis screen as a web page for the current user, inside a WebView with
 * JavaScript enabled. The base activity supplies the layout through getLayoutId and runs
 * initViewsAndEvents. That method sets up the top bar title and the two back actions, removes
 * three named JavaScript interfaces, and then calls refreshUI. refreshUI installs the instrumented
 * WebViewClient before loading the page. The lifecycle overrides add NBS tracing calls around the
 * superclass calls and nothing else.
 */
package com.tortetec.exam_android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.utils.TopbarView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AllTotalActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private TopbarView topbarView;
    WebView answerAnalyze;
    @Override
    public int getLayoutId() {
        return R.layout.answer_analyze_fragment;
    }

    @Override
    public void initViewsAndEvents() {
        initTitle();
        answerAnalyze = (WebView) findViewById(R.id.answer_analyze_webview);
        // There are two back controls, this layout image and the top bar's left image; both only
        // finish the activity.
        ImageView back_btn=(ImageView)findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // JavaScript is enabled before refreshUI loads the page, so scripts run from the first
        // load.
        answerAnalyze.getSettings().setJavaScriptEnabled(true);

        // Any exception thrown while removing the interfaces is only printed, so view setup still
        // reaches refreshUI.
        try {
            //移除系统注入的JS接口
            answerAnalyze.removeJavascriptInterface("searchBoxJavaBridge_");
            answerAnalyze.removeJavascriptInterface("accessibilityTraversal");
            answerAnalyze.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshUI();
    }
    private void initTitle() {
        // Each line calls getTopbar again; after the first call it returns the cached instance, so
        // all four calls configure the same bar.
        getTopbar().setTitle("总体分析");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Lazily wraps the titleView container in a TopbarView and caches it. It returns null when the
     * layout has no titleView, and retries the lookup on the next call.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            final View titleViewParent = findViewById(R.id.titleView);
            if (titleViewParent != null) {
                topbarView = new TopbarView(titleViewParent);
            }
        }
        return topbarView;
    }
    public void refreshUI() {
        // The client is installed through NBSWebLoadInstrument rather than set directly. Its two
        // overrides only delegate to NBSWebViewClient, so page events behave as in that base
        // client.
        NBSWebLoadInstrument.setWebViewClient(answerAnalyze, new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The value from getUserId_2 is appended as is to the userId query parameter; for example,
        // id 42 ends the URL with userId=42.
        String url = "http://exam.example/exam/a/7.1/api/exam/totalityAnalysis?userId=" + getUserId_2();
        answerAnalyze.loadUrl(url);
        // Reports the same URL to SensorsDataAutoTrackHelper after the WebView has been told to
        // load it.
        SensorsDataAutoTrackHelper.loadUrl2(answerAnalyze, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates; key handling is whatever the base activity does.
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
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
