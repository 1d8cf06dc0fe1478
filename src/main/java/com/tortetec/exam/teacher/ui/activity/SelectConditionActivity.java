/*
 * Lets the user pick question conditions from grouped tags and returns the chosen ids to the
 * calling screen. The groups come from Const.getConditionList(true, 0). Ids passed in the
 * "conditionIds" extra are pre-selected, and the adapter keeps the running selection. Confirming
 * returns that selection under the same "conditionIds" key with RESULT_OK. Leaving through the
 * back icon finishes without calling setResult, so the caller receives RESULT_CANCELED and no
 * data.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择条件
 */

public class SelectConditionActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(2131427826)
    RecyclerView recyclerView;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Holds both the condition rows and the list of selected ids that onClick reads back.
     */
    private SelectConditionAdapter adapter;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_contion;
    }

    @Override
    protected void initData() {
        getTopbar().setTitle("选题条件");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new SelectConditionAdapter();
        // Rows must be added before the adapter is attached so the first layout shows every
        // condition group.
        adapter.addData(Const.getConditionList(true, 0));
        // The incoming selection is handed to the adapter before it binds any row, so matching
        // tags render as already checked. When the extra is absent, the adapter keeps its own
        // empty list and nothing starts selected.
        ArrayList<String> ids = this.getIntent().getStringArrayListExtra("conditionIds");
        if (ids != null) {
            adapter.setSelectIds(ids);
        }
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_ok)
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        List<String> titles = adapter.getSelectIds();
        // The selection list is always an ArrayList, either the adapter's own or the one from the
        // intent extra, so the cast to Serializable holds. The caller reads it back under
        // "conditionIds".
        intent.putExtra("conditionIds",(Serializable) titles);
        this.setResult(RESULT_OK, intent);
        finish();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Instrumentation tracing wraps super.onCreate; the remaining lifecycle overrides likewise
        // only add begin and end hooks around the superclass call.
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
