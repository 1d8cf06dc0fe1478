/*
 * Shows the ad URL from AdSdk in a WebView under a transparent, edge-to-edge status bar, padding
 * the root view by the status bar height so content starts below it. A Handler-driven runnable
 * advances the progress bar on its own timer, quickly at first and slower near the end, and stops
 * at 99. The page-finished callback cancels that runnable, resets the bar to 0 and shows the page
 * title. The back icon and the back key follow the same rule: step back in the WebView history
 * when possible, otherwise open the SDK's target activity and finish.
 */
package com.garnevel.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnevel.ad.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @Description 广告详情，该activity用来展示广告的链接页面
 */
public class AdDetailActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ImageView ivBack;
    private TextView tvTitle;
    private ProgressBar progress;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Window flags are set before the content view is attached.
        initStatusBar();
        View root = LayoutInflater.from(this).inflate(R.layout.activity_garnevel_ad_detail, null);
        setContentView(root);
        // The layout draws under the status bar, so top padding equal to its height keeps the
        // title row below it; the padding is 0 if the dimension is not found.
        root.setPadding(0, getStatusBarHeight(this), 0, 0);
        initView();
        initProgress();
        String adUrl = AdSdk.getInstance(this).getAdUrl();
        // Loaded after initView has applied the WebView settings and the client whose
        // onPageFinished stops the progress runnable.
        webView.loadUrl(adUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, adUrl);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // On 5.0 and above the decor draws behind transparent status and navigation bars; on 4.4
        // translucent flags are used instead; below 4.4 only the light-status-bar flag further
        // down is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                attributes.flags |= flagTranslucentStatus;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
            }
        }
        View decorView = getWindow().getDecorView();
        // ORs the dark-icon flag into the flags already set, so the layout flags applied above are
        // kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Delay between progress steps in ms; addProgress rewrites it by range before each repost.
     */
    private int mDelayMillis = 10;
    private Handler mHander = new Handler();
    private void initProgress() {
        mHander.post(addProgress);
    }
    /**
     * Simulated progress steps 0–19 every 30 ms, 20–49 every 10, 50–79 every 30, 80–89 every 100
     * and 90–94 every 300. 95–98 match no branch and keep the 300 ms set last. At 99 it stops,
     * about 600+300+900+1000+2700 = 5500 ms after 0.
     */
    private Runnable addProgress = new Runnable() {
        @Override
        public void run() {
            // A null bar still reposts with the current delay.
            if (progress != null) {
                int progress1 = progress.getProgress();
                if (progress1 < 20) {
                    mDelayMillis = 30;
                } else if (progress1 < 50) {
                    mDelayMillis = 10;
                } else if (progress1 < 80) {
                    mDelayMillis = 30;
                } else if (progress1 < 90) {
                    mDelayMillis = 100;
                } else if (progress1 < 95) {
                    mDelayMillis = 300;
                } else if (progress1 == 99) {
                    // Returning without reposting ends the loop; removeCallbacks also drops any
                    // other queued copy.
                    mHander.removeCallbacks(addProgress);
                    return;
                }
                progress1++;
                progress.setProgress(progress1);
            }
            mHander.postDelayed(addProgress, mDelayMillis);
        }
    };

    /**
     * 获取手机通知栏(状态栏)高度，目的是让内容不遮挡通知栏
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; identifier 0 means not
        // found, leaving the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progress = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.web_view);
        // Wide viewport with overview mode scales the page to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        // These three calls take the named Java-bridge interfaces off the WebView so page scripts
        // cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        //Android 5.0以上https页面不加载http脚本，http图片照常显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images, while
            // blocking scripts.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page has loaded, so the simulated progress stops and the bar is cleared to
                // 0.
                mHander.removeCallbacks(addProgress);
                progress.setProgress(0);
                tvTitle.setText(webView.getTitle());
            }
        });
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            // The back icon walks back through web history before leaving the ad.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                startActivity(new Intent(AdDetailActivity.this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back ACTION_DOWN is consumed by returning true; every other key event returns false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                startActivity(new Intent(AdDetailActivity.this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRestart() {
        // Instrumentation brackets each lifecycle super call: begin before, end after.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
