/*
 * initView reads both extras once, then shows the page in a WebView with JavaScript turned on.
 */
package com.obnerio.web;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.obnerio.login.R;

/**
 * Shows the page of the "url" extra under the "title" extra (agreements, privacy, password help).
 */
public class WebActivity extends BaseActivity {
    TextView tvTitle;
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_obnerio_web;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing title extra shows as empty text.
        tvTitle.setText(title == null ? "" : title);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // A null or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back walks the page history first and closes the screen only when no earlier page is left.
     */
    void onClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
