/*
 * Shows one help-content entry in a WebView. The id and title come from the launching intent or
 * from saved state, the presenter loads the body by id, and showData merges that body into a
 * bundled HTML template. The screen also posts xAPI statements: one on opening, and a Completed
 * statement with a start and end time each time timing stops. Timing stops on pause or when a
 * homeChange event reports a move to the background. The flags isStartAcount and isHomePause are
 * shared by onResume, onPause and onEventBus to decide when timing starts, stops and restarts.
 */
package com.obnerio.contract;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.xapi.XApiUtil;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.FileUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.contract.mvp.detail.CustomerDetailContract;
import com.obnerio.contract.mvp.detail.CustomerDetailPresenter;
import com.obnerio.main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;

/**
 * 使用帮助内容详情
 */
public class ConstractCustomerDetailActivity extends BaseMvpActivity<CustomerDetailPresenter> implements CustomerDetailContract.View {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    private String id;
    private String title;
    private String startTime;//开始计时的时间
    private boolean isHomePause = false;//是否因切换到后台而暂停计时
    private boolean isStartAcount = false;//是否开始计时

    @Override
    protected CustomerDetailPresenter createPresenter() {
        return new CustomerDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_use_help_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes precedence over the intent, so a recreated screen keeps the entry it
        // was showing.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            title = savedInstanceState.getString("title");
        } else {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
        }
        // 打开一个使用帮助
        XApiUtil.postStatement(XApiBean.builder().action("Attended").actionName("打开一个使用帮助")
                .activityId(id).activityType("useHelpContent").activityName(title).build());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(title);
        // JavaScript is on, file access is off and caching is disabled, so every load fetches
        // fresh content.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDisplayZoomControls(false);

        // The client handles tel: links itself and loads every other URL in this same WebView
        // instead of an external browser. It also ties the loading indicator to page start and
        // finish.
        NBSWebLoadInstrument.setWebViewClient(webview, new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url != null && url.startsWith("tel:")) {
                        // On API 23 and later, a missing CALL_PHONE grant triggers a permission
                        // request with code 101 and consumes the click without placing the call;
                        // the user must tap the link again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                            for (String permissionItem : permissions) {
                                if (checkSelfPermission(permissionItem) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(permissions, 101);
                                    return true;
                                }
                            }
                        }
                        // ACTION_CALL places the call directly rather than opening the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // After an exception the method falls through and loads the URL in the
                    // WebView, so a failed tel: link is handed to the page loader.
                    e.printStackTrace();
                }
                view.loadUrl(url);
                // Reports the same load to the Sensors analytics SDK; the page itself is loaded by
                // the call above.
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        try {
            // Removes these named JavaScript interfaces so page scripts cannot reach them; a
            // failure is logged and setup continues.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibilityTraversal");
            webview.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The presenter answers with showData on success or showDetailError on failure.
        presenter.loadData(id);
    }

    @Override
    public void showData(String detailBean) {
        try {
            // Reads the bundled template and replaces each {{book_desc}} placeholder with the
            // loaded HTML body.
            String detailData = FileUtils.inputStream2String(getAssets().open("book_desc.html")).replace("{{book_desc}}", detailBean);
            // Relative links and resources in the body resolve against this base URL.
            String htmlLink = "http://app.publisher.example/";
            WebView webView;
            webView = webview;
            webView.loadDataWithBaseURL(htmlLink, detailData, "text/html", "UTF-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "http://app.publisher.example/", detailData, "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDetailError() {
        // A failed load closes the screen instead of showing an empty page.
        finish();
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id and title so that onCreate can restore the same entry after recreation.
        outState.putString("id", id);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Timing starts only if it is not already running. After onPause has posted a Completed
        // statement and cleared the flag, the next resume starts a fresh span.
        if (!isStartAcount) {
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        //物理返回,或其它不可控情形。进行完成上报
        if (!isHomePause && isStartAcount) {
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
        }
    }

    // 打开一个使用帮助的时间
    private void postCompleted() {
        // Nothing is posted when the id or title is empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
            XApiUtil.postStatement(XApiBean.builder().action("Completed").actionName("打开一个使用帮助的时间")
                    .activityId(id).activityType("useHelpContent").activityName(title).startTime(startTime).endTime(DateUtils.getSystemDate()).build());
        }
    }


    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // A true payload while timing stops the span, marks it as a home pause and posts it. The
        // else branch restarts timing whenever timing is stopped by a home pause, whatever the
        // payload.
        if ("homeChange".equals(event.getAction())) {
            try {
                // 类型转化失败，捕获一下
                if ((boolean) event.getData() && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
                    //重新开始计时
                    isHomePause = false;
                    isStartAcount = true;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
    public void onStart() {
        // These lifecycle overrides only wrap the super calls with tingyun performance-monitor
        // start and end hooks.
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
