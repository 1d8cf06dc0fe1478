/*
 * Shows a server-rendered analysis page for an exam or for homework in a WebView. getLayoutId
 * supplies the layout, and initViewsAndEvents builds the screen. It reads examId, userId and type
 * from the intent extras, chooses the title and endpoint, appends userId and examId as query
 * parameters, and loads the page with JavaScript enabled. A web client runs the loading animation
 * while each page loads. The top bar wraps titleView on first access; its left image and the back
 * image close the activity, and its right text opens RecombinationErrorActivity1 for a result.
 */
package com.tortetec.exam_android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ExamOrExamTaskAnalyzeActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Built lazily by getTopbar and cached afterwards.
     */
    private TopbarView topbarView;

    @Override
    public int getLayoutId() {
        return R.layout.exam_analyze_activity;
    }


    @Override
    public void initViewsAndEvents() {
        initTitle();
        ImageView back = findViewById(R.id.back);
        WebView webView = findViewById(R.id.homework_analyze_webview);
        TextView title = findViewById(R.id.exam_analyze_title);
        webView.getSettings().setJavaScriptEnabled(true);

        back.setOnClickListener(this);
        String examId;
        String userId;
        String examType;
        String url = "";
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getString("examId");
        userId = bundle.getString("userId");
        examType = bundle.getString("type");
        // Only the exact string "isExam" selects the exam analysis; any other type, including
        // null, gets the homework title and endpoint.
        if ("isExam".equals(examType)) {
            title.setText("考试分析");
            getTopbar().setTitle("考试分析");
            url = "http://exam-host.example/exam/a/7.1/api/exam/analysis?userId=" + userId + "&examId=" + examId;
        } else {
            title.setText("作业分析");
            getTopbar().setTitle("作业分析");
            url = "http://exam-host.example/exam/a/7.1/api/examTask/analysis?userId=" + userId + "&examId=" + examId;
        }

        /**
         * 页面加载事件监听器
         */
        NBSWebViewClient mWebViewClient = new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startAnim();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideAnim();
            }
        };

        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(mWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, mWebViewClient);
        }
        webView.loadUrl(url);
        // Reports the same URL to the Sensors analytics SDK after the load starts.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);

        try {
            // Removes the bridge objects that older system WebViews inject under these names. The
            // try/catch keeps a failure here from aborting the rest of setup.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The right text launches RecombinationErrorActivity1 with request code 11, and the left image
     * just closes this screen.
     */
    private void initTitle() {
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                skipActForResult(RecombinationErrorActivity1.class, 11);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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
     * Returns null when the layout has no titleView. initTitle and initViewsAndEvents call methods
     * on the result directly, so the layout must contain that view.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            View titleView = findViewById(R.id.titleView);
            if (titleView != null) {
                topbarView = new TopbarView(titleView);
            }
        }
        return topbarView;
    }


    @Override
    public void onClick(View v) {
        // Serves the back image registered in initViewsAndEvents, and closes the activity on any
        // click routed here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS trace wraps super.onCreate, which covers whatever setup BaseActivity performs
        // there.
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
        // The start and stop hooks tell the NBS state monitor when this activity becomes visible
        // or hidden.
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
