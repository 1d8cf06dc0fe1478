/*
 * Shows the sign-in rows of one course activity and lets the user switch selected students between
 * signed and unsigned. The two IDs come from saved state or intent extras in onCreate. initView
 * builds the list and starts a pull refresh, and the presenter answers through showData and
 * finishRefresh. The edit toggle shows the bottom buttons and blocks pull refresh. A confirmed
 * change goes to the presenter, and editSignConditionSuccess then leaves edit mode, marks the
 * result OK for the caller and reloads.
 */
package com.obnerio.course.activities.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.activities.sign.adapter.SignDetailAdapter;
import com.obnerio.course.activities.sign.bean.ActivitySign;
import com.obnerio.course.activities.sign.mvp.detail.SignDetailContract;
import com.obnerio.course.activities.sign.mvp.detail.SignDetailPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SignDetailActivity extends BaseMvpActivity<SignDetailPresenter> implements SignDetailContract.View {
    public NBSTraceUnit _nbs_trace;
    /**
     * Course and activity IDs sent with every presenter request; set in onCreate and written back
     * in onSaveInstanceState under the same keys.
     */
    private String mCoursePrivID;
    private String mActivityID;
    private SignDetailAdapter mAdapter;
    /**
     * Backing list for the adapter. It is only cleared and refilled, never reassigned, so the list
     * object given to the adapter in initView stays the one being shown.
     */
    private List<ActivitySign.DataBean> mData = new ArrayList<>();
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bottom_group)
    Group bottomGroup;
    /**
     * While true, the bottom buttons show, pull refresh is off and the adapter is put in edit
     * mode; it survives recreation through the saved state.
     */
    private boolean isEdit = false;

    @OnClick({R.id.title_back, R.id.tvSigned, R.id.tvUnSign, R.id.tvRight})
    public void onClick(View view) {
        // Every path out of this method, the early returns included, calls onClickEventExit and
        // trackViewOnClick, so each enter call is matched by one exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tvRight:
                // Flips edit mode and brings the label, bottom group, refresh switch and adapter
                // into line with it; the full redraw lets every row pick up the new mode.
                if (!isEdit) {
                    isEdit = true;
                    tvRight.setText("完成");
                } else {
                    isEdit = false;
                    tvRight.setText("编辑");
                }
                bottomGroup.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                refreshLayout.setEnableRefresh(!isEdit);
                mAdapter.setEdit(isEdit);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tvSigned:
                // Each action button does nothing without an adapter, and shows a toast when there
                // are no rows or nothing is checked.
                if (mAdapter == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mData.size() == 0) {
                    showToast("该班级下暂无学生");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mAdapter.getCheckedData().size() == 0) {
                    showToast("请选择学生");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 1 asks for the checked students to be marked signed; the tvUnSign branch sends 2
                // for unsigned.
                showConfirmDialog(1);
                break;
            case R.id.tvUnSign:
                if (mAdapter == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // This branch tests emptiness through the adapter's item count, while the signed
                // branch tests mData.
                if (mAdapter.getItemCount() == 0) {
                    showToast("该班级下暂无学生");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mAdapter.getCheckedData().size() == 0) {
                    showToast("请选择学生");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showConfirmDialog(2);

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Any state other than 1 gets the unsigned message, but the value is passed to the presenter
     * unchanged. Back and outside touches can't close the dialog, so only its two buttons do; the
     * cancel button has no listener and only closes it.
     */
    private void showConfirmDialog(final int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignDetailActivity.this);
        if (state == 1) {
            builder.setMessage("确认要将选中学生全部改为已签到吗？");
        } else {
            builder.setMessage("确认要将选中学生全部改为未签到吗？");
        }
        builder.setCancelable(false);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked rows are read when confirm is pressed, not when the dialog was
                // opened.
                presenter.editSignCondition(mCoursePrivID, mActivityID, state, mAdapter.getCheckedData());
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName()); //（自定义页面），页面的进入
        // The IDs and isEdit are set before super.onCreate, so they are in place for anything the
        // base class runs during creation. On a fresh start isEdit keeps its default of false.
        if (savedInstanceState != null) {
            mCoursePrivID = savedInstanceState.getString("coursePrivID");
            mActivityID = savedInstanceState.getString("activityID");
            isEdit = savedInstanceState.getBoolean("isEdit", false);
        } else {
            mCoursePrivID = getIntent().getStringExtra("coursePrivID");
            mActivityID = getIntent().getStringExtra("activityID");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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

    @Override
    protected SignDetailPresenter createPresenter() {
        return new SignDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail_layout;
    }

    @Override
    protected void initView() {
        tvTitle.setText("签到详情");
        ivRight.setVisibility(View.GONE);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        // Load more stays off because one request fills the whole list; touches on the content are
        // ignored while a refresh runs.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new SignDetailAdapter();
        mAdapter.setmData(mData);
        // Reapplies a restored edit mode to the label, bottom group, refresh switch and adapter,
        // in the same way as a toggle in onClick.
        if (isEdit) {
            tvRight.setText("完成");
        } else {
            tvRight.setText("编辑");
        }
        bottomGroup.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        refreshLayout.setEnableRefresh(!isEdit);
        mAdapter.setEdit(isEdit);
        tvRight.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(mAdapter);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.getClassSigns(mCoursePrivID, mActivityID, false);
            }
        });

        refreshLayout.autoRefresh();

    }

    @Override
    public void showData(List<ActivitySign.DataBean> data) {
        // Replaces the rows in place; a null or empty result leaves the list empty.
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void editSignConditionSuccess() {
        // The selection is cleared and edit mode left before the reload, so the next showData
        // draws plain rows. RESULT_OK is what makes SignFragment reload its list. This reload
        // passes true, unlike the pull refresh.
        mAdapter.getCheckedData().clear();
        isEdit = false;
        mAdapter.setEdit(false);
        tvRight.setText("编辑");
        setResult(Activity.RESULT_OK);
        bottomGroup.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        mAdapter.notifyDataSetChanged();
        presenter.getClassSigns(mCoursePrivID, mActivityID, true);
    }


    @Override
    public void finishRefresh() {
        // refreshLayout is null once the binding is unbound, and then this call does nothing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreate.
        outState.putString("coursePrivID", mCoursePrivID);
        outState.putString("activityID", mActivityID);
        outState.putBoolean("isEdit", isEdit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling stays the default.
        return super.onKeyDown(keyCode, event);
    }

}
