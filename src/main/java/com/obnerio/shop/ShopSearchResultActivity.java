/*
 * Runs a goods search within a catalog, starting from a keyword passed in the launching intent,
 * and lists the results in pages. A search from the keyboard action, the search button or the
 * first load goes through goToSearch, which stores the term and asks the presenter for page 0. As
 * in the other paged lists, isRefreshing, isLoadMore and pageIndex are set before each request and
 * read by showData and getDataError. The search box also drives a clear icon, and the lifecycle
 * methods report to the tracing and click-tracking libraries.
 */
package com.obnerio.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.shop.adapter.CourseShopAdapter;
import com.obnerio.shop.model.ShopItem;
import com.obnerio.shop.mvp.search.ShopSearchContract;
import com.obnerio.shop.mvp.search.ShopSearchPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchResultActivity extends BaseMvpActivity<ShopSearchPresenter> implements ShopSearchContract.View {
    public NBSTraceUnit _nbs_trace;
    /**
     * Catalog code from the intent, sent with every request and never changed here.
     */
    private String catalogInnerCode;
    /**
     * 搜索框
     **/
    @BindView(R.id.search_input)
    AutoCompleteTextView searchInput;
    @BindView(R.id.im_clear)
    ImageView imClear;
    /**
     * 搜索结果列表
     **/
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private CourseShopAdapter shopAdapter;

    private List<ShopItem> mData = new ArrayList<>();

    private boolean isRefreshing = false;

    private boolean isLoadMore = false;

    private int pageIndex = 0;

    /**
     * The term sent with each request; only goToSearch sets it.
     */
    private String keyword;
    //搜索字符串(为了防止用户重复搜索)
    private String queryStr = null;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_search_activity;
    }

    @Override
    protected ShopSearchPresenter createPresenter() {
        return new ShopSearchPresenter();
    }

    @Override
    protected void initView() {
        keyword = getIntent().getStringExtra("keyword");
        catalogInnerCode = getIntent().getStringExtra("catalogInnerCode");
        if (!StringUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopAdapter = new CourseShopAdapter();
        shopAdapter.setmData(mData);
        recyclerView.setAdapter(shopAdapter);
        // Load-more stays off until showData receives a full page of 15 results.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                isLoadMore = false;
                pageIndex = 0;
                // Refresh and load-more send the keyword field. It holds the term of the last
                // search that goToSearch sent.
                presenter.loadData(pageIndex, catalogInnerCode, keyword, false);
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean dealt = false;
            // The text is sent only when it differs from the previous keyboard search. queryStr
            // starts as null, so the first keyboard search always goes through. Returning false
            // when nothing was sent leaves the action to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String inputStr = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                //搜索
                if (!inputStr.equals(queryStr)) {
                    queryStr = inputStr;
                    dealt = true;
                    goToSearch(queryStr);
                }
            }
            return dealt;
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the clear icon only when there is text; the text watcher
                // below hides it again once the box is empty.
                if (hasFocus && !StringUtils.isEmpty(searchInput.getText())) {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });

        shopAdapter.setmOnItemClickListener((position, data, view) ->
                startActivity(new Intent(getContext(), GoodsDetailActivity.class).putExtra("id", data.getId()))
        );
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                isRefreshing = false;
                pageIndex++;
                presenter.loadData(pageIndex, catalogInnerCode, keyword, false);
            }
        });
        // Initial search with the intent's keyword. goToSearch shows a prompt instead when the box
        // is empty, which is the case when no keyword was passed.
        goToSearch(keyword);
    }

    @Override
    public void showData(List<ShopItem> datas) {
        // A refresh or a new search clears the old results before the page is added.
        if (isRefreshing) {
            mData.clear();
            isRefreshing = false;
        }
        if (datas != null && datas.size() > 0) {
            mData.addAll(datas);
        }
        // A null page, or one below 15 items, ends paging. When there are results it also adds an
        // empty ShopItem of type 2 as the last row, so pages of 15 and then 4 results leave 20
        // rows.
        if (datas == null || datas.size() < 15) {
            refreshLayout.setEnableLoadMore(false);
            if (mData != null && mData.size() > 0) {
                ShopItem item = new ShopItem();
                item.setType(2);
                mData.add(item);
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // mData is empty only when nothing was found, because the type 2 row is added only to a
        // non-empty list; the result label and the empty view switch on that.
        if (mData.size() == 0) {
            tvSearchResult.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            tvSearchResult.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {
        // Undoes the page step of a failed load-more, so the next attempt asks for the same page.
        if (isLoadMore) {
            pageIndex--;
            isLoadMore = false;
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.btn_search, R.id.tv_cancel, R.id.im_clear})
    public void onClick(View view) {
        // Click tracking brackets the handling: enter is called before the switch, and exit plus
        // view tracking come after it.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_search:
                // The button sends the box's text every time, without the repeat check that the
                // keyboard action applies.
                goToSearch(searchInput.getText().toString());
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.im_clear:
                // Clearing the box fires the text watcher, which hides the clear icon.
                searchInput.setText("");
                KeyboardUtils.hideKeyboard(getContext(), searchInput);
                searchInput.clearFocus();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void goToSearch(String keyword) {
        // The check is on the search box, not on the argument: an empty box stops the search with
        // a prompt, whatever keyword is passed.
        if (StringUtils.isEmpty(searchInput.getText())) {
            showToast("请先输入课程名|关键词");
            return;
        }
        this.keyword = keyword;
        pageIndex = 0;
        // isRefreshing makes the coming showData replace the old results. The last argument is
        // true here and false in the refresh and load-more requests.
        isRefreshing = true;
        presenter.loadData(pageIndex, catalogInnerCode, keyword, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the create-end mark follows it, so the
        // measured span covers the base class's onCreate.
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
        // Reports the start to the application state monitor before the base call; onStop reports
        // the stop the same way.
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
