/*
 * Shows a PDF in a viewer, loaded either from a web address or from a local file path passed in
 * the launching intent, and keeps the header title showing the current page out of the total.
 * Around that it reports reading to analytics. It sends a view-start event during setup and resume
 * and pause events on each visit. On each pause it posts a timed reading interval that starts at
 * the time stamped on the preceding resume, and it sends an end event with the book details on
 * destroy. The lifecycle overrides also bracket the framework calls with tracing hooks.
 */
package com.elnelio.pdfview;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sensors.AddValueSensorsDataEvent;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class PDFViewActivity extends BaseActivity
        implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {
    private PDFView pdfView;
    private TextView headTitle;
    private ImageView tvBack;
    private String pdfPath, pdfName, mBookId, filePath, bookName, isbn;
    /**
     * Zero-based page index. It starts at 0, so loading opens the first page, and onPageChanged
     * keeps it current.
     */
    private Integer pageNumber = 0;
    public NBSTraceUnit _nbs_trace;
    /**
     * Stamped in onResume and sent together with the pause time in onPause, so each span from
     * resume to pause is reported once.
     */
    private String startTime;//开始阅读时间

    private boolean isOnline;//是否在线

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pdfview;
    }

    @Override
    protected void initView() {
        headTitle = findViewById(R.id.tv_title);
        tvBack = findViewById(R.id.tv_back);
        pdfView = findViewById(R.id.pdfView);
        pdfView.setBackgroundColor(Color.LTGRAY);
        pdfName = getIntent().getStringExtra("pdfName");
        pdfPath = getIntent().getStringExtra("pdfPath");
        filePath = getIntent().getStringExtra("filePath");
        mBookId = getIntent().getStringExtra("bookId");
        // Defaults to false when the extra is absent; it is used only in the end event sent from
        // onDestroy.
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                PDFViewActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Any path starting with http is loaded as a URI, which also covers https. Everything
        // else, including an empty or null path, goes to the file loader.
        if (!StringUtils.isEmpty(pdfPath) && (pdfPath.startsWith("http") || pdfPath.startsWith("https"))) {
            displayFromUri(Uri.parse(pdfPath));
        } else {
            displayFromFile(pdfPath);
        }

        AddValueSensorsDataEvent.resourceViewStart();
    }

    private void displayFromFile(String pdfPath) {
        File file = new File(pdfPath);
        // Local files are shown without a scroll handle, while remote documents get the default
        // one; both use a spacing of 5 and the same listeners.
        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onError(this)
                .onLoad(this)
                .scrollHandle(null)
                .spacing(5)
                .load();
    }

    private void displayFromUri(Uri uri) {
        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .onError(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(5)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The page is shown one-based: page 0 of 12 gives "name (1 / 12)".
        headTitle.setText(String.format("%s (%s / %s)", pdfName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onError(Throwable t) {
        // Any load or render error shows a short message and closes the screen.
        Toast.makeText(this, R.string.open_pdf_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onResume() {
        // The begin hook runs before super and the end hook after it, so the traced span covers
        // the framework's own resume work.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        startTime = DateUtils.getSystemDate();
        AddValueSensorsDataEvent.resourceViewResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AddValueSensorsDataEvent.resourceViewPause();
        // Reports the interval from the last resume until now, tagged with the book id, file path
        // and name, and passes "pdf" for two further arguments.
        ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, pdfName, "pdf", "pdf", startTime,
                DateUtils.getSystemDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, with the online flag, book name and ISBN read from the
        // intent.
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, pdfName, "pdf", isbn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the span includes the base class's creation
        // work.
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
