/*
 * Shows one HTML page named by intent extras in a WebView with a title bar, a back button and a
 * loading dialog, and reports how long the page was viewed. onCreate reads the extras before
 * calling super.onCreate, so url, isLocal and title are set before initView uses them. initView
 * configures the WebView, installs a client that keeps navigation inside it and toggles the
 * dialog, then loads either a local file or an http address. onResume records a start time that
 * onPause sends with the end time, and onDestroy closes the dialog and reports the end of the
 * view.
 */
package com.elnelio.reader.model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class H5ModelActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String url;
    private String title;
    private boolean isLocal;
    private WebView mWebView;
    private ProgressDialog mPorgressDialog;
    private ImageView tvBack;
    private TextView tvTitle;
    private String mBookId;
    private String filePath;
    private boolean isOnline;
    private String bookName;
    private String isbn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings.ZoomDensity zoomDensity;
        zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDefaultZoom(zoomDensity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // File URLs may read other file URLs only when the page is local; universal access from
        // file URLs stays off in both cases.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(isLocal);
        tvTitle = (TextView) findViewById(R.id.jingpinall_bt);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        mPorgressDialog = new ProgressDialog(this);
        mPorgressDialog.setMessage(getString(R.string.loading));
        try {
            // Sets universal file-URL access to false again by reflection on API 16 and above; any
            // reflection failure is printed and setup continues.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        NBSWebLoadInstrument.setWebViewClient(mWebView, new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the show in onPageStarted, so each load, including followed links,
                // keeps the dialog up until that page finishes.
                mPorgressDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPorgressDialog.show();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Resends the form data without asking the user, instead of the WebView default of
                // not resending.
                resend.sendToTarget();
            }


        });

        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes only this activity, returning to whatever started it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (isLocal) {
            String _url = "file://" + url;
            mWebView.loadUrl(_url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, _url);
        } else if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }

        try {
            // Removes any objects registered under these names, so page script cannot reach them;
            // a failure is printed and ignored.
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
        getIntentParam(getIntent());
        super.onCreate(savedInstanceState);
        AddValueSensorsDataEvent.resourceViewStart();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentParam(Intent intent) {
        url = intent.getStringExtra("url");
        isLocal = intent.getBooleanExtra("isLocal", false);
        title = intent.getStringExtra("title");
        mBookId = intent.getStringExtra("bookId");
        filePath = intent.getStringExtra("filePath");
        // isOnline, bookName and isbn are used only by the end-of-view report in onDestroy.
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");

        // A missing or empty url finishes the activity and shows the request_error message.
        if (url == null || url.equals("")) {
            finish();
            Toast.makeText(getApplicationContext(), R.string.request_error,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Set on every resume and read on the next pause, so each visible period is reported as its
     * own span.
     */
    private String startTime;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        startTime = DateUtils.getSystemDate();
        AddValueSensorsDataEvent.resourceViewResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the book id, file path, title and the H5Model resource labels, with startTime as
        // the start and the current time as the end of this visible period.
        ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, title, "H5Model", "H5模型", startTime, DateUtils
                .getSystemDate());
        AddValueSensorsDataEvent.resourceViewPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The dialog can still be showing if the activity closes during a load; it is
            // dismissed here and any error doing so is printed.
            if (mPorgressDialog != null && mPorgressDialog.isShowing()) {
                mPorgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the end of the view with the online flag, book id and name, file path, title,
        // the H5Model type label and isbn taken from the intent.
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, title, "H5Model", isbn);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        // Like onStart and onStop, this override notifies the NBS instrumentation around its super
        // call.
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
}
