/*
 * Shows a statistics list for one course resource. onCreate reads the course id, resource id and
 * title from the launching intent. initView then sets up a refresh-only pull layout and a
 * CourseResourceAdapter, and starts an automatic refresh, whose listener asks the presenter for
 * the statistics. showData hands the result to the adapter and chooses between the list and a
 * no-data label, and finishRefresh ends the refresh animation. The lifecycle overrides wrap each
 * super call in NBS tracing calls.
 */
package com.obnerio.course.analyse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.analyse.adapter.CourseResourceAdapter;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.analyse.mvp.detail.AnalyseContract;
import com.obnerio.course.analyse.mvp.detail.AnalysePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 关联资源统计
 */

public class RelaResourseItemAnalyseActivity extends BaseMvpActivity<AnalysePresenter> implements AnalyseContract.View {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.line_driver_title)
    View lineDriverTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * Created in initView, so showData must not run before initView has run.
     */
    private CourseResourceAdapter adapter;
    private String courseprivid;
    private String resourceID;
    private String titleStr;

    @Override
    protected AnalysePresenter createPresenter() {
        return new AnalysePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rela_resource_analyse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The extras are read before super.onCreate, so they are already set if any setup that
        // runs inside the base onCreate reads titleStr or the ids.
        courseprivid = getIntent().getStringExtra("Courseprivid");
        resourceID = getIntent().getStringExtra("ResourceID");
        titleStr = getIntent().getStringExtra("Title");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(titleStr);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // Load-more is off, so the whole list arrives in a single request triggered by a pull to
        // refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Content is disabled while loading or refreshing, so rows cannot be tapped or scrolled
        // against a list that is about to be replaced.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        adapter = new CourseResourceAdapter();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The lambda parameter shadows the field of the same name. Every refresh requests the same
        // course and resource pair taken from the intent.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getPPTStatisticResult(courseprivid, resourceID);
        });
        // autoRefresh fires the listener above, so the first load happens without the user
        // pulling.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(ArrayList<ResourceStatisticBean> datasBeans) {
        // A null or empty list shows tvNoData and hides the list. The title bar and divider are
        // made visible in both branches.
        if (datasBeans == null || datasBeans.size() == 0) {
            llTitle.setVisibility(View.VISIBLE);
            lineDriverTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            lineDriverTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The list is handed over even when null or empty. The adapter treats null as zero rows,
        // so the old rows are cleared.
        adapter.setData(datasBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // The null check covers a callback that arrives after unbind has already cleared the bound
        // views.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        // The NBS begin and end calls bracket super, so the tracer times the base class's own
        // lifecycle work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // In onStart and onStop the state monitor is notified before super runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
