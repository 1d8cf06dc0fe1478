/*
 * Shows a paged, searchable list of the current user's exercises and returns the one picked.
 * loadData asks for page pageNo, 20 items at a time, filtered by searchContent. Pull-to-refresh
 * and search reset pageNo to 1, and load-more increments it. The response handler uses pageNo == 1
 * to decide whether to replace the accumulated list or append to it. Each response groups items
 * under a date, and the handler flattens these groups into mList. Confirm returns the adapter's
 * selected item with RESULT_OK.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.adapter.ExamListAdapter;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.ExamList;
import com.tortetec.exam.teacher.listener.OnItemClickListener;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.view.SearchPopup;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectWorkActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.textView)
    TextView textView;
    private ExamListAdapter adapter;
    /**
     * Page number, starting at 1. It is shared by the request and the callback, so the callback
     * judges first page or later page from its value when the response arrives.
     */
    private int pageNo = 1;
    private boolean isHasNext;
    /**
     * Keyword sent with every request. The search popup sets it, and a refresh or a failed
     * first-page load resets it.
     */
    private String searchContent = "";
    private SearchPopup searchPopup;
    @BindView(R.id.bg_view)
    View bg_view;
    /**
     * Every page loaded so far, flattened. It is cleared only when a first-page request succeeds.
     */
    List<ExamList.ListBean> mList = new ArrayList<>();
    @BindView(R.id.btn_ok)
    Button btnOk;
    private ExamList.ListBean selectItem;


    @Override
    protected Integer getLayout() {
        return R.layout.activivity_select_work;
    }

    @Override
    protected void initData() {
        getTopbar().setTitle("选择习题");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getTopbar().setRightImage2(R.drawable.ic_search);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showPopup();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initView();
        // Runs after initView because the callback uses adapter, recyclerView and textView.
        loadData();
    }

    private void initView() {

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setLoadingMoreProgressStyle(7); //设置加载更多的Loading样式
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        adapter = new ExamListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener<ExamList.ListBean>() {
            @Override
            public void onItemClick(ExamList.ListBean bean, int position) {
                selectItem = bean;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh turns load-more back on, since an empty page turns it off. It also drops
                // the keyword, so a pull after a search reloads the list without the filter.
                recyclerView.setLoadingMoreEnabled(true);
                pageNo = 1;
                searchContent = "";
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure decrements it again if the request
                // fails.
                pageNo++;
                loadData();
            }
        });
        btnOk.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // With nothing selected, a toast is shown and the screen stays open. The exit tracking
            // calls are repeated before the early return so that each enter call stays paired with
            // an exit.
            if (adapter.getSelectItem() == null) {
                ToastUtil.getInstance().showToast("请选择习题");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("selectItem", adapter.getSelectItem());
            setResult(RESULT_OK, intent);
            finish();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 获取试卷列表
     */
    private void loadData() {
        startAnim();
        // The arguments are the user id, the page number, a page size of 20 and the keyword.
        Call<ResultVo<ExamList>> call = NetworkService.getInstance().getAPI().getExamList(Const.getUserId(), pageNo, 20, searchContent);
        call.enqueue(new Callback<ResultVo<ExamList>>() {
            @Override
            public void onResponse(Call<ResultVo<ExamList>> call, Response<ResultVo<ExamList>> response) {
                // The spinner is stopped and the refresh or load-more is completed before the body
                // is checked, so they end on every outcome, including an empty body.
                textView.setVisibility(View.GONE);
                hideAnim();
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ResultVo<ExamList> vo = response.body();
                // Retrofit returns a null body for a non-2xx response. On the first page this
                // shows the empty text; on later pages the list is left as it is.
                if (vo == null) {
                    if (pageNo == 1) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                isHasNext = vo.isHasNextPage();
                if (vo.result == 1) {
                    // On a first-page success the adapter and mList are cleared before items are
                    // appended, so a refresh or a search replaces the list while later pages
                    // append to it.
                    if (pageNo == 1) {
                        adapter.clearData();
                        mList.clear();
                    }
                    // An empty page turns off load-more. For example, if page 3 comes back empty,
                    // the list keeps pages 1 and 2 and no further loads are triggered. On page 1
                    // the empty text is shown instead.
                    if (vo.data == null || vo.data.isEmpty()) {
                        if (pageNo == 1) {
                            textView.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setLoadingMoreEnabled(false);
                        return;
                    }
                    textView.setVisibility(View.GONE);

                    List<ExamList.ListBean> list = null;
                    // Flattens the date groups. Data [{date d1: a, b}, {date d2: c}] appends a and
                    // b stamped d1, then c stamped d2, to mList.
                    for (ExamList examList : vo.data) {
                        list = new ArrayList<>();
                        for (ExamList.ListBean bean : examList.getList()) {
                            bean.setDate(examList.getDate());
                            list.add(bean);
                        }
                        mList.addAll(list);
                    }
                    // Clears only the last temporary group list. mList already holds its own
                    // references to those items because addAll copied them in.
                    list.clear();
                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-success result shows the server's msg as a toast. On page 1 the empty
                    // text appears, but the list shown earlier is not cleared on this path.
                    if (pageNo == 1) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.getInstance().showToast(vo.msg);
                }
            }

            @Override
            public void onFailure(Call<ResultVo<ExamList>> call, Throwable t) {
                hideAnim();
                // After a failed first page the keyword is dropped, so the next load is
                // unfiltered. A failed next page is asked for again, with the keyword.
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                    searchContent = "";
                    textView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.loadMoreComplete();
                    // For example, if page 3 fails, pageNo returns to 2 and the next load-more
                    // asks for page 3 again.
                    pageNo--;
                }
            }
        });
    }

    private void showPopup() {
        if (searchPopup == null) {
            // A new keyword restarts at page 1 with load-more turned back on, so the results
            // replace the list. The view then scrolls to the top.
            searchPopup = new SearchPopup(mContext, keyword -> {
                searchContent = keyword;
                pageNo = 1;
                recyclerView.setLoadingMoreEnabled(true);
                loadData();
                recyclerView.smoothScrollToPosition(0);
            });
        }
        searchPopup.setHint("习题名称");
        searchPopup.showAsDropDown(getTopbar().getRightImageView2());
        // bg_view covers the screen while the popup is open and is hidden again on dismiss.
        searchPopup.setOnDismissListener(() -> bg_view.setVisibility(View.GONE));
        bg_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The lifecycle overrides wrap the super calls in tracing hooks; the screen's own
        // behaviour comes only from super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling is the same as in the base class.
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
