/*
 * Lists the sign-in activities of one course page by page and opens SignDetailActivity for a
 * tapped row. A pull refresh restarts at page 0, while a load more asks for the next page. Two
 * flags record which kind of request is running, so showPostData knows whether to replace or
 * append, and getDataError can undo a failed page step. A short page ends paging with a no_more
 * marker row. The list reloads when a detail screen reports a change, when the fragment is shown
 * again, or through refreshdata.
 */
package com.obnerio.course.activities.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.activities.sign.adapter.SignAdapter;
import com.obnerio.course.activities.sign.mvp.sign.SignContract;
import com.obnerio.course.activities.sign.mvp.sign.SignPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SignFragment extends BaseMvpFragment<SignPresenter> implements SignContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SignAdapter signAdapter;
    private List<PostListBean.DataBean> mData = new ArrayList<>();
    /**
     * Read from saved state or arguments in onCreate, before super.onCreate runs.
     */
    private String coursePrivId;
    /**
     * The refresh and load-more listeners each set these two flags to opposite values;
     * showPostData reads them to choose between replacing and appending.
     */
    private boolean isRefreshing = true;
    private boolean isLoadMore = false;
    /**
     * Zero-based page number sent with each request.
     */
    private int pageIndex = 0;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Matched in onActivityResult to reload after the detail screen returns RESULT_OK.
     */
    private static final int REQUEST_REFRESH_SIGN_CODE = 1002;//刷新签到列表

    public static final SignFragment newInstance(String coursePrivId) {
        SignFragment fragment = new SignFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("coursePrivId", coursePrivId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            coursePrivId = savedInstanceState.getString("coursePrivId");
        } else {
            coursePrivId = getArguments().getString("coursePrivId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss_layout;
    }

    @Override
    protected void initView() {
        // Auto load more is on, but load more itself stays off until a full page arrives in
        // showPostData.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        signAdapter = new SignAdapter();
        signAdapter.setmData(mData);
        signAdapter.setmOnItemClickListener(new OnItemClickListener<PostListBean.DataBean>(){

            @Override
            public void onItemClick(int position, PostListBean.DataBean data, View view) {
                if (data != null) {
                    // The extra keys coursePrivID and activityID are the ones SignDetailActivity
                    // reads; its result comes back through onActivityResult.
                    startActivityForResult(new Intent(getActivity(), SignDetailActivity.class).putExtra("coursePrivID", coursePrivId).putExtra("activityID",data.getActivityID()), REQUEST_REFRESH_SIGN_CODE);
                }
            }
        });
        recyclerView.setAdapter(signAdapter);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again at page 0, and its result replaces the list.
                isRefreshing = true;
                isLoadMore = false;
                pageIndex = 0;
                presenter.getSigns(coursePrivId,pageIndex,false);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; getDataError steps it back if
                // the request fails.
                pageIndex++;
                isRefreshing = false;
                isLoadMore = true;
                presenter.getSigns(coursePrivId,pageIndex,false);
            }
        });

        refreshLayout.autoRefresh();

    }

    @Override
    public void showPostData(List<PostListBean.DataBean> data) {
        if (isRefreshing) {
            mData.clear();
        }
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            tvEmpty.setVisibility(View.GONE);
            // A page shorter than 15 rows marks the end: load more is turned off and a row of type
            // no_more is appended. For example, pages of 15 and then 7 give 22 rows plus the
            // marker. A page of exactly 15 leaves load more on, and if the next page is empty, the
            // branch below adds the marker.
            if (data.size() < 15) {
                refreshLayout.setEnableLoadMore(false);
                PostListBean.DataBean emptyData = new PostListBean.DataBean();
                emptyData.setType("no_more");
                mData.add(emptyData);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (isLoadMore) {
            refreshLayout.setEnableLoadMore(false);
            tvEmpty.setVisibility(View.GONE);
            PostListBean.DataBean emptyData = new PostListBean.DataBean();
            emptyData.setType("no_more");
            mData.add(emptyData);
        } else {
            tvEmpty.setText(R.string.no_sign);
            tvEmpty.setVisibility(View.VISIBLE);
        }

        signAdapter.notifyDataSetChanged();
    }


    @Override
    public void finishRefresh() {
        // Both animations are ended because either kind of request may be running.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load more rolls the page back, so a retry asks for the same page: a
        // failure on page 2 puts pageIndex back to 1, and the next load more requests 2 again. The
        // guard keeps it from going below 0.
        if (isLoadMore) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            isLoadMore = false;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REFRESH_SIGN_CODE && resultCode == Activity.RESULT_OK) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }



    /**
     * Lets other code start the same reload; it is skipped when the views aren't bound.
     */
    public void refreshdata() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the list reloads; any exception, such as an unbound
        // refreshLayout, is printed and swallowed.
        if (!hidden) {
            try {
                refreshLayout.autoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key that onCreate reads.
        outState.putString("coursePrivId", coursePrivId);
        super.onSaveInstanceState(outState);
    }
}
