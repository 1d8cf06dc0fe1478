/*
 * Lists library resources of a single type ("video" or "pdf") page by page, with an optional
 * keyword search, and lets the user tick several of them and either link them to the course
 * directly or first pick a group for them. onCreate reads the launch parameters from the intent or
 * from saved state, and initView wires the adapter and the pull-to-refresh layout and starts the
 * first load. The presenter answers through showSearchData, finishRefresh and getDataError. Before
 * each request the flags isRefresh, isLoadMore, isSearchMode and pageIndex are set, and they are
 * read when the result arrives to decide whether to clear the list, append to it or show the empty
 * view.
 */
package com.obnerio.course.courseware.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.adapter.AddLibResourceAdapter;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;
import com.obnerio.course.courseware.study.mvp.branch.BranchContract;
import com.obnerio.course.courseware.study.mvp.branch.BranchPresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传素材后添加
 */
public class AddUploadResourceActivity extends BaseMvpActivity<BranchPresenter> implements BranchContract.View, MaterialSearchBar.OnSearchActionListener {

    /**
     * Trace handle that the performance-monitoring library uses; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Launch parameters, passed unchanged to every presenter request; resourceType also picks the
     * title, toasts and count strings, and only "video" and "pdf" have matching branches.
     */
    private String tagName, privateRes, resourceType, courseId;
    /**
     * Read from the launch intent and saved in instance state, defaulting to true, but nothing
     * else in this class reads it.
     */
    private boolean isCreator=true;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private AddLibResourceAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so it must be mutated in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<LibResourceBean> libResourceBeenList = new ArrayList<>();
    /**
     * True while a result should replace the list rather than append to it; it is cleared on the
     * first showSearchData that consumes it.
     */
    private boolean isRefresh = false;
    /**
     * True after a confirmed keyword search and false after clearSearchText; it selects the
     * "search result" count strings and suppresses the empty view.
     */
    private boolean isSearchMode = false;
    /**
     * Marks an outstanding load-more request so that getDataError can roll back pageIndex and an
     * empty page does not show the empty view.
     */
    private boolean isLoadMore = false;
    /**
     * Current keyword; clearSearchText sets it to null rather than "", and that value is what
     * later refreshes send.
     */
    private String queryStr = "";
    /**
     * Zero-based page requested last; reset to 0 on refresh and search, and bumped by one per
     * load-more.
     */
    private int pageIndex = 0;
    /**
     * Group chosen in the group picker; it stays null until a non-empty "groupId" comes back, and
     * is then sent with both the picker request and the batch link.
     */
    private String mGroupId;
    /**
     * Guards against sending a second link request or opening the picker twice; it is re-enabled
     * only by relateFailure or a picker result.
     */
    private boolean mCanClick = true;
    /**
     * Request code that identifies the group picker's result in onActivityResult.
     */
    public static final int REQUEST_CODE_GROUP = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_upload_layout1;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        // Any other resourceType leaves the title from the layout unchanged.
        if (StringUtils.equals("video", resourceType)) {
            tvTitle.setText(R.string.add_video);
        } else if (StringUtils.equals("pdf", resourceType)) {
            tvTitle.setText(R.string.jxpt_add_pdf);
        }
        // The adapter shares libResourceBeenList and owns the selection state that the two action
        // buttons read through getSelectItems.
        adapter = new AddLibResourceAdapter();
        adapter.setmData(libResourceBeenList);
        adapter.setSearchType(resourceType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Load-more starts disabled and is switched on by showSearchData only when more results
        // than are loaded exist.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // Blocking touches on the content while a request runs keeps selections and buttons from
        // changing under an in-flight page.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-to-refresh always reloads page 0 with the current queryStr; the last argument false
        // is passed even while isSearchMode is set.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            isRefresh = true;
            pageIndex = 0;
            presenter.getSearchData(tagName, privateRes, queryStr, resourceType, 0, false);
        });
        // Load-more advances pageIndex before the request; getDataError steps it back if this page
        // fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stopping any fling before new rows are appended keeps the scroll from running on
                // while the list changes.
                recyclerView.stopScroll();
                pageIndex = pageIndex + 1;
                isRefresh = false;
                isLoadMore = true;
                presenter.getSearchData(tagName, privateRes, queryStr, resourceType, pageIndex, false);
            }
        });
        searchBar.setOnSearchActionListener(this);
        // autoRefresh fires the refresh listener above, which performs the first page-0 load.
        refreshLayout.autoRefresh();
    }


    @Override
    public void showSearchData(List<LibResourceBean> libResourceBeenList2, String resultCount, String resultType) {
        // A refresh or new search replaces the list, so the old rows, including any trailing end
        // marker, are dropped first.
        if (isRefresh) {
            isRefresh = false;
            this.libResourceBeenList.clear();
        }
        // A null page means no data; an empty view is shown only for a first page outside search
        // mode, so a failed load-more or search leaves the current rows visible.
        if (libResourceBeenList2 != null) {
            this.libResourceBeenList.addAll(libResourceBeenList2);
            tvEmpty.setVisibility(View.GONE);
            groupAddCourseware.setVisibility(View.VISIBLE);
        } else {
            // Only the pdf case changes the empty text; for video the layout's own text is kept.
            if (!isSearchMode && !isLoadMore) {
                if (StringUtils.equals("pdf", resourceType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result), "pdf"));
                }
                tvEmpty.setVisibility(View.VISIBLE);
                groupAddCourseware.setVisibility(View.VISIBLE);
            }
        }

        // A missing count becomes "0" so that the comparison and the string formats below always
        // receive a number.
        final String resultCount1 = StringUtils.isEmpty(resultCount) ? "0" : resultCount;

        // Paging ends when the page is null or the loaded size equals the total; e.g. with total
        // "25", page 0 returning 20 rows leaves load-more on, and page 1 returning 5 more gives 25
        // == 25, which turns it off and appends the marker, so the list holds 26 entries.
        if (libResourceBeenList2 == null || libResourceBeenList.size() == Integer.valueOf(resultCount1)) {
            refreshLayout.setEnableLoadMore(false);
            // Trailing empty item marks the end of the list
            if (libResourceBeenList.size() > 0) {
                // A blank bean used only as a marker row at the end; it is added only when the
                // list is not empty.
                LibResourceBean libResourceBean = new LibResourceBean();
                this.libResourceBeenList.add(libResourceBean);
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The load-more flag is consumed here so that the next null result is judged as a fresh
        // load.
        if (isLoadMore) {
            isLoadMore = false;
        }
        // Search mode and plain listing use different count strings, and the pdf variants also
        // insert the type name; other types leave the count text unchanged.
        if (isSearchMode) {
            if (StringUtils.equals("pdf", resourceType)) {
                this.tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), resultCount1, resourceType));
            } else if (StringUtils.equals("video", resourceType)) {
                this.tvResultCount.setText(String.format(getString(R.string.search_video_result_count), resultCount1));
            }
        } else {
            if (StringUtils.equals("pdf", resourceType)) {
                this.tvResultCount.setText(String.format(getString(R.string.total_tag_count1), resultCount1, resourceType));
            } else if (StringUtils.equals("video", resourceType)) {
                this.tvResultCount.setText(String.format(getString(R.string.total_video_count), resultCount1));
            }
        }
        // A full refresh is needed because rows may have been cleared, appended and a marker added
        // in one pass.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // The null check covers a callback that arrives after the views have been unbound; both
        // calls are made because either a refresh or a load-more may be in progress.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load-more changes state: the page counter goes back so the next load-more
        // asks for the same page again, e.g. page 2 failing leaves pageIndex at 1.
        if (this.isLoadMore) {
            this.isLoadMore = false;
            // The check keeps pageIndex from going below 0.
            if (pageIndex >= 1) {
                pageIndex = pageIndex - 1;
            }
        }
    }

    @Override
    public void showTags(List<TagBean> tagBeenList, String resultCount, String resultType) {

    }

    @Override
    public void relationSuccess(List<ResourceBean> dataList) {
    }

    @Override
    public void relateSuccess() {
        // RESULT_OK tells the caller that the batch link succeeded; this screen then closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void relateFailure() {
        // Re-enables the buttons so the user can retry after a failed link.
        mCanClick = true;
    }

    @Override
    protected BranchPresenter createPresenter() {
        return new BranchPresenter();
    }


    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @OnClick({R.id.tvBack, R.id.viewEdit, R.id.viewCertain})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                KeyboardUtils.hideKeyboard(this, searchBar);
                finish();
                break;
            case R.id.viewEdit:
                // Both actions need at least one selected item; otherwise a type-specific toast is
                // shown and the method returns early.
                if (adapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals("video", resourceType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals("pdf", resourceType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    // The early return bypasses the exit calls at the end, so they are repeated
                    // here to keep each enter paired with an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Locked until onActivityResult sees the picker's result, so a double tap cannot
                // open two pickers.
                if (mCanClick) {
                    mCanClick = false;
                    // Opens the group picker in study-unit mode with the current group so that a
                    // previous choice can be preselected there; the result returns under
                    // REQUEST_CODE_GROUP.
                    Intent intent = new Intent(this, AddGroupActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isAddStudyUnit", true);
                    intent.putExtra("groupId", mGroupId);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
                break;
            case R.id.viewCertain:
                if (adapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals("video", resourceType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals("pdf", resourceType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // Sends every selected item in one request; relateSuccess or relateFailure
                    // decides what happens next.
                    presenter.courseReleBatchResource(courseId, mGroupId, adapter.getSelectItems(), resourceType);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty keyword only shows a toast and leaves the current list and mode as they are.
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
        } else {
            queryStr = String.valueOf(text);
            isSearchMode = true;
            // Selections are cleared because the rows they referred to are about to be replaced.
            adapter.clearSelectItems();
            isRefresh = true;
            pageIndex = 0;
            // Search always starts from page 0, with the last argument true to mark it as a
            // search.
            presenter.getSearchData(tagName, privateRes, queryStr, resourceType, 0, true);
        }
    }

    @Override
    public void deleteSearchHistory(String history) {

    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void clearSearchText() {
        // Leaving search mode drops the keyword and selections, then reloads page 0 through the
        // refresh listener.
        queryStr = null;
        isSearchMode = false;
        searchBar.disableSearch();
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.clearSelectItems();
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mCanClick is re-enabled for any result of this request, including cancel, but mGroupId
        // changes only when a non-empty id comes back.
        if (requestCode == REQUEST_CODE_GROUP) {
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
            mCanClick = true;
        }
    }

    /**
     * 旋转后保持状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Restored state takes precedence over the intent, so the parameters survive recreation.
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getString("tagName");
            privateRes = savedInstanceState.getString("privateRes");
            resourceType = savedInstanceState.getString("resourceType");
            courseId = savedInstanceState.getString("courseId");
            isCreator = savedInstanceState.getBoolean("isCreator",true);
        } else {
            tagName = getIntent().getStringExtra("tagName");
            privateRes = getIntent().getStringExtra("privateRes");
            resourceType = getIntent().getStringExtra("resourceType");
            courseId = getIntent().getStringExtra("courseId");
            isCreator = getIntent().getBooleanExtra("isCreator",true);
        }
        // The fields are filled before super.onCreate runs, so any setup triggered from the
        // superclass already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the launch parameters are saved; the list, selections, keyword and page are not,
        // and they are rebuilt by the automatic refresh after recreation.
        outState.putString("tagName", tagName);
        outState.putString("privateRes", privateRes);
        outState.putString("resourceType", resourceType);
        outState.putString("courseId", courseId);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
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
