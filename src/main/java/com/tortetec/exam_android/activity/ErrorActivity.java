/*
 * Hosts the three error-book tabs (all, classic and regrouped questions) as fragments held in one
 * array whose order matches the three radio buttons. At start all three are added and only the
 * first is shown; each later tab click hides the fragment at currentTabIndex and shows the one at
 * index, so those two fields are the only record of which tab is visible. The top-right text view
 * changes its label with the tab, and the label decides what a click on it does: open a date-range
 * popup that refreshes the all-errors fragment, or launch RecombinationErrorActivity1 for a
 * result.
 */
package com.tortetec.exam_android.activity;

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
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.fragment.ClassicErrorSubjectFragment;
import com.tortetec.exam_android.fragment.ErrorSubjectAllFragment;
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
 * 错题本
 */
public class ErrorActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    RadioButton allErrorSubject;
    RadioButton classicErrorSubject;
    RadioButton redoErrorSubject;//重组试题

    private int index = 0; //当前Fragment的index
    private int currentTabIndex = 0; //上次显示Fragment的index
    /**
     * Order is fixed at 0 all, 1 classic, 2 regrouped, matching the index values onClick assigns;
     * after every click currentTabIndex names the shown entry.
     */
    public Fragment[] fragments;
    private TextView search;
    /**
     * Created on the first 查询 click and reused afterwards, so its listener always targets the
     * all-errors fragment created in initViewsAndEvents.
     */
    AllErrorSubjectPopup popup;
    ErrorSubjectRedoFragment errorSubjectRedoFragment;
    @Override
    public int getLayoutId() {
        return R.layout.error_activity;
    }

    @Override
    public void initViewsAndEvents() {
        ImageView error_back = (ImageView) findViewById(R.id.error_back);
        search = (TextView) findViewById(R.id.error_search);
        allErrorSubject = (RadioButton) findViewById(R.id.all_error_subject);
        classicErrorSubject = (RadioButton) findViewById(R.id.classic_error_subject);
        redoErrorSubject = (RadioButton) findViewById(R.id.redo_error_subject);

        ErrorSubjectAllFragment errorSubjectAllFragment = new ErrorSubjectAllFragment();
        Bundle bundle = new Bundle();
        // actInit true is given only to the all-errors fragment, the one visible at start.
        bundle.putBoolean("actInit",true);
        errorSubjectAllFragment.setArguments(bundle);
        ClassicErrorSubjectFragment classicErrorSubjectFragment = new ClassicErrorSubjectFragment();
        errorSubjectRedoFragment = new ErrorSubjectRedoFragment();
        fragments = new Fragment[]{errorSubjectAllFragment,classicErrorSubjectFragment,errorSubjectRedoFragment };
        // Adding all three up front and hiding two keeps each fragment alive across tab switches,
        // so a switch only toggles visibility.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.error_content, fragments[0])
                .add(R.id.error_content, fragments[1])
                .add(R.id.error_content, fragments[2])
                .show(fragments[0]).hide(fragments[1]).hide(fragments[2]).commit();
        allErrorSubject.setChecked(true);
        allErrorSubject.setOnClickListener(this);
        classicErrorSubject.setOnClickListener(this);
        redoErrorSubject.setOnClickListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The label doubles as the mode flag: 查询, set at start and for tab 0, opens the
                // date filter; any other label launches RecombinationErrorActivity1 with request
                // code 11.
                if ("查询".equals(search.getText().toString())){
                    if (popup == null){
                        popup = new AllErrorSubjectPopup(mContext, new AllErrorSubjectPopup.AllErrorSubjectListener() {
                            @Override
                            public void onconfrim(String startTime, String endTime) {
                                // The chosen range goes straight to the all-errors fragment; the
                                // popup does not switch tabs.
                                errorSubjectAllFragment.refreshUI(startTime,endTime,true);
                            }
                        });
                    }
                    popup.showAsDropDown(search);
                }else {
                    skipActForResult(RecombinationErrorActivity1.class,11);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        error_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the three radio buttons use this listener, so the final else is the
        // regrouped-questions button. Each branch also sets the search label that the other click
        // handler reads.
        if (v.getId() == R.id.all_error_subject) {
            index = 0;
            search.setText("查询");
        } else if (v.getId() == R.id.classic_error_subject) {
            index = 1;
            search.setText("");
        }else {
            search.setText("重组试题");
            index = 2;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tapping the current tab again commits nothing; the begun transaction is simply dropped.
        if (currentTabIndex != index) {
            ft.hide(fragments[currentTabIndex]);
            // All three were added in initViewsAndEvents, so this add runs only for a fragment
            // that is not attached at the time of the click.
            if (!fragments[index].isAdded()) {
                ft.add(R.id.exam_content, fragments[index]);
            }
            ft.show(fragments[index]).commit();
        }
        currentTabIndex = index;
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This class does not inspect the result of request 11; it only logs it.
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("ErrorActivity onActivityResult");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Same monitoring wrapper as the other lifecycle overrides: begin hooks before the base
        // call, end hooks after it.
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
