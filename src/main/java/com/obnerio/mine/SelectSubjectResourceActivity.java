/*
 * Lets the user pick one child entry from a two-level subject catalog and return it to the caller.
 * The starting subjectId and subjectName come from the launch intent, or from saved state after
 * recreation, and onSaveInstanceState writes them back. initView sets up the list and starts a
 * refresh whose listener asks the presenter for data. showData then refills the shared list and
 * marks the child whose code equals subjectId. Tapping an item moves the single selection held in
 * selectCatalog, and the commit button hands that entry back as the activity result.
 */
package com.obnerio.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.mine.adapter.SubjectCatalogAdapter;
import com.obnerio.mine.bean.SubjectCatalog;
import com.obnerio.mine.mvp.subject.SelectSubjectContract;
import com.obnerio.mine.mvp.subject.SelectSubjectPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学科资源
 */
public class SelectSubjectResourceActivity extends BaseMvpActivity<SelectSubjectPresenter> implements SelectSubjectContract.View {
    public NBSTraceUnit _nbs_trace;
    /**
     * These are the launch values. They drive only the first label and the preselection in
     * showData, and taps never update them.
     */
    private String subjectName;
    private String subjectId;

    @Override
    protected SelectSubjectPresenter createPresenter() {
        return new SelectSubjectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_catalog_resource_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes precedence over the intent, so a recreated screen reuses what
        // onSaveInstanceState wrote instead of rereading the extras.
        if (savedInstanceState != null) {
            subjectId = savedInstanceState.getString("subjectId");
            subjectName = savedInstanceState.getString("subjectName");
        } else {
            subjectId = getIntent().getStringExtra("subjectId");
            subjectName = getIntent().getStringExtra("subjectName");
        }
        // Both fields are assigned before super.onCreate, so any setup the base class runs during
        // that call already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tv_select_content)
    TextView tvSelectContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is given this exact list object, so showData must change it in place; replacing
     * the reference would leave the adapter showing the old list.
     */
    private List<SubjectCatalog> mData = new ArrayList<>();
    private SubjectCatalogAdapter adapter;
    /**
     * Holds the one entry whose select flag is set, or null when nothing is chosen. The selection
     * state itself lives on the SubjectCatalog objects.
     */
    private SubjectCatalog selectCatalog;

    @Override
    protected void initView() {
        // A null or empty subjectName shows the "无" placeholder, the same text a tap uses when it
        // clears the selection.
        if (StringUtils.isEmpty(subjectName)) {
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), "无"));
        } else {
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), subjectName));
        }

        tvTitle.setText(R.string.select_subject_resource);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // Only pull-to-refresh is used: load-more is switched off, and the content ignores touches
        // while a refresh is running.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new SubjectCatalogAdapter(mData);
        // Keeps a single selection by clearing the previous holder's flag before reading the
        // clicked item's flag. The label joins parent and child with "%s-%s", so parent "Math"
        // with child "Algebra" shows "Math-Algebra".
        adapter.setOnItemClickListener(itemBean -> {
            //这里是单选
            if (selectCatalog != null) {
                selectCatalog.setSelect(false);
            }
            if (itemBean.isSelect()) {
                selectCatalog = itemBean;
                String name = String.format("%s-%s", selectCatalog.getParentName(), selectCatalog.getName());
                tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), name));
            } else {
                selectCatalog = null;
                tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), "无"));
            }

            // A full refresh is used because both the cleared row and the clicked row must redraw,
            // and their positions are not tracked.
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getSubjectData();
        });
        // autoRefresh fires the listener above once at startup, so the first load takes the same
        // path as a user pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(List<SubjectCatalog> datas) {
        // Null or empty input leaves the list empty instead of keeping the rows from the previous
        // load.
        mData.clear();
        if (datas != null && datas.size() > 0) {
            mData.addAll(datas);
        }

        // With an empty subjectId nothing is preselected. Only child entries are searched, never
        // top-level items. For example, subjectId "A2" against a first parent with children "A1"
        // and "A2" selects the second child, and the labeled break skips every later parent.
        if (!StringUtils.isEmpty(subjectId)) {
            // select the first child whose code matches the given subject id
            outer:
            for (SubjectCatalog itemBean : mData) {
                if (itemBean.getChild() != null && itemBean.getChild().size() > 0) {
                    for (SubjectCatalog child : itemBean.getChild()) {
                        if (StringUtils.equals(subjectId, child.getCode())) {
                            selectCatalog = child;
                            selectCatalog.setSelect(true);
                            break outer;
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // The view binding's unbind sets refreshLayout to null, so a callback that arrives after
        // teardown must not touch it.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.tvBack, R.id.button_commit})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Back closes without setResult, so the caller does not get RESULT_OK from this path.
            case R.id.tvBack:
                finish();
                break;
            case R.id.button_commit:
                // With no selection the screen still returns RESULT_OK, with both extras set to
                // empty strings. The caller can therefore tell a cleared choice apart from a back
                // press.
                if (selectCatalog == null) {
                    Intent intent = new Intent();
                    intent.putExtra("subjectId", "");
                    intent.putExtra("subjectName", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("subjectId", selectCatalog.getCode());
                    // Uses the same parent-child format as the label, so the returned subjectName
                    // matches what the user last saw.
                    String name = String.format("%s-%s", selectCatalog.getParentName(), selectCatalog.getName());
                    intent.putExtra("subjectName", name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
        // These exit and tracking hooks still run after finish(), because finish only schedules
        // the close.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launch values, not selectCatalog, so after recreation the preselection is
        // derived from subjectId again.
        outState.putString("subjectId", subjectId);
        outState.putString("subjectName", subjectName);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides only wrap the framework callback in tracing begin/end hooks.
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
        // The stop is reported to the state monitor before the framework callback runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
