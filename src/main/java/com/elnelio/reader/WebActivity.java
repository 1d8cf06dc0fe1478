/*
 * Shows a page in a WebView, either a local file or a remote address taken from the launching
 * intent, with a title, a back button and a loading dialog. getIntentParam fills the fields before
 * the base creation runs. initView then configures the view and starts the load, and the dialog
 * closes when progress is high enough or the page finishes, whichever comes first. When the
 * canAddLog extra is set, the resume, pause and destroy callbacks report viewing time and view
 * events. startTime carries the resume time to the following pause.
 */
package com.elnelio.reader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
    private WebView mWebView;
    private String url;
    private String title;
    private boolean isLocal;
    /**
     * Non-cancellable loading dialog that is closed only through dismissDialog.
     */
    private ProgressDialog mPorgressDialog;
    private TextView tvTitle;
    private ImageView tvBack;
    //第三方页面也需要添加访问
    private boolean canAddLog = false;
    private String filePath;
    private String mBookId;
    private boolean isOnline;
    private String bookName;
    private String activityName;
    private String isbn;
    private String type; //模块
    /**
     * Set on each resume and read by the following pause to bound one viewing interval.
     */
    private String startTime;

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript is on, zoom is off and caching is disabled, so each load fetches the page
        // again.
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tvTitle = (TextView) findViewById(R.id.jingpinall_bt);
        tvBack = (ImageView) findViewById(R.id.tv_back);

        mPorgressDialog = new ProgressDialog(this);
        mPorgressDialog.setCanceledOnTouchOutside(false);
        mPorgressDialog.setCancelable(false);
        mPorgressDialog.setMessage(getString(R.string.loading));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // From KitKat on, the dialog closes at 80 percent progress instead of waiting for
                // 100. onPageFinished also closes it, so whichever happens first wins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (newProgress >= 80) {
                        dismissDialog();
                    }
                } else {
                    if (newProgress == 100) {
                        dismissDialog();
                    }
                }
            }
        });

        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在loadUrl之后添加SensorsDataAutoTrackHelper.loadUrl2(view, url);语句，即可自动进行WebView的App内嵌H5自动化埋点
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };

        // Registers the client so the URL override and the finish callback above take effect.
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(mWebView, webViewClient);
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The title may carry HTML markup, which is rendered instead of being shown as tags.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(Html.fromHtml(title));
        // An empty url was already handled in getIntentParam, which finished the screen, so
        // nothing is loaded and the dialog is never shown.
        if (TextUtils.isEmpty(url))
            return;
        if (isLocal) {
            mWebView.loadUrl("file://" + url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, "file://" + url);
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            mWebView.loadUrl(url);//在loadUrl之后添加SensorsDataAutoTrackHelper.loadUrl2(view, url);语句，即可自动进行WebView的App内嵌H5自动化埋点
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }
        if (!isFinishing()) {
            mPorgressDialog.show();
        }

        // Removes any bridge objects registered under these three names. A failure is only logged,
        // so view setup still completes.
        try {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Read before super.onCreate so the fields are filled before the base creation runs.
        getIntentParam(getIntent());

        super.onCreate(savedInstanceState);

        if (canAddLog) {
            AddValueSensorsDataEvent.resourceViewStart();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentParam(Intent intent) {
        url = intent.getStringExtra("url");
        isLocal = intent.getBooleanExtra("isLocal", false);
        title = intent.getStringExtra("title");
        filePath = intent.getStringExtra("filePath");
        canAddLog = intent.getBooleanExtra("canAddLog", false);
        mBookId = intent.getStringExtra("bookId");
        type = intent.getStringExtra("type");
        activityName = intent.getStringExtra("activityName");
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");

        // A null or empty url finishes the screen and shows an error toast. Creation still
        // continues, and initView then skips loading.
        if (url == null || url.equals("")) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and closes the dialog so neither outlives the screen. It then ends
        // the view event with the same book and file fields used by the other events.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        dismissDialog();

        if (canAddLog) {
            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, title, type, isbn);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (canAddLog) {
            // Starts a new viewing interval, which the following pause posts with the current time
            // as its end.
            startTime = DateUtils.getSystemDate();
            AddValueSensorsDataEvent.resourceViewResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (canAddLog) {
            // Posts the interval from the last resume to now, so each resume and pause pair
            // reports one span.
            ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, title, type, activityName, startTime, DateUtils.getSystemDate());
            AddValueSensorsDataEvent.resourceViewPause();
        }
    }

    /**
     * Allows a null dialog and swallows any exception from dismiss, because it can run several
     * times per load and again in onDestroy.
     */
    private void dismissDialog() {
        try {
            if (mPorgressDialog != null)
                mPorgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    /**
     * Public field left for the tracing library; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;


}
