/*
 * Shows the current user's collection categories in a vertical RecyclerView inside a
 * pull-to-refresh frame. onCreate builds the layout, makes the back button open the left drawer,
 * attaches the adapter and registers the activity as the refresh handler. It then calls refreshUI
 * once, which posts the user id to collectionTypeList and passes the returned data to the adapter.
 * A pull gesture only ends the refresh animation and does not reload the list. The lifecycle
 * overrides wrap their super calls with performance-monitoring begin and end calls.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ClassicErrorAdapter;
import com.tortetec.exam_android.adapter.CollectionAdapter;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.entity.CollectionVo;
import com.tortetec.exam_android.network.NetworkService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MyCollectionActivity extends DrawLayoutActivity implements PtrHandler {

    public NBSTraceUnit _nbs_trace;
    ImageView back_btn;
    RecyclerView eList;
    PtrClassicFrameLayout refreshLayout;
    CollectionAdapter collectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns closes it as the last
        // step, so the whole creation is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The content layout must be installed before any findViewById below, since every view
        // looked up here comes from it.
        initContentLayout(R.layout.my_collection_activity);

        // The homework_back image acts as the back button, but a click opens the side drawer
        // rather than closing the screen.
        back_btn = (ImageView) super.findViewById(R.id.homework_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for click timing; the
                // analytics click event is recorded after the exit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openLeftLayout();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        eList = (RecyclerView) super.findViewById(R.id.elist);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        eList.setLayoutManager(linearLayoutManager);
        eList.setItemAnimator(new DefaultItemAnimator());
        collectionAdapter = new CollectionAdapter();
        eList.setAdapter(collectionAdapter);
        // Lets the adapter ask the list to jump to an item position, for example scrollTo(3) makes
        // item 3 visible.
        collectionAdapter.setOnScrollToListener(new ClassicErrorAdapter.OnScrollToListener() {
            @Override
            public void scrollTo(int position) {
                eList.scrollToPosition(position);
            }
        });

        // The handler is set before the first load so the pull checks and callbacks below are
        // active from the start.
        refreshLayout.setPtrHandler(this);
        refreshUI();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The only request parameter is userId; startAnim shows a loading state that each callback
     * path removes with hideAnim.
     */
    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        startAnim();
        NetworkService.getInstance().getAPI().collectionTypeList(params).enqueue(new retrofit2.Callback<CollectionVo>() {
            @Override
            public void onResponse(Call<CollectionVo> call, Response<CollectionVo> response) {
                hideAnim();
                CollectionVo collectionVo = response.body();
                // Retrofit gives a null body for a non-2xx response or an empty body; this path
                // shows the generic error toast and returns without calling refreshComplete.
                if (collectionVo == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // A result of 1 marks success; the refresh header is closed, then the data list is
                // handed to the adapter's addAll.
                if (collectionVo.result == 1) {
                    refreshLayout.refreshComplete();
                    collectionAdapter.addAll(collectionVo.data);
                } else {
                    // Any other result code shows the server's message and leaves the list
                    // unchanged.
                    showToast(collectionVo.msg);
                }
            }

            @Override
            public void onFailure(Call<CollectionVo> call, Throwable t) {
                // On a network or parsing error the loading state and the refresh header are both
                // closed before the error toast is shown.
                hideAnim();
                refreshLayout.refreshComplete();
                t.printStackTrace();
                showToast(getString(R.string.request_was_aborted));
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling down is allowed only when eList cannot scroll further up, so the gesture starts
        // only at the top of the list; eList is checked instead of the content argument.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, eList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh is ended at once without a new request, so pulling never reloads the data.
        refreshLayout.refreshComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start are each wrapped so the monitor can time the base-class work
        // between its begin and end calls.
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
        // The stop is reported before super.onStop(), with no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
