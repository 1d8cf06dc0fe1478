/*
 * Shows a paged list of the user's collected questions for one type id taken from the launching
 * intent, loaded by posting to "questionCollect/list". The fields pageNo, hasNextPage and count
 * are shared across the network callbacks. A pull-to-refresh resets the list to page 1 and
 * replaces the adapter data. A load-more request advances pageNo and appends the next page, or
 * shows an end footer when the server reports no next page. Tapping a row opens TestDetailActivity
 * for a result, and coming back from it reloads the list. A child tap asks for confirmation and
 * then removes the item from the collection on the server and from the list.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.TestCollectionAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.entity.SubjectCollectionEntity;
import com.tortetec.exam_android.entity.SubjectCollectionVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.UIUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * The activity is its own handler for row taps, child-view taps, the back icon, the
 * pull-to-refresh header and adapter load-more requests.
 */
public class TestCollectionActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, View.OnClickListener, PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    public NBSTraceUnit _nbs_trace;

    RecyclerView recyclerView;

    TestCollectionAdapter testCollectionAdapter;

    PtrClassicFrameLayout refereshLayout;

    /**
     * Set from every successful list response and read only by onLoadMoreRequested to decide
     * between fetching another page and closing load-more.
     */
    private boolean hasNextPage;

    /**
     * One-based page index. Load-more increments it, a refresh resets it to 1, and a failed
     * later-page request decrements it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * A null or empty typeId makes refreshUI return without any request, so the list stays empty.
     */
    String typeId;
    /**
     * Total reported with the first page, forwarded to the detail screen along with the tapped
     * item.
     */
    int count;
    @Override
    public int getLayoutId() {
        return R.layout.test_collection_fragment;
    }

    @Override
    public void initViewsAndEvents() {
        ImageView ivBack = (ImageView) findViewById(R.id.icon_back);
        refereshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The same adapter is registered below for row taps, child taps and load-more, all routed
        // back to this activity.
        testCollectionAdapter = new TestCollectionAdapter(R.layout.test_collection_lv_item, this);
        recyclerView.setAdapter(testCollectionAdapter);
        testCollectionAdapter.setOnRecyclerViewItemChildClickListener(this);
        testCollectionAdapter.setOnRecyclerViewItemClickListener(this);
        testCollectionAdapter.setMyOnRecyclerViewItemClickListener(this);
        ivBack.setOnClickListener(this);

        // With pull-to-refresh off, the refresh fires on release rather than mid-pull. The header
        // must be dragged 1.2 times its height, with the drag resisted by a factor of 1.7.
        refereshLayout.setPullToRefresh(false);
        refereshLayout.setKeepHeaderWhenRefresh(false);
        refereshLayout.setResistance(1.7f);
        refereshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refereshLayout.setDurationToClose(200);
        refereshLayout.setDurationToCloseHeader(1000);
        refereshLayout.setPtrHandler(this);
        testCollectionAdapter.setOnLoadMoreListener(this);

        // The type id must arrive as the "typeId" string extra. It is read once here and reused
        // for every page request and passed on to the detail screen.
        typeId = getIntent().getExtras().getString("typeId");

        // The first load runs with pageNo still at its initial 1, so it takes the replace-data
        // branch.
        refreshUI(true);
    }

    /**
     * Builds the request from the user id, typeId, pageNo and pageSize, then posts it. The
     * callbacks decide whether the response replaces or extends the adapter data.
     */
    private void refreshUI(boolean cancel) {
        if(typeId == null || "".equals(typeId)){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("typeId", typeId);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Captured so the callbacks can tell which page this request was for, even if a refresh or
        // another load-more has changed pageNo since.
        final int requestedPage = pageNo;

        Callback.CommonCallback<SubjectCollectionVo> callback = new Callback.CommonCallback<SubjectCollectionVo>() {
            @Override
            public void onSuccess(SubjectCollectionVo vo) {
                if (null != vo) {
                    hasNextPage = vo.isHasNextPage();
                    // A page-1 success re-enables load-more with the page size and replaces the
                    // list. Any other response, including a page-1 reply whose result is not 1,
                    // goes through the append path.
                    if (vo.result == 1 && pageNo == 1) {
                        testCollectionAdapter.openLoadMore(pageSize, true);
                        // Null or empty data becomes an empty list, so the adapter always receives
                        // a non-null collection.
                        testCollectionAdapter.setNewData(vo.data != null && vo.data.size() > 0 ? vo.data : new ArrayList<SubjectCollectionEntity>());
                        count = vo.count;
                    } else {
                        // For example, a page-2 reply with 10 items is appended after the first 10
                        // rows, and load-more stays enabled for the next request.
                        testCollectionAdapter.notifyDataChangedAfterLoadMore(vo.data != null && vo.data.size() > 0 ? vo.data : new ArrayList<SubjectCollectionEntity>(), true);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
                // Only a later page rolls back, and only if pageNo still points at it. For
                // example, load-more moves pageNo from 2 to 3, the request fails, and pageNo
                // returns to 2 so the next load-more asks for page 3 again.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                    testCollectionAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Page-1 requests come from the initial load or a refresh, so only they close the
                // refresh header.
                if (requestedPage == 1) {
                    refereshLayout.refreshComplete();
                }
            }
        };
        Http.post("questionCollect/list", map, callback);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Shows a confirmation dialog. Only the yes branch changes anything, and the dismiss and
        // no branches do nothing.
        DialogUtil.confirmIosDialog(TestCollectionActivity.this, "提示", "确认取消收藏吗?", null,
                null, new DialogUtil.DialogSelectListener() {
                    @Override
                    public void yes(String content) {
                        cancleCollection(position);
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void no() {

                    }
                });
    }

    /**
     * Posts doCollect for the row's questionId with isCollect "1", shows the server's message, and
     * drops the row only when the result is 1.
     */
    private void cancleCollection(int position){
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("questionId", ((SubjectCollectionEntity)testCollectionAdapter.getItem(position)).questionId);
        map.put("isCollect", "1");
        Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                showToast(result.msg);
                if(result.result== 1){
                    testCollectionAdapter.remove(position);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Passes the tapped item's collect id, question id and question number plus the list-wide
     * count and typeId. Request code 11 brings control back to onActivityResult.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("collectId",((SubjectCollectionEntity)testCollectionAdapter.getItem(position)).id);
        bundle.putString("questionId",((SubjectCollectionEntity)testCollectionAdapter.getItem(position)).questionId);
        bundle.putInt("questionNum",((SubjectCollectionEntity)testCollectionAdapter.getItem(position)).questionNum);
        bundle.putInt("count", count);
        bundle.putString("typeId", typeId);
        skipActForResult(TestDetailActivity.class,bundle,11);
    }

    /**
     * Any returning result, whatever its codes, triggers autoRefresh. That reaches onRefreshBegin
     * and reloads page 1, so changes made on the detail screen show up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refereshLayout.autoRefresh();
    }

    /**
     * Only the back icon is registered for clicks, so every click here means going back.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        onBackPressed();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A pull starts a refresh only when the recycler view cannot scroll further up, that is, when
     * it is already at its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageNo = 1;
        // The refresh always restarts from page 1, which makes refreshUI replace the data instead
        // of appending.
        refreshUI(false);
    }


    @Override
    public void onLoadMoreRequested() {
        // The one-second delay runs before the decision. hasNextPage is read when the runnable
        // fires, not when load-more was requested.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNextPage) {
                    pageNo++;
                    refreshUI(false);
                } else {
                    // With no further pages, an end footer is added and load-more is switched off
                    // by passing false.
                    testCollectionAdapter.addFooterView(UIUtil.getView(mContext, recyclerView));
                    testCollectionAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }, 1000L);
    }

    @Override
    public void onBackPressed() {
        // Posts REFRESH_COLLECT before leaving so subscribers elsewhere can reload their
        // collection views. The back icon also comes through here.
        EventBus.getDefault().post(EventBusUtils.REFRESH_COLLECT);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span.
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
