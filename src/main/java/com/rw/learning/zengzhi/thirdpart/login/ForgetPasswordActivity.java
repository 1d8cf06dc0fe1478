/*
 * Shows a screen with a WebView and a back image that closes the activity. findView configures the
 * WebView: JavaScript on, content-provider access on, zoom off, network images allowed, normal
 * text size and single-column layout. findView looks its views up with findViewById, so it relies
 * on the layout set in onCreate.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {
	private ImageView tvBack;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_forget_password_layout);
	}

	@Override
	protected void findView() {
		tvBack = (ImageView) findViewById(R.id.seting_back);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		mWebView.getSettings().setDefaultZoom(zoomDensity);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowContentAccess(true); // 可访问Content Provider的资源
		// Turning off both the built-in controls and zoom support keeps the page from being zoomed
		// on screen or by pinch.
		mWebView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
		mWebView.getSettings().setSupportZoom(false); // 不支持缩放
		mWebView.getSettings().setBlockNetworkImage(false);// 是否阻止网络图像
		mWebView.getSettings().setCacheMode(2);// 设置缓冲的模式
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 设置文本的大小
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局

	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

}
