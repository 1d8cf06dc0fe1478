/*
 * Shows a paged, pull-to-refresh list of branch courses for one catalog code, with an optional
 * strip of second-level catalogs that switches that code. A refresh, a catalog tap or an
 * autoRefresh from an event resets pageIndex to 0 and sets isRefreshing, while a load-more bumps
 * pageIndex and sets isLoadMore; each then asks the presenter for a page. The presenter answers
 * through showData, which replaces or appends to mData according to those flags, and through
 * getDataError and finishRefresh. Every request shares innerCode and mSearchKeyword, so a change
 * to either takes effect only at the next request.
 */
package com.obnerio.course.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.index.adapter.BranchCourseAdapter;
import com.obnerio.course.index.bean.BranchCourseBean;
import com.obnerio.course.index.mvp.page.BranchCoursePageContract;
import com.obnerio.course.index.mvp.page.BranchCoursePagePresenter;
import com.obnerio.shop.adapter.SecondCatalogAdapter;
import com.obnerio.shop.model.CatalogInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BranchCoursePagerFragment extends BaseMvpFragment<BranchCoursePagePresenter> implements BranchCoursePageContract.View {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.im_empty)
    ImageView ivEmpty;

    @BindView(R2.id.tv_empty)
    TextView tvEmpty;

    @BindView(R2.id.cl_second_catalog)
    View clSecondCatalog;

    @BindView(R2.id.second_catalog)
    RecyclerView secondRecyclerView;

    private BranchCourseAdapter shopAdapter;

    private SecondCatalogAdapter secondCatalogAdapter;

    private List<CatalogInfo> catalogInfoList;

    /**
     * The adapter holds this list by reference, so showData changes it in place and then notifies
     * the adapter; giving the field a new list would leave the adapter showing the old one.
     */
    private ArrayList<BranchCourseBean> mData = new ArrayList<>();


    /**
     * Only the SearchBranchCourse event sets this; when it is null or empty, showData shows the
     * plain no-data message instead of the no-search-result one.
     */
    private String mSearchKeyword;

    /// 是否是刷新操作
    private boolean isRefreshing=false;
    /// 是否是加载更多的动作
    private boolean isLoadMore=false;
    /**
     * Zero-based page number sent to the presenter. It is reset to 0 on a refresh or a catalog
     * change, and getDataError moves it back after a failed load-more.
     */
    private int pageIndex =0;
    /**
     * Catalog code sent with every request and passed to the detail screen. It starts from the
     * arguments and is replaced when a second-level catalog is tapped.
     */
    private String innerCode;

    /**
     * Puts the catalog code and the second-level catalogs into the arguments bundle, which
     * onCreate reads back under the same keys.
     */
    public static BranchCoursePagerFragment newInstance(String innerCode,ArrayList<CatalogInfo> catalogInfos) {
        BranchCoursePagerFragment bookListFragment = new BranchCoursePagerFragment();
        Bundle args = new Bundle();
        args.putString("innerCode",innerCode);
        args.putSerializable("secondCatalog",catalogInfos );
        bookListFragment.setArguments(args);
        return bookListFragment;
    }

    @Override
    protected BranchCoursePagePresenter createPresenter() {
        return new BranchCoursePagePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the keys written by newInstance. catalogInfoList is null when no list was passed,
        // and initView handles that by hiding the catalog strip.
        innerCode = getArguments().getString("innerCode");
        catalogInfoList = (ArrayList<CatalogInfo>) getArguments().getSerializable("secondCatalog");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_shop_book_list;
    }

    @Override
    protected void initView() {

        secondRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
         secondCatalogAdapter = new SecondCatalogAdapter();
        secondCatalogAdapter.setmData(catalogInfoList);

        // A tap switches innerCode and reloads from page 0 as a refresh, so showData replaces the
        // list instead of appending to it. A position of -1 is ignored.
        secondCatalogAdapter.setmOnItemClickListener(new SecondCatalogAdapter.OnItemClickListener<CatalogInfo>() {
            @Override
            public void onItemClick(int postiton, CatalogInfo catalogInfo, View view) {
                if (postiton != -1) {
                    innerCode = catalogInfo.getInnercode();
                    isRefreshing = true;
                    isLoadMore = false;
                    pageIndex = 0;
                    presenter.branchCourseList(pageIndex, innerCode, mSearchKeyword,true);
                    secondCatalogAdapter.notifyDataSetChanged();
                }
            }
        });
        secondRecyclerView.setAdapter(secondCatalogAdapter);

        // The catalog strip is shown only when there is at least one second-level catalog.
        if (catalogInfoList != null && catalogInfoList.size() > 0) {
            clSecondCatalog.setVisibility(View.VISIBLE);
        } else {
            clSecondCatalog.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopAdapter = new BranchCourseAdapter();
        shopAdapter.setmData(mData);
        recyclerView.setAdapter(shopAdapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                 isRefreshing=true;
                 isLoadMore=false;
                 pageIndex =0;
                presenter.branchCourseList(pageIndex, innerCode, mSearchKeyword,false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore=true;
                isRefreshing=false;
                // The page number goes up before the request is made; if that page fails,
                // getDataError lowers it again, so a retry asks for the same page.
                pageIndex++;
                presenter.branchCourseList(pageIndex, innerCode, mSearchKeyword,false);
            }
        });
        // Starts the first load as soon as the views are set up, going through the refresh
        // listener above.
        refreshLayout.autoRefresh();
        shopAdapter.setmOnItemClickListener((position, bean, view) -> {
            // The detail screen gets the tapped course id and the current innerCode, which is the
            // last catalog selected.
            startActivity(new Intent(getContext(), BranchCourseDetailActivity.class).putExtra("id",bean.getId()).putExtra("innerCode",innerCode));
        });
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void showData(ArrayList<BranchCourseBean> data, int total) {
        // After a refresh the old rows are dropped before the new page is added; after a load-more
        // the page is added to the end.
        if (isRefreshing){
            mData.clear();
            isRefreshing=false;
        }
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        // Nothing to show after merging: the list is hidden, load-more is turned off, and the text
        // and image depend on whether a search keyword is set.
        if (mData.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mSearchKeyword)) {
                tvEmpty.setText(R.string.no_data);
                tvEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setText(R.string.no_search_class);
                tvEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);
            }
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.GONE);


        // A page of at least 15 items keeps load-more on. A shorter page, for example 8 items,
        // turns load-more off and adds an empty bean of type 2 as a last row.
        if (data != null && data.size() >= 15) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (mData != null && mData.size() > 0) {
                BranchCourseBean bean = new BranchCourseBean();
                bean.setType(2);
                mData.add(bean);
            }
        }
        shopAdapter.notifyDataSetChanged();
    }
    @Override
    public void getDataError() {
        // Only a failed load-more is undone. After a failed refresh, pageIndex stays 0 and
        // isRefreshing stays set, so the next successful result still replaces the list.
        if (isLoadMore){
            pageIndex-=1;
            isLoadMore = false;
        }
    }

    @Override
    public void finishRefresh() {
        // Ends both indicators, whichever one was running. The null check skips this once unbind
        // has set refreshLayout to null.
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // A course payment reloads the list from page 0. A search stores the keyword first, so the
        // refresh it starts sends that keyword.
        if ("PayCourseSuccess".equals(event.getAction())){

            refreshLayout.autoRefresh();
        }else if ("SearchBranchCourse".equals(event.getAction())){
            mSearchKeyword = (String)event.getData();
            refreshLayout.autoRefresh();
        }
    }
}
