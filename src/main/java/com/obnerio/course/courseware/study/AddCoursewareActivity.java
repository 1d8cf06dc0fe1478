/*
 * Lets a teacher page through and search their courseware, tick items in a list, and attach the
 * selection to a course, either directly or after choosing a group in AddGroupActivity. Loading
 * goes through the presenter's getTeacherCourseware. Results come back to showData, failures to
 * showDataError, and finishRefresh ends the spinner. Four flags coordinate this: isRefresh makes
 * the next showData replace the list, isLoadMore marks a pending next page, isSearchMode changes
 * empty handling and the count label, and mCanClick blocks a second group pick or submit until the
 * previous one returns.
 */
package com.obnerio.course.courseware.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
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
import com.obnerio.course.courseware.study.adapter.AddCoursewareAdapter;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;
import com.obnerio.course.courseware.study.mvp.courseware.AddCoursewareContract;
import com.obnerio.course.courseware.study.mvp.courseware.AddCoursewarePresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:   AddCoursewareActivity
 * Description: 选择资源（选择资源加入学习单元）
 */
public class AddCoursewareActivity extends BaseMvpActivity<AddCoursewarePresenter> implements AddCoursewareContract.View, MaterialSearchBar.OnSearchActionListener{
    /**
     * Request code for AddGroupActivity. Its result may supply a new group id, and it always
     * re-enables the action buttons.
     */
    public static final int REQUEST_CODE_GROUP = 1002;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private List<AddCoursewareBean> coursewareBeanList = new ArrayList<>();
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private boolean isCreator = true;
    /**
     * Null means an unfiltered listing. It is set by a confirmed search and cleared when the
     * search is closed.
     */
    private String queryStr = null;
    private List<AddCoursewareBean> selectList = new ArrayList<>();
    private boolean isRefresh = false;
    private boolean isSearchMode = false;
    private boolean isLoadMore = false;
    /**
     * Zero-based page number sent with each load. A refresh resets it to 0, and load-more
     * increments it before the request.
     */
    private int pageIndex = 0;
    private String courseId;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    private AddCoursewareAdapter adapter;
    private String mGroupId;
    /**
     * False while a group pick or batch relate is in flight. onActivityResult for
     * REQUEST_CODE_GROUP and relateFailure reset it. Success does not, because the screen
     * finishes.
     */
    private boolean mCanClick = true;
    /**
     * When a result for this code comes back with RESULT_OK, this screen also finishes with
     * RESULT_OK.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;

    @Override
    protected AddCoursewarePresenter createPresenter() {
        return new AddCoursewarePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_courseware_layout;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.add_courseware));
        //禁用加载更多
        refreshLayout.setEnableLoadMore(false);
        //启用滚动到底部自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        searchBar.setOnSearchActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AddCoursewareAdapter();
        adapter.setmData(coursewareBeanList);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh restarts at page 0 with the current query, so an active search is
        // reloaded rather than cleared.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            isRefresh = true;
            pageIndex = 0;
            presenter.getTeacherCourseware(queryStr, pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多之前停止滚动
                recyclerView.stopScroll();
                // Example: after the first page, pageIndex goes from 0 to 1. If that load fails,
                // showDataError puts it back to 0, so the next attempt asks for the same page.
                pageIndex = pageIndex + 1;
                isRefresh = false;
                isLoadMore = true;
                presenter.getTeacherCourseware(queryStr, pageIndex, false);
            }
        });
        // Fires the refresh listener above, so the first page loads through the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();

    }

    @Override
    public void showData(ArrayList<AddCoursewareBean> coursewareBeans, int totalCount) {
        // A refresh or a new search replaces the rows and clears selectList. A load-more only
        // appends.
        if (isRefresh) {
            coursewareBeanList.clear();
            selectList.clear();
        }
        if (coursewareBeans != null && coursewareBeans.size() > 0) {
            coursewareBeanList.addAll(coursewareBeans);
            tvEmpty.setVisibility(View.GONE);
            groupAddCourseware.setVisibility(View.VISIBLE);
        } else {
            // In search mode an empty result leaves the list and header visible. Outside search,
            // an empty list hides them and shows tvEmpty.
            if (!isSearchMode && coursewareBeanList.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                groupAddCourseware.setVisibility(View.GONE);
                appbar.setVisibility(View.GONE);
            }
        }
        // Example with totalCount 25: a first page of 20 leaves 20 != 25, so load-more turns on.
        // The next 5 make 25, so load-more turns off and an empty bean is appended as a final row,
        // giving 26 entries. A null page also turns load-more off.
        if (coursewareBeans != null && coursewareBeanList.size() != totalCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (coursewareBeanList.size() > 0) {
                AddCoursewareBean bottomBean = new AddCoursewareBean();
                coursewareBeanList.add(bottomBean);
            }
        }
        if (isLoadMore) {
            isLoadMore = false;
        }
        // The label shows the server total, not the number of rows held.
        if (isSearchMode) {
            tvResultCount.setText(String.format(getString(R.string.search_result_count), String.valueOf(totalCount)));
        } else {
            tvResultCount.setText(String.format(getString(R.string.total_count), String.valueOf(totalCount)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataError() {
        // Only a failed load-more rolls the page back. After a failed refresh, pageIndex stays at
        // 0 and showDataError leaves the list as it is.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex = pageIndex - 1;
            }
        }

    }

    @Override
    public void finishRefresh() {
        // Both finish calls run because this callback does not say whether a refresh or a
        // load-more ended.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onBackButtonClicked() {

    }

    @OnClick({R.id.tvBack, R.id.viewEdit, R.id.viewCertain})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                // Hides the search bar's keyboard before leaving. The caller gets RESULT_OK even
                // when nothing was added.
                KeyboardUtils.hideKeyboard(this, searchBar);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.viewEdit:
                if (adapter.getSelectItems() == null || adapter.getSelectItems().size() == 0) {
                    showToast(R.string.choose_courseware);
                    // This early return skips the exit at the end of the method, so the
                    // instrumentation exit and click tracking are repeated here to keep enter and
                    // exit paired.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // mCanClick stays false until AddGroupActivity returns, so a second tap cannot
                // open it twice.
                if (mCanClick) {
                    mCanClick = false;
                    Intent intent = new Intent(this, AddGroupActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isAddStudyUnit", true);
                    intent.putExtra("groupId", mGroupId);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
                break;
            case R.id.viewCertain:
                if (adapter.getSelectItems() == null || adapter.getSelectItems().size() == 0) {
                    showToast(R.string.choose_courseware);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // Sends the selection with the current group id, which stays null unless a
                    // group was picked earlier. relateSuccess finishes the screen, and
                    // relateFailure re-enables the buttons.
                    presenter.courseReleBatchResource(courseId, mGroupId, adapter.getSelectItems());
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query is rejected with a toast, and the current listing stays.
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        // A new search starts with no selection. Page 0 is requested with true as the third
        // argument, while the refresh and load-more paths pass false.
        adapter.clearSelectItems();
        queryStr = String.valueOf(text);
        isSearchMode = true;
        isRefresh = true;
        pageIndex = 0;
        presenter.getTeacherCourseware(queryStr, 0, true);
    }

    @Override
    public void clearSearchText() {
        // Returns to the unfiltered listing. refreshLayout is made visible again because an empty
        // non-search result may have hidden it.
        queryStr = null;
        isSearchMode = false;
        searchBar.disableSearch();
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.clearSelectItems();
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteSearchHistory(String historyStr) {

    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar drops the query and reloads the unfiltered list. Unlike
        // clearSearchText, it does not call clearSelectItems.
        if (!enabled) {
            queryStr = null;
            isSearchMode = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Restored state takes precedence over the intent, so courseId survives recreation. Both
        // values are read before super.onCreate, so they are already set during any setup it runs.
        // isCreator defaults to true when absent.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            isCreator = savedInstanceState.getBoolean("isCreator", true);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            isCreator = getIntent().getBooleanExtra("isCreator", true);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_GROUP) {
            // An empty or missing groupId keeps the previous mGroupId. The buttons are re-enabled
            // whatever the result code.
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
            mCanClick = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two values that onCreate reads back on recreation.
        outState.putString("courseId", courseId);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void relateSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void relateFailure() {
        mCanClick = true;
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
