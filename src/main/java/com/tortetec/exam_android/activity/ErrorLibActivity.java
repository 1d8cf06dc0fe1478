/*
 * Shows the error-question library as two tabs, each backed by a fragment in the fragments array.
 * onCreate attaches both fragments, reusing any found under the tags "classic" or "redo", and
 * shows the first one. onClick then switches tabs by hiding the fragment at currentTabIndex and
 * showing the chosen one. The search label also acts as a mode control: it is hidden on the first
 * tab and reads "重组组卷" on the second, where tapping it starts RecombinationErrorActivity1 for a
 * result. A successful result that carries data makes onActivityResult refresh the redo fragment.
 */
package com.tortetec.exam_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.fragment.ClassicErrorSubjectFragment;
import com.tortetec.exam_android.fragment.ErrorSubjectRedoFragment;
import com.tortetec.exam_android.popupwindow.AllErrorSubjectPopup;
import com.tortetec.exam_android.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 错题库列表
 */
public class ErrorLibActivity extends DrawLayoutActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    RadioButton classicErrorSubject;
    RadioButton redoErrorSubject;
    private TextView search;
    /**
     * Tab picked by the latest click: 0 is the classic fragment and 1 is the redo fragment,
     * matching the order of the fragments array.
     */
    private int index = 0;
    /**
     * Tab currently shown. It starts at 0 because onCreate always shows fragments[0].
     */
    private int currentTabIndex = 0;
    public Fragment[] fragments;
    /**
     * Built lazily on the first tap of the search label while it reads "查询", then reused for every
     * later tap.
     */
    AllErrorSubjectPopup popup;
    /**
     * Kept as a field so that onActivityResult can refresh this fragment after
     * RecombinationErrorActivity1 returns.
     */
    ErrorSubjectRedoFragment errorSubjectRedoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout set here must contain every view id looked up below, because the lookups
        // happen right after it.
        initContentLayout(R.layout.layout_error_lib_activity);

        ImageView menu = (ImageView) findViewById(R.id.error_back);
        search = (TextView) findViewById(R.id.error_search);

        classicErrorSubject = (RadioButton) findViewById(R.id.classic_error_subject);
        redoErrorSubject = (RadioButton) findViewById(R.id.redo_error_subject);

        // After recreation the fragment manager restores fragments under their tags, so looking up
        // the tag first avoids stacking a second copy on the restored one. A new instance is built
        // only when none is found.
        ClassicErrorSubjectFragment classicErrorSubjectFragment = (ClassicErrorSubjectFragment) getSupportFragmentManager().findFragmentByTag("classic");
        if (classicErrorSubjectFragment == null) {
            classicErrorSubjectFragment = new ClassicErrorSubjectFragment();
        }
        errorSubjectRedoFragment = (ErrorSubjectRedoFragment) getSupportFragmentManager().findFragmentByTag("redo");
        if (errorSubjectRedoFragment == null) {
            errorSubjectRedoFragment = new ErrorSubjectRedoFragment();
        }

        fragments = new Fragment[]{classicErrorSubjectFragment, errorSubjectRedoFragment};
        // Both fragments are attached once here (or reused when restored), and switching tabs only
        // hides and shows them, so each keeps its views and state between switches.
        FragmentTransaction initial = getSupportFragmentManager().beginTransaction();
        // Skipping the add for a restored fragment is needed, because adding a fragment that is
        // already added throws IllegalStateException.
        if (!fragments[0].isAdded()) {
            initial.add(R.id.error_content, fragments[0], "classic");
        }
        if (!fragments[1].isAdded()) {
            initial.add(R.id.error_content, fragments[1], "redo");
        }
        // The classic tab is shown even after restore, which keeps the view consistent with
        // currentTabIndex being 0 and the checked radio button below.
        initial.show(fragments[0])
                .hide(fragments[1])
                .commit();

        classicErrorSubject.setChecked(true);
        classicErrorSubject.setOnClickListener(this);
        redoErrorSubject.setOnClickListener(this);

        // Hidden for the classic tab that opens first. onClick makes it visible only for the redo
        // tab.
        search.setVisibility(View.INVISIBLE);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openLeftLayout();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action depends on the label text. "查询" drops the popup down under the label.
                // Any other text, such as "重组组卷" set by the redo tab, starts
                // RecombinationErrorActivity1 with request code 11, whose result arrives in
                // onActivityResult.
                if ("查询".equals(search.getText().toString())) {
                    if (popup == null) {
                        popup = new AllErrorSubjectPopup(mContext, new AllErrorSubjectPopup.AllErrorSubjectListener() {
                            @Override
                            public void onconfrim(String bigName, String smallName) {

                            }
                        });
                    }
                    popup.showAsDropDown(search);
                } else {
                    skipActForResult(RecombinationErrorActivity1.class,11);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any view other than the classic button, which here means the redo button, selects tab 1.
        if (v.getId() == R.id.classic_error_subject) {
            index = 0;
            search.setText("");
            search.setVisibility(View.INVISIBLE);
        } else {
            index = 1;
            search.setText("重组组卷");
            search.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Clicking the tab already shown leaves the transaction uncommitted, so nothing changes.
        // For example, with currentTabIndex 0 a click on classic sets index to 0 and skips this
        // block.
        if (currentTabIndex != index) {
            transaction.hide(fragments[currentTabIndex]);
            // Both fragments are normally added in onCreate, so this add only runs if a fragment
            // is not attached at that point.
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.exam_content, fragments[index]);
            }
            transaction.show(fragments[index]).commit();
        }
        currentTabIndex = index;
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("ErrorLibActivity onActivityResult");
        // The request code is not checked, so any result that is RESULT_OK with non-null data
        // triggers the refresh. A cancelled return does nothing.
        if (resultCode==Activity.RESULT_OK && data!=null){
            errorSubjectRedoFragment.refreshUI();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes key handling straight to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its superclass call between instrumentation begin and end
        // hooks.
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
        // Reports the stop to the application state monitor before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
