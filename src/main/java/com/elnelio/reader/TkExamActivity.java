/*
 * Launches an exam resource in a separate screen and stays behind it as a transparent holder for
 * resource-view tracking. onCreate reads the book and file extras. The first onResume builds the
 * file location and hands it to OffLineEntranceUtil. Any later onResume records the view end and
 * closes this screen. Home-change events pause and resume the view timing in between.
 */
package com.elnelio.reader;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.tortetec.exam_android.increment.util.OffLineEntranceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

import java.io.File;

public class TkExamActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tk_exam_layout;
    }

    private String path;
    private boolean isOnline;
    private String mBookId;
    private String resourceName;
    private String bookName;
    private String filePath;
    private String isbn;


    /**
     * False until the exam has been launched. It switches onResume from launching the exam to
     * closing out the view.
     */
    private boolean isOpenOther = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The theme must be set before super.onCreate for it to apply to this screen.
        setTheme(R.style.tk_exam_transparent);
        // Extras are read up front, and a missing string extra leaves its field null.
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        path = getIntent().getStringExtra("path");
        mBookId = getIntent().getStringExtra("bookId");
        resourceName = getIntent().getStringExtra("resourceName");
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");
        filePath = getIntent().getStringExtra("filePath");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        AddValueSensorsDataEvent.resourceViewStart();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // A resume after the launch means control has come back here, so the view end is reported
        // and this screen finishes.
        if (isOpenOther)
        {
            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, resourceName, "tk_exam", isbn);
            finish();
        }else {
            String url;
            // Online books live under the temporary online path and offline books under the root
            // path. For book 42 and path a/b, the result is base/42/a/b, joined with the platform
            // separator.
            if (isOnline) {
                url = UserService.getInstance().getOnlineTempPath() + File.separator + mBookId + File.separator + path;
            } else {
                url = UserService.getInstance().getRootPath() + File.separator + mBookId + File.separator + path;
            }
            // Only the part of the ISBN before the first underscore is passed, so abc_1 becomes
            // abc. The callback finishes this screen.
            OffLineEntranceUtil.onClick(this, url, isbn.split("_")[0], d -> finish());
            // Set after the launch call so the next resume takes the closing branch.
            isOpenOther = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so this transparent screen opens and closes without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Remembers a pause caused by homeChange, so a resume event is sent only after a matching
     * pause and never twice in a row.
     */
    private boolean isHomePause = false;

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("homeChange".equals(event.getAction())) {
            // The payload must be a non-null Boolean: true pauses the view timing, and false
            // resumes it only if it was paused here.
            boolean b = (boolean) event.getData();
            if (b) {
                isHomePause = true;
                AddValueSensorsDataEvent.resourceViewPause();
            } else {
                if (isHomePause) {
                    isHomePause = false;
                    AddValueSensorsDataEvent.resourceViewResume();
                }
            }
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
