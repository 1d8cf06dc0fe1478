/*
 * Shows the user's wrong-answer entries for one question type as a paged list with pull-to-refresh
 * and load-more, and lets the user open or delete an entry. initViewsAndEvents sets up the adapter
 * and handlers, then loads page 1. onRefreshBegin resets pageNo to 1 and onLoadMoreRequested
 * advances it; both then call refreshUI, which posts to questionWrong/list. pageNo and hasNextPage
 * are the shared paging state: each list response sets hasNextPage, and the next load-more reads
 * it to choose between requesting another page and closing the list with a footer. Tapping a row
 * opens its detail screen, and tapping a child view asks for confirmation and then posts a delete.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ErrorSubjectAllAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.QuestionWrongListEntity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.xutils.common.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 全部错题列表
 */
public class QuestionWrongActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    public NBSTraceUnit _nbs_trace;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    ErrorSubjectAllAdapter errorSubjectAllAdapter;

    /**
     * Page being requested or last loaded; while it is 1 a successful response replaces the list
     * instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * Sent to the server as pageSize and also passed to openLoadMore as the page size.
     */
    private int pageSize = 10;
    /**
     * Copied from each list response and read later by the delayed load-more task.
     */
    private boolean hasNextPage;

    @Override
    public int getLayoutId() {
        return R.layout.all_error_subject_activity;
    }

    @Override
    public void initViewsAndEvents() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        errorSubjectAllAdapter = new ErrorSubjectAllAdapter(R.layout.all_error_subject_lv_item);
        errorSubjectAllAdapter.openLoadAnimation(2);
        errorSubjectAllAdapter.isFirstOnly(false);
        recyclerView.setAdapter(errorSubjectAllAdapter);
        errorSubjectAllAdapter.setOnRecyclerViewItemChildClickListener(this);
        errorSubjectAllAdapter.setOnRecyclerViewItemClickListener(this);
        ptrClassicFrameLayout.setPtrHandler(this);
        errorSubjectAllAdapter.setOnLoadMoreListener(this);
        refreshUI(true);
    }

    /**
     * Requests the page in pageNo for the typeId passed in the launching intent. isFirstLoad is
     * true only for the initial call from initViewsAndEvents, and it only decides whether the
     * full-screen loading animation is shown and later hidden.
     */
    private void refreshUI(final boolean isFirstLoad) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("typeId", getIntent().getStringExtra("typeId"));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Captured so the error handler can tell whether pageNo has changed since this request was
        // sent, for example because a pull-to-refresh reset it to 1.
        final int requestedPage = pageNo;

        if (isFirstLoad)
            startAnim();
        Http.post("questionWrong/list", map, new Callback.CommonCallback<QuestionWrongListEntity>() {
            @Override
            public void onSuccess(QuestionWrongListEntity entity) {
                hasNextPage = entity.isHasNextPage();
                // Only a successful first page replaces the data and re-arms load-more with
                // pageSize. A non-1 result on page 1 clears the list and turns load-more off; later
                // pages are appended to what is already shown.
                if (pageNo != 1) {
                    errorSubjectAllAdapter.notifyDataChangedAfterLoadMore(entity.data, true);
                } else if (entity.result != 1) {
                    errorSubjectAllAdapter.openLoadMore(pageSize, false);
                    errorSubjectAllAdapter.getData().clear();
                    errorSubjectAllAdapter.notifyDataSetChanged();
                } else {
                    //第一次加载
                    errorSubjectAllAdapter.openLoadMore(pageSize, true);
                    errorSubjectAllAdapter.setNewData(entity.data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showToast(mContext.getResources().getString(R.string.net_error));
                // Only a failed load-more rolls pageNo back. Example: page 3 fails while pageNo is
                // still 3, so pageNo becomes 2 and the next load-more asks for page 3 again. If a
                // refresh has already set pageNo to 1, nothing is undone.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                    // Ends the adapter's loading state but leaves load-more enabled, so the user
                    // can scroll to try again.
                    errorSubjectAllAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (isFirstLoad)
                    hideAnim();
                // The pull-to-refresh header is stopped only for page-1 requests, the only page a
                // refresh asks for.
                if (pageNo == 1)
                    ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any click closes the screen; the calls
        // around finish are monitoring and analytics hooks.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Deletes only after the user confirms. position is fixed at the moment of the tap and is
        // used both for the wrongId sent and for the row removed. The row is removed only when the
        // server reports result 1; any other result shows the server's message and keeps the row.
        DialogUtil.alertIosDialog(this, "提示", "确定移除此错题?", new DialogUtil.DialogAlertListener() {
            @Override
            public void yes() {
                Map<String, String> map = new HashMap<>();
                map.put("wrongId", errorSubjectAllAdapter.getItem(position).id);
                Http.post("questionWrong/delete", map, new Callback.CommonCallback<ResultVo>() {
                    @Override
                    public void onSuccess(ResultVo resultVo) {
                        if (resultVo.result == 1) {
                            errorSubjectAllAdapter.remove(position);
                        } else {
                            showToast(resultVo.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        showToast(mContext.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, int i) {
        // Opens the detail screen, passing the tapped entry's wrongId.
        Bundle bundle = new Bundle();
        bundle.putString("wrongId", errorSubjectAllAdapter.getItem(i).id);
        skipActivity(ErrorSubjectDetailActivity.class, bundle);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Asks the library to check the RecyclerView itself, rather than the content view it was
        // given, for whether the list is scrolled to the top and may be pulled.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Returns to page 1 so that the response replaces the list.
        pageNo = 1;
        refreshUI(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs one second later. With another page, pageNo is advanced before the request is sent.
        // Without one, a footer view is added and load-more is ended, so no further loading
        // occurs.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNextPage) {
                    pageNo++;
                    refreshUI(false);
                } else {
                    errorSubjectAllAdapter.addFooterView(UIUtil.getView(mContext, recyclerView));
                    errorSubjectAllAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This override and the lifecycle overrides below wrap the superclass calls with
        // monitoring hooks and add no screen logic.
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
