/*
 * First step of account cancellation. A cancellation-terms page is loaded in a
 * ScrollBottomWebView. The continue button becomes usable only when two flags are both set:
 * isChecked, toggled by the checkbox, and isBottom, set once the page has been scrolled to its
 * end. checkCanClick recomputes the button state whenever either flag changes. Tapping the button
 * opens LogoutComfirmActivity and closes this page.
 */
package com.obnerio.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.widget.ScrollBottomWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/***
 * 账户注销页面
 */
public class LogoutUserActivity extends BaseActivity {
    /**
     * Trace unit for the performance instrumentation; no method of this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R2.id.tvTitle) TextView tvTitle;
    @BindView(R2.id.web_view) ScrollBottomWebView webView;
    @BindView(R2.id.logout_user_btn) TextView logoutUserBtn;
    @BindView(R2.id.im_check) ImageView imCheck;

    /**
     * isBottom only ever becomes true, so scrolling back up after reaching the end keeps it set;
     * isChecked flips on every checkbox tap.
     */
    boolean isBottom, isChecked;

    @Override

    protected int getLayoutId() {
        return R.layout.activity_logout_web;
    }

    @Override
    protected void initView() {
        // The button starts unclickable; its disabled background is applied only when
        // checkCanClick first runs, so until then it shows the layout's own background.
        isBottom=false;isChecked=false;
        tvTitle.setText("账户注销");
        logoutUserBtn.setClickable(false);
        // JavaScript is on for the terms page; LOAD_NO_CACHE fetches it afresh each time, and wide
        // viewport with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Every link is loaded inside this same view, and the loading indicator is shown on each
        // page start and hidden on its finish.
        webView.setWebViewClient(new NBSWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showLoading();
            }
        });

        // Fires on every scroll change and re-tests whether the visible bottom has reached the end
        // of the content.
        webView.setmScrollInterface(new ScrollBottomWebView.ScrollInterface() {
            @Override
            public void onSChanged(int left, int top, int oldleft, int oldTop) {
                // contentHeight times scale is the content height in pixels, and view height plus
                // scrollY is the visible bottom; for content 1000 at scale 2.0 (2000 px), a height
                // of 800 and a scrollY of 1185 give 1985, a gap of 15 that is under 20, so the
                // page counts as read.
                if (Math.abs((webView.getContentHeight() * webView.getScale())
                        - (webView.getHeight() + webView.getScrollY())) <20){
                    isBottom=true;
                    checkCanClick();
                }
            }
        });

        String jsonUrl = "http://account.example/privacy/distory.html";
        // The load is also reported to the analytics helper, as every loadUrl in this class is.
        webView.loadUrl(jsonUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, jsonUrl);
        //try catch 捕获解决webview漏洞问题
        try {
            // A failure here is only printed, so the terms page still loads and works.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Back closes this page; the logout button opens the confirmation page and finishes this one,
     * so backing out of confirmation skips this step.
     */
    @OnClick({R2.id.iv_back,R2.id.logout_user_btn})
    public void onClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == com.obnerio.main.R.id.iv_back) {
            finish();
        } else if (id == R.id.logout_user_btn) {
            Intent intent = new Intent(this, LogoutComfirmActivity.class);
            startActivity(intent);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Checkbox handler: swaps the icon, flips isChecked, and re-evaluates the button so unchecking
     * disables it again.
     */
    @OnClick(R2.id.im_check)
    public void onClick(){
        if (isChecked){
            imCheck.setImageResource(com.obnerio.login.R.mipmap.icon_cb__uncheck);
            isChecked=false;
        }else {
            imCheck.setImageResource(com.obnerio.login.R.mipmap.icon_cb_checked);
            isChecked=true;
        }
        checkCanClick();
    }

    /**
     * Both conditions are needed; for example, checked but not yet scrolled to the end leaves the
     * button gray and unclickable.
     */
    private void checkCanClick(){
        if (isChecked&&isBottom){
            logoutUserBtn.setBackgroundResource(R.mipmap.sign_out_bg);
           logoutUserBtn.setClickable(true);
        }else{
            logoutUserBtn.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
           logoutUserBtn.setClickable(false);
        }
    }

    /**
     * Each lifecycle override keeps its super call between the instrumentation begin and end
     * hooks.
     */
    @Override
    public void onCreate(Bundle bundle) {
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
