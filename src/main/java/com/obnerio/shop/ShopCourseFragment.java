/*
 * Shows one shop catalog's goods as a paged list, with an optional row of sub-catalog chips above
 * it that switch which catalog code is loaded. Pull-to-refresh, load-more and chip clicks each set
 * pageIndex, isRefreshing and isLoadMore before they ask the presenter for a page. showData and
 * getDataError read those same flags when the result comes back, so every request must set them
 * first. showData clears mData or appends to it, mData being the list handed to the adapter, and
 * uses the page size to decide whether more pages exist. A first page can be cached, and a
 * payment-success event triggers a reload.
 */
package com.obnerio.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.obnerio.course.R;
import com.obnerio.shop.adapter.CourseShopAdapter;
import com.obnerio.shop.adapter.SecondCatalogAdapter;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.model.ShopItem;
import com.obnerio.shop.mvp.courselist.ShopBookContract;
import com.obnerio.shop.mvp.courselist.ShopBookPresenter;
import com.obnerio.shop.utils.CacheGoodsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCourseFragment extends BaseMvpFragment<ShopBookPresenter> implements ShopBookContract.View {
    /**
     * Catalog code sent with every page request and passed to the goods detail screen; it starts
     * from the arguments and is replaced when a sub-catalog chip is clicked.
     */
    private String innerCode;
    private List<CatalogInfo> catalogInfoList;

    private SecondCatalogAdapter secondCatalogAdapter;

    @BindView(R.id.cl_second_catalog)
    View clSecondCatalog;
    @BindView(R.id.second_catalog)
    RecyclerView secondRecyclerView;
    /**
     * 课程列表
     **/
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.im_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private CourseShopAdapter shopAdapter;

    private List<ShopItem> mData = new ArrayList<>();

    /**
     * Set by a refresh or a chip click so that the next showData clears mData before adding the
     * page.
     */
    private boolean isRefreshing = false;

    /**
     * Set by load-more so that getDataError can roll pageIndex back if that page fails.
     */
    private boolean isLoadMore = false;

    /**
     * Zero-based page number; page 0 is the only one that may be cached.
     */
    private int pageIndex = 0;
    //是否保存首页数据
    private boolean isSaveFirstPage = false;

    @Override
    protected ShopBookPresenter createPresenter() {
        return new ShopBookPresenter();
    }

    /**
     * Stores the arguments under the keys that onCreate reads back, so the fragment has to be
     * built here for getArguments to be non-null.
     */
    public static ShopCourseFragment newInstance(String innerCode, ArrayList<CatalogInfo> catalogInfos, boolean isSaveFirstPage) {
        ShopCourseFragment fragment = new ShopCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("innerCode", innerCode);
        bundle.putSerializable("secondCatalog", catalogInfos);
        bundle.putBoolean("isSaveFirstPage", isSaveFirstPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        innerCode = getArguments().getString("innerCode");
        catalogInfoList = (List<CatalogInfo>) getArguments().getSerializable("secondCatalog");
        isSaveFirstPage = getArguments().getBoolean("isSaveFirstPage");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_book_list;
    }

    @Override
    protected void initView() {
        secondRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        secondCatalogAdapter = new SecondCatalogAdapter();
        secondCatalogAdapter.setmData(catalogInfoList);
        secondCatalogAdapter.setmOnItemClickListener(new SecondCatalogAdapter.OnItemClickListener<CatalogInfo>() {
            @Override
            public void onItemClick(int position, CatalogInfo data, View view) {
                // A position of -1 is ignored. Any other click reloads from page 0 under the
                // clicked sub-catalog's code, and passes true where the refresh and load-more
                // calls pass false.
                if (position != -1) {
                    isRefreshing = true;
                    isLoadMore = false;
                    pageIndex = 0;
                    innerCode = data.getInnercode();
                    presenter.loadData(pageIndex, innerCode, true);
                    secondCatalogAdapter.notifyDataSetChanged();
                }
            }
        });
        secondRecyclerView.setAdapter(secondCatalogAdapter);
        // The chip row is shown only when at least one sub-catalog was passed in.
        if (catalogInfoList != null && catalogInfoList.size() > 0) {
            clSecondCatalog.setVisibility(View.VISIBLE);
        } else {
            clSecondCatalog.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopAdapter = new CourseShopAdapter();
        shopAdapter.setmData(mData);
        recyclerView.setAdapter(shopAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                isLoadMore = false;
                pageIndex = 0;
                presenter.loadData(pageIndex, innerCode, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                isRefreshing = false;
                // The page number is advanced before the request, and getDataError steps it back
                // if the page fails: 2 becomes 3, then returns to 2.
                pageIndex++;
                presenter.loadData(pageIndex, innerCode, false);
            }
        });
        // Starts the first load through the refresh listener above, so no separate initial request
        // is needed.
        refreshLayout.autoRefresh();
        shopAdapter.setmOnItemClickListener((position, data, view) ->
                startActivity(new Intent(getContext(), GoodsDetailActivity.class)
                        .putExtra("id", data.getId())
                        .putExtra("innerCode", innerCode))
        );
    }

    @Override
    public void showData(List<ShopItem> datas) {
        // A refresh result replaces the list; a load-more result is appended to it.
        if (isRefreshing) {
            mData.clear();
            isRefreshing = false;
        }
        if (datas != null && datas.size() > 0) {
            mData.addAll(datas);
        }
        // A null page, or one with fewer than 15 items, is taken as the last: load-more is
        // switched off and, if anything is listed, an empty ShopItem of type 2 becomes the final
        // row. For 40 goods the pages are 15, 15 and 10, so the third ends paging. If nothing is
        // listed at all, the empty-state image and text are shown instead.
        if (datas == null || datas.size() < 15) {
            refreshLayout.setEnableLoadMore(false);
            if (mData != null && mData.size() > 0) {
                ShopItem item = new ShopItem();
                item.setType(2);
                mData.add(item);
                recyclerView.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // A full page of 15 keeps load-more on for the next page.
            refreshLayout.setEnableLoadMore(true);
            recyclerView.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }
        shopAdapter.notifyDataSetChanged();
        //保存第一页数据
        if (pageIndex == 0 && isSaveFirstPage) {
            CacheGoodsUtils.putCatalogList("shopFirstPageData", datas);
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load-more is undone, so the next pull asks for the same page again.
        if (isLoadMore) {
            pageIndex--;
            isLoadMore = false;
        }
    }

    @Override
    public void finishRefresh() {
        // Stops both the refresh and the load-more indicators, whichever request finished;
        // refreshLayout is null once the views have been unbound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        String action = event.getAction();
        // Reloads from page 0 after a course payment, but only in a fragment that caches its first
        // page.
        if ("PayCourseSuccess".equals(action) && isSaveFirstPage) {
            //支付成功后刷新
            refreshLayout.autoRefresh();
        }
    }
}
