/*
 * Shows a pageable list of courseware items and lets the user pick one item, either a top-level
 * row or a child inside a group, then returns that item's ids and name as the activity result.
 * Refresh and load-more gestures call presenter.loadData, and the presenter answers through
 * showData, showDataError and finishRefresh. mOldSelectedPosition and mOldSelectedBean hold the
 * current pick and are shared by the row-click listener, showData and the confirm button. Until
 * the user picks a row, every load re-checks the item whose id equals the incoming courseItemID.
 */
package com.obnerio.course.activities.addRelateUnit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.activities.addRelateUnit.adapter.AddRelateUnitAdapter;
import com.obnerio.course.activities.addRelateUnit.adapter.AddRelateUnitContentItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleaseContract;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class:    添加关联单元
 */

public class AddRelateUnitActivity extends BaseMvpActivity<BatchReleasePresenter> implements BatchReleaseContract.View {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ivRight)
    ImageView ivRight;

    @BindView(R.id.tvRight)
    TextView tvRight;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private AddRelateUnitAdapter adapter;

    /**
     * courseId, classId and coursePrivId are passed unchanged to every loadData call; courseItemID
     * only chooses which loaded item starts checked.
     */
    private String courseId;
    private String classId;
    private String coursePrivId;
    private String courseItemID;

    /**
     * isRefreshing tells showData to replace mData rather than append to it; isLoadMore tells
     * showDataError to roll pageIndex back.
     */
    private boolean isRefreshing = true;
    private boolean isLoadMore = false;

    /**
     * pageIndex is the last page asked for by load-more: it is advanced before the request,
     * lowered again on failure, and reset to 0 when refreshed data arrives.
     */
    private int pageIndex = 0;
    private List<CoursewareBean> mData = new ArrayList<>();

    /**
     * These are -1 and null until the user taps a row, and are reset by every refresh; confirm
     * returns nothing while the bean is null.
     */
    private int mOldSelectedPosition = -1;// 旧的被选中的课件位置
    private CoursewareBean mOldSelectedBean = null;

    @Override
    protected BatchReleasePresenter createPresenter() {
        return new BatchReleasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_relate_unit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // On recreation the four ids come from the Bundle written by onSaveInstanceState,
        // otherwise from the launching Intent.
        if (savedInstanceState != null) {
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            courseItemID = savedInstanceState.getString("courseItemID");
        } else {
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            coursePrivId = getIntent().getStringExtra("coursePrivId");
            courseItemID = getIntent().getStringExtra("courseItemID");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.confirm);

        tvTitle.setText(R.string.add_relate_course);

        // Content is disabled while refreshing or loading, so rows about to be cleared cannot be
        // tapped mid-request.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built over mData, and every later change to mData is followed by a notify
        // call.
        adapter = new AddRelateUnitAdapter(mData);

        adapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {

            // 展开
            @Override
            public void onListItemExpanded(int position) {
                // The expanded flag is stored on the bean at that index of mData, so the state
                // stays with the data across notifyDataSetChanged.
                mData.get(position).setExpanded(true);
            }

            @Override
            public void onListItemCollapsed(int position) {
                mData.get(position).setExpanded(false);
            }
        });

        adapter.setOnCellClickListener(new AddRelateUnitContentItem.OnCheckedChangeListener() {

            /**
             * 每次点击的都是旧的
             * 记录旧的选中  目标如果和之前选中不同则记录下来
             */
            @Override
            public void onCheckedOldItemListner(int position, CoursewareBean bean) {
                mOldSelectedPosition = position;
                mOldSelectedBean = bean;
            }

            /**
             * 每次点击的都是新的
             * 刷新新的位置item，通知改变状态
             * 通知更新老的状态
             */
            @Override
            public void onCheckedNewItemListner(int position, CoursewareBean bean) {
                // The tapped row is redrawn first; the branches below then deal with the previous
                // pick.
                adapter.notifyItemChanged(position);
                // Reference comparison: re-tapping the same bean leaves no other row to uncheck.
                // A first pick clears any row pre-checked from courseItemID.
                if(-1 != mOldSelectedPosition && null != mOldSelectedBean && mOldSelectedBean != bean) {
                    // Example: row 2 was picked and row 5 is tapped; row 5 redraws, bean 2 is
                    // unchecked and row 2 redrawn, then row 5 becomes the stored pick.
                    mOldSelectedBean.setCheck(false);
                    adapter.notifyItemChanged(mOldSelectedPosition, mOldSelectedBean);
                } else if (null == mOldSelectedBean) {
                    // The pre-checked row may sit at any position, possibly inside a group, so
                    // every other bean is cleared and the whole list redrawn.
                    uncheckAllExcept(bean);
                    adapter.notifyDataSetChanged();
                }
                mOldSelectedPosition = position;
                mOldSelectedBean = bean;
            }
        });
        recyclerView.setAdapter(adapter);

        /**
         * 去除动画
         */
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // A pull-to-refresh requests page 0; pageIndex is reset once it succeeds. isRefreshing
        // makes showData clear the old rows first.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            isLoadMore = false;
            presenter.loadData(courseId, classId, coursePrivId, 0);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: pages 0 and 1 are loaded, so pageIndex is 1; load-more asks for page 2, and
            // a failure brings pageIndex back to 1.
            pageIndex += 1;
            isRefreshing = false;
            isLoadMore = true;
            presenter.loadData(courseId, classId, coursePrivId, pageIndex);
        });

        // autoRefresh fires the refresh listener above, so the first page loads through the same
        // path as a pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These four keys are the ones onCreate reads back on recreation.
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putString("courseItemID", courseItemID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the check on every top-level bean and every child one group level down, keeping only
     * the given bean by identity; a different object with equal content is still cleared.
     */
    private void uncheckAllExcept(CoursewareBean keep) {
        for (CoursewareBean bean : mData) {
            if (bean != keep) {
                bean.setCheck(false);
            }
            if (null != bean.getGroupDetail()) {
                for (CoursewareBean childBean : bean.getGroupDetail()) {
                    if (childBean != keep) {
                        childBean.setCheck(false);
                    }
                }
            }
        }
    }

    @Override
    public void showData(ArrayList<CoursewareBean> t, int reqCount) {
        // An empty or null page turns off load-more. After a refresh it also clears mData. The
        // empty text shows only when no rows remain.
        if(null == t || t.size() == 0){
            // An empty page is taken as the end of the list, so further load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            if(isRefreshing) {
                mData.clear();
                pageIndex = 0;
                mOldSelectedPosition = -1;
                mOldSelectedBean = null;
                isRefreshing = false;
                adapter.notifyDataSetChanged();
            }
            tvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            if(isRefreshing) {
                mData.clear();
                pageIndex = 0;
                mOldSelectedPosition = -1;
                mOldSelectedBean = null;
                isRefreshing = false;
            }

            // 遍历，如果其中有包含编辑状态的id，
            mData.addAll(t);
            // This walks all of mData, not only the new page, so the row matching courseItemID is
            // re-checked after every load until the user picks a row. A top-level match skips
            // scanning its children.
            if(null == mOldSelectedBean) {
                for(CoursewareBean bean : mData){
                    // TextUtils.equals also treats two nulls as equal, so with no courseItemID
                    // every item whose id is null gets checked.
                    if(TextUtils.equals(courseItemID, bean.getCourseitemid())) {
                        bean.setCheck(true);
                    } else {
                        if(null != bean.getGroupDetail() && bean.getGroupDetail().size() > 0){
                            for(CoursewareBean childBean : bean.getGroupDetail()){
                                if(TextUtils.equals(courseItemID, childBean.getCourseitemid())) {
                                    childBean.setCheck(true);
                                }
                            }
                        }
                    }
                }
            }

            // A page reporting fewer than 50 items is treated as the last one: 37 turns load-more
            // off, 50 keeps it on.
            if(reqCount < 50) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDataError() {
        // Only a failed load-more rolls back pageIndex; a failed refresh leaves mData and
        // pageIndex as they were. The >= 1 check keeps pageIndex from going negative.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex = pageIndex - 1;
            }
        }
    }

    /**
     * This screen only loads data, so the contract's release, withdraw, server-time and exam
     * callbacks do nothing here.
     */
    @Override
    public void batchReleaseSuccess() {

    }

    @Override
    public void withdrawSuccess(int id) {

    }

    @Override
    public void finishRefresh() {
        // The view fields become null after unbinding, so a late presenter callback is ignored;
        // both finish calls run because either gesture may be active.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getServerTimeSuccess(int pos, String serverTime) {

    }

    @Override
    public void delayExamTaskSuccess() {

    }

    @OnClick({R.id.title_back, R.id.tvRight})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tvRight:
                // 未选中任何课件时不返回结果
                if (mOldSelectedBean == null) {
                    break;
                }
                // The result carries the picked bean's id, privilege id and name with RESULT_OK;
                // leaving through title_back sets no result.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("courseItemID", mOldSelectedBean.getCourseitemid());
                resultIntent.putExtra("courseItemPrivID", mOldSelectedBean.getCourseitemprivid());
                resultIntent.putExtra("name", mOldSelectedBean.getName());
                setResult(RESULT_OK, resultIntent);

                finish();
                break;
            default:
                break;
        }
        // The exit and tracking calls run after every case, including the early break when nothing
        // is picked.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        // The lifecycle overrides only add tracing calls around the super call and change no
        // behavior.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(AddRelateUnitActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddRelateUnitActivity.this.getClass().getName());
        super.onStop();
    }
}
