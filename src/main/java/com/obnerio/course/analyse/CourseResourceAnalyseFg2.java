/*
 * Shows a list of resource statistics for one course item, fetched again on every pull-to-refresh.
 * The two ids come from the fragment arguments in onCreate. initView sets up the refresh layout
 * and the list, then starts the first refresh. The presenter's reply comes back through the View
 * contract: showData swaps the list for a no-data text when the result is empty, and finishRefresh
 * closes the refresh indicator.
 */
package com.obnerio.course.analyse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.obnerio.course.R;
import com.obnerio.course.analyse.adapter.CourseResourceAdapter;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.analyse.mvp.fg2.AnalyseContract;
import com.obnerio.course.analyse.mvp.fg2.AnalysePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class CourseResourceAnalyseFg2 extends BaseMvpFragment<AnalysePresenter> implements AnalyseContract.View {


    /**
     * Filled once in onCreate and sent unchanged with every refresh request.
     */
    private String courseprivid;
    private String courseitemid;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.line_driver_title)
    View lineDriverTitle;

    private CourseResourceAdapter adapter;


    @Override
    protected AnalysePresenter createPresenter() {
        return new AnalysePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_resource_analyse_fg2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, and getArguments() must be non-null, so
        // the fragment has to be created with a Bundle holding these two keys, as the hosting
        // activity does.
        courseprivid = getArguments().getString("Courseprivid");
        courseitemid = getArguments().getString("Courseitemid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Load-more is off, so a pull-to-refresh is the only thing that triggers a fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        // Touches on the list are blocked while a refresh is running.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        adapter = new CourseResourceAdapter();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The layout manager and adapter are set once here, and showData only replaces the
        // adapter's data afterwards.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Each refresh sends the same two ids again, so a refresh reloads the whole list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getPPTStatisticResult(courseprivid, courseitemid);
        });
        // The listener must already be set, because autoRefresh fires it to start the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(ArrayList<ResourceStatisticBean> beanArrayList) {
        // Null and empty results are handled the same way: the header and divider stay, and the
        // list is hidden behind the no-data text.
        if (beanArrayList == null || beanArrayList.size() == 0) {
            llTitle.setVisibility(View.VISIBLE);//不隐藏标题栏
            lineDriverTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }else {
            tvNoData.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            lineDriverTitle.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.VISIBLE);
        }

        // The result goes to the adapter in both branches, and notifyDataSetChanged then redraws
        // every row.
        adapter.setData(beanArrayList);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // The binding's unbind sets refreshLayout to null, so a reply that arrives after the view
        // is gone does nothing here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
