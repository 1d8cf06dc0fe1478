/*
 * Lists statistics for the resources of one course item and reloads them on pull-to-refresh, using
 * the two ids from the fragment arguments. The flow follows the sibling list page: initView sets
 * up the list, then autoRefresh starts the first load, and the presenter's reply returns through
 * showData and finishRefresh. Tapping a row opens a detail screen for that resource.
 */
package com.obnerio.course.analyse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.obnerio.course.R;
import com.obnerio.course.analyse.adapter.NewRelaCourseResourceAdapter;
import com.obnerio.course.analyse.bean.RelaResourceStatisticBean;
import com.obnerio.course.analyse.mvp.relation.AnalyseContract;
import com.obnerio.course.analyse.mvp.relation.AnalysePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class RelaResourseAnalyseFragment extends BaseMvpFragment<AnalysePresenter> implements AnalyseContract.View {


    /**
     * Set from the arguments in onCreate under the same keys the activity puts in the shared
     * Bundle.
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

    @BindView(R.id.im_driver)
    ImageView imDriver;

    private NewRelaCourseResourceAdapter adapter;

    @Override
    protected AnalysePresenter createPresenter() {
        return new AnalysePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rela_resource_analyse_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must be non-null and are read before super.onCreate.
        courseprivid = getArguments().getString("Courseprivid");
        courseitemid = getArguments().getString("Courseitemid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Load-more is off, so only a pull-to-refresh fetches data.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        adapter = new NewRelaCourseResourceAdapter();
        // Draws a vertical divider between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The detail screen gets courseprivid (not courseitemid) plus the tapped item's resource
        // id and name. These extra keys must match what that activity reads.
        adapter.setOnItemClickListener(((position, homeCatalogueBean, view) -> {
            Intent intent = new Intent(getActivity(), RelaResourseItemAnalyseActivity.class);
            intent.putExtra("Courseprivid",courseprivid);
            intent.putExtra("ResourceID",homeCatalogueBean.getResourceid());
            intent.putExtra("Title",homeCatalogueBean.getResourcename());
            startActivity(intent);
        }));


        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter, click listener and divider are all in place before the first data arrives.
        recyclerView.setAdapter(adapter);

        // Set before autoRefresh, which fires this listener to start the first load.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getPPTStatisticResult(courseprivid, courseitemid);
        });
        refreshLayout.autoRefresh();

    }

    @Override
    public void showData(ArrayList<RelaResourceStatisticBean> beanArrayList) {
        // Null and empty are treated alike. The header and divider image stay, and the list is
        // swapped for the no-data text. Nothing is shown once the page's view is destroyed.
        if (llTitle == null) {
            return;
        }
        if (beanArrayList == null || beanArrayList.size() == 0) {
            llTitle.setVisibility(View.VISIBLE);//不隐藏标题栏
            imDriver.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            imDriver.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.VISIBLE);
        }

        // The list goes to the adapter in both branches, then every row is redrawn.
        adapter.setData(beanArrayList);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void finishRefresh() {
        // Skipped once unbind has set refreshLayout to null, so a late reply does nothing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
