/*
 * Shows answer statistics for the current user. onCreate installs the content layout, finds the
 * header views, the progress ring and a RecyclerView inside a pull-to-refresh frame, then calls
 * refreshUI to request one page of type analysis. The asynchronous response fills the list adapter
 * and the totals only while pageNo is 1; the totals are the question count, the right count, and
 * the right rate shown as ring progress and text. When result is not 1, the server message is
 * shown instead. Pulling down resets pageNo to 1 and reloads without the loading animation. The
 * image button opens AllTotalActivity and the back button opens the drawer's left layout.
 */
package com.tortetec.exam_android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.AnswerListAdapter;
import com.tortetec.exam_android.adapter.KnowledgePointAnalyzeAdapter;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.entity.KnowledgePointAnalyzeVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.view.RoundProgressBar;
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
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerActivity extends DrawLayoutActivity implements View.OnClickListener, PtrHandler {
    public NBSTraceUnit _nbs_trace;
    KnowledgePointAnalyzeAdapter adapter;
    RecyclerView recyclerView;
    AnswerListAdapter answerListAdapter;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Paging values are read when each request is built; pageNo starts at 1 and is only ever set
     * back to 1, on pull-down.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean hasNextPage;
    ImageView imgBtn;
    ImageView back_btn;
    RoundProgressBar roundBar;
    TextView tv_number, tv_right, tv_rightNum, tv_count;
    /**
     * The annotation is present, but onCreate assigns the field with findViewById, so the title
     * does not depend on a binder having run.
     */
    @BindView(R.id.titlebar_title)
    TextView titlebar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in the layout it
        // installs.
        initContentLayout(R.layout.answer_activity);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        imgBtn = (ImageView) findViewById(R.id.img_btn);
        roundBar = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
        tv_rightNum = (TextView) findViewById(R.id.tv_rightNum);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_right = (TextView) findViewById(R.id.tv_right);
        titlebar_title.setText("答题统计");
        // Back here opens the drawer's left layout instead of finishing the activity.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openLeftLayout();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imgBtn.setVisibility(View.VISIBLE);
        imgBtn.setBackgroundResource(R.mipmap.icon_knowledge_analyze);
        imgBtn.setOnClickListener(this);
        // A maximum of 100 lets the right-rate percentage serve directly as progress.
        roundBar.setMax(100);
        roundBar.setCricleProgressColor(Color.parseColor("#009ee7"));//进度圆弧的颜色
        roundBar.setTextSize(12);
        roundBar.setTextColor(Color.parseColor("#009ee7"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        answerListAdapter = new AnswerListAdapter();
        recyclerView.setAdapter(answerListAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This activity decides when a pull may start (checkCanDoRefresh) and what a pull does
        // (onRefreshBegin).
        refreshLayout.setPtrHandler(this);
        // The first load shows the loading animation; later pulls rely on the refresh header
        // instead.
        refreshUI(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only img_btn opens a screen; clicks on other ids are still reported to both
        // instrumentation helpers.
        switch (v.getId()) {
            case R.id.img_btn://弹出总体分析
                skipActivity(AllTotalActivity.class);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Builds the query from the user id and the paging fields as they are at call time, so
     * resetting pageNo before the call changes the request.
     */
    private void refreshUI(final boolean isFirstLoad) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        if (isFirstLoad) {
            startAnim();
        }
        NetworkService.getInstance().getAPI().typeAnalysisList(map).enqueue(new Callback<KnowledgePointAnalyzeVo>() {
            @Override
            public void onResponse(Call<KnowledgePointAnalyzeVo> call, Response<KnowledgePointAnalyzeVo> response) {
                // hideAnim runs on every response, including pull-down ones that never started the
                // animation.
                hideAnim();
                // Closes the refresh header for page 1 requests; since pageNo is only ever 1 here,
                // this happens on every response.
                if (pageNo == 1) {
                    refreshLayout.refreshComplete();
                }
                KnowledgePointAnalyzeVo vo = response.body();
                // A null body, as Retrofit gives for a non-2xx response, shows the aborted-request
                // toast and stops before any field is read.
                if (vo == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                if (vo.result == 1) {
                    hasNextPage = vo.isHasNextPage();
                    // The repeated result check always holds at this point, so rendering depends
                    // only on pageNo being 1.
                    if (vo.result == 1 && pageNo==1) {
                        answerListAdapter.addAll(vo.data.typeList);
                        tv_count.setText("共" + vo.data.totality.count + "道");
                        tv_rightNum.setText(vo.data.totality.right);
                        // rightRate is a string that must parse as a number. For example, "66.7"
                        // gives ring progress 66 after the int cast, while the texts show 66.7 and
                        // 正答率66.7%.
                        double value = Double.parseDouble(vo.data.totality.rightRate);
                        roundBar.setProgress((int) value);
                        tv_number.setText(vo.data.totality.rightRate + "");
                        tv_right.setText("正答率" + vo.data.totality.rightRate + "%");
                    }
                } else {
                    showToast(vo.msg);
                }
            }

            @Override
            public void onFailure(Call<KnowledgePointAnalyzeVo> call, Throwable t) {
                // Unlike onResponse, failure hides the animation only if this call started it; the
                // error is printed and no toast is shown.
                if (isFirstLoad) {
                    hideAnim();
                }
                if (pageNo==1){
                    refreshLayout.refreshComplete();
                }
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the RecyclerView, rather than the content view passed in, is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //下拉刷新
        pageNo = 1;
        // With pageNo back at 1, the response repaints the totals and closes the header; false
        // skips the loading animation because the header already shows progress.
        refreshUI(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call with begin and end instrumentation calls;
        // onStop only reports the stop before super.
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
