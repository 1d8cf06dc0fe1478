/*
 * Shows a refreshable, searchable list of class entries with checkboxes and returns the chosen
 * entries to the caller. Course id, class id and the already chosen courseprivid string come from
 * the intent or the saved state, and each refresh or search passes them to the presenter, which
 * calls showData with the list, a result count, the current class and the selection. The adapter
 * owns the entry list and the selection list. After every change, isAllCheck() and
 * checkButtonStyle() re-read both so the select-all icon and the count label stay in step. Tapping
 * the publish area sends back the joined names and ids, with the current class first.
 */
package com.obnerio.course.activities.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obnerio.course.activities.discuss.adapter.DiscussPublishClassAdapter;
import com.obnerio.course.activities.discuss.bean.DiscussPublishClassBean;
import com.obnerio.course.activities.discuss.mvp.publishclass.DiscussPublishClassContract;
import com.obnerio.course.activities.discuss.mvp.publishclass.DiscussPublishClassPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PublishClassItemActivity extends BaseMvpActivity<DiscussPublishClassPresenter> implements DiscussPublishClassContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.im_all_checkbox)
    ImageView imAllCheckbox;
    @BindView(R.id.tv_class_count)
    TextView tvClassCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.view_publish_bg)
    View viewPublishBg;
    @BindView(R.id.groupAllCheck)
    Group groupAllCheck;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private DiscussPublishClassAdapter publishClassAdapter;
    private String courseId;
    private String classId;
    /**
     * Comma-joined courseprivid values picked earlier; passed to the adapter and to every
     * presenter query, and saved across recreation.
     */
    private String selectCourseprivids;

    /**
     * Active search text, or null when no search is running; showData shows the result count only
     * while it is non-empty, and pull-to-refresh reuses it.
     */
    private String searchQuery = null;
    /**
     * Set by showData; the publish click puts this entry's name and courseprivid ahead of the
     * selected entries, so that path relies on showData having run first.
     */
    private DiscussPublishClassBean discussPublishClassBean;//当前班级
    //是否全选
    private boolean isAllCheck = false;

    @Override
    protected DiscussPublishClassPresenter createPresenter() {
        return new DiscussPublishClassPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jxpt_activity_discuss_publish_class_item_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The three inputs are read before super.onCreate so they are already set when it runs; a
        // saved state wins over the intent so the values survive recreation.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            classId = savedInstanceState.getString("classId");
            selectCourseprivids = savedInstanceState.getString("selectCourseprivids");
        } else {
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            selectCourseprivids = getIntent().getStringExtra("selectCourseprivids");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The right-hand header icon and text are hidden; this screen uses only the back view and
        // the title.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.jxpt_publish_other_class);
        // Only pull-to-refresh loads data, since load-more is off. The content also ignores
        // touches while a refresh or load is in progress, so selections cannot change mid-reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        publishClassAdapter = new DiscussPublishClassAdapter();
        publishClassAdapter.setSelectCourseprivids(selectCourseprivids);
        // After any item click, the header checkbox and count are recomputed from the adapter's
        // data, so they follow whatever the adapter changed on that click.
        publishClassAdapter.setOnItemClickListener(new OnItemClickListener<DiscussPublishClassBean>() {
            @Override
            public void onItemClick(int position, DiscussPublishClassBean item, View v) {
                isAllCheck();
                checkButtonStyle();
            }
        });
        recyclerView.setAdapter(publishClassAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each refresh re-runs the query with the current searchQuery, so pulling down during a
        // search keeps the filter. The presenter null check guards against a missing presenter,
        // and the last argument is false here but true on a confirmed search.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    presenter.getClassList(courseId, classId, searchQuery, selectCourseprivids, false);
                }

            }
        });

        // Triggers the refresh listener above, which performs the first load.
        refreshLayout.autoRefresh();
        //设置搜索栏
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Empty text only shows a toast and leaves searchQuery and the list as they were.
                // Non-empty text queries the presenter directly, without the refresh animation.
                if(!TextUtils.isEmpty(text)){
                    searchQuery = String.valueOf(text);
                    presenter.getClassList(courseId, classId, searchQuery, selectCourseprivids, true);
                }else {
                    Toast.makeText(PublishClassItemActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void clearSearchText() {
                // Clearing hides the keyboard and drops the query, so the next showData hides the
                // result count. It then reloads the unfiltered list through autoRefresh.
                KeyboardUtils.hideKeyboard(getContext(), searchBar);
                searchQuery = null;
                refreshLayout.autoRefresh();
            }
            @Override
            public void deleteSearchHistory(String value) {
            }
            @Override
            public void onBackButtonClicked() {
            }

        });
    }

    /**
     * Presenter callback with the entries. The count text appears only while a search is active;
     * for example, count "3" formats the result-count string with "3". Otherwise it is hidden.
     */
    @Override
    public void showData(List<DiscussPublishClassBean> list,String count, DiscussPublishClassBean discussPublishClassBean, List<DiscussPublishClassBean> selectList) {
        if(!StringUtils.isEmpty(searchQuery)){
            tvResultCount.setText(getString(R.string.jxpt_search_class_result_count,count));
            tvResultCount.setVisibility(View.VISIBLE);
        }else {
            tvResultCount.setVisibility(View.GONE);
        }
        // The adapter takes the new list and selection before one full redraw, and the current
        // class is kept for the publish click.
        this.discussPublishClassBean = discussPublishClassBean;
        publishClassAdapter.setData(list);
        publishClassAdapter.setSelectList(selectList);
        publishClassAdapter.notifyDataSetChanged();
        // A null or empty list shows the empty text and hides the select-all group; otherwise the
        // header icon and count are synced with the new data.
        if (list == null || list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            groupAllCheck.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            groupAllCheck.setVisibility(View.VISIBLE);
            isAllCheck();
            checkButtonStyle();
        }
    }

    @Override
    public void finishRefresh() {
        // refreshLayout is null once the view binding has been cleared, so a late presenter
        // callback then does nothing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Handles back, the select-all icon and the publish area. Every path ends with the monitoring
     * exit call and click tracking.
     */
    @OnClick({R.id.tvBack, R.id.im_all_checkbox, R.id.view_publish_bg})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.im_all_checkbox) {
            // Entries whose state is "1" are skipped in both directions, so their checked flag
            // never changes here. Unselecting clears the whole selection list. Selecting adds each
            // remaining entry only when indexOf finds it absent, so repeated taps add no
            // duplicates.
            if (isAllCheck) {
                for (DiscussPublishClassBean classBean : publishClassAdapter.getClassData()) {
                    if (StringUtils.equals("1", classBean.getState()))
                        continue;
                    classBean.setChecked(false);
                }
                isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
                publishClassAdapter.getSelectList().clear();
            } else {
                for (DiscussPublishClassBean classBean : publishClassAdapter.getClassData()) {
                    if (StringUtils.equals("1", classBean.getState()))
                        continue;
                    classBean.setChecked(true);
                    if (publishClassAdapter.getSelectList().indexOf(classBean) == -1) {
                        publishClassAdapter.getSelectList().add(classBean);
                    }
                }
                isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            }
            // One full redraw after the loop, then the count label follows the new selection size.
            publishClassAdapter.notifyDataSetChanged();
            checkButtonStyle();
        } else if (id == R.id.view_publish_bg) {
            // With nothing selected, the screen closes with RESULT_OK and no extras. The
            // monitoring exit and tracking run before the early return so they stay paired with
            // the enter call.
            if (publishClassAdapter.getSelectList().size() == 0) {
                setResult(Activity.RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Names are joined with "、" and ids with ",", with the current class first. For
            // example, current A with id 10 plus selections B (11) and C (12) give "A(当前班级)、B、C"
            // and "10,11,12". The two deletes drop the single trailing separator the loop leaves
            // on each buffer.
            StringBuffer names = new StringBuffer();
            StringBuffer courseprivids = new StringBuffer();
            names.append(discussPublishClassBean.getName());
            names.append("(当前班级)");
            names.append("、");
            courseprivids.append(discussPublishClassBean.getCourseprivid());
            courseprivids.append(",");
            for (DiscussPublishClassBean classBean : publishClassAdapter.getSelectList()) {
                names.append(classBean.getName());
                names.append("、");
                courseprivids.append(classBean.getCourseprivid());
                courseprivids.append(",");
            }
            names.delete(names.length() - 1, names.length());
            courseprivids.delete(courseprivids.length() - 1, courseprivids.length());
            // The result extras are keyed "names" and "selectCourseprivids".
            Intent intent = new Intent();
            intent.putExtra("names", names.toString());
            intent.putExtra("selectCourseprivids", courseprivids.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Recomputes the field of the same name and the header icon from the adapter's entries; an
     * adapter with no items leaves both unchanged. A single entry whose state is "1" switches the
     * icon to its disabled form and makes it unclickable.
     */
    private void isAllCheck() {
        if (publishClassAdapter.getItemCount() > 0) {
            if (publishClassAdapter.getClassData().size() == 1) {
                DiscussPublishClassBean classBean = publishClassAdapter.getClassData().get(0);
                if (StringUtils.equals("1", classBean.getState())) {
                    imAllCheckbox.setImageResource(R.mipmap.icon_check_disable);
                    imAllCheckbox.setClickable(false);
                    return;
                }
            }
            // All-checked holds when no entry in state "0" is unchecked; entries in other states
            // are ignored. For example, states 0 checked, 1 unchecked and 0 checked give true,
            // while any unchecked "0" entry gives false. Clickability is restored at the end in
            // case the single-entry case disabled it earlier.
            boolean isAllCheck = true;
            for (DiscussPublishClassBean classBean : publishClassAdapter.getClassData()) {
                if (StringUtils.equals("0", classBean.getState()) && !classBean.isChecked()) {
                    isAllCheck = false;
                    break;
                }
            }
            if (isAllCheck) {
                this.isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                this.isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
            }
            imAllCheckbox.setClickable(true);
        }
    }

    /**
     * Shows the selection size in the count label and blanks it at zero; for example, 2 formats
     * the label string with "2". The null check covers calls made after the views were unbound.
     */
    public void checkButtonStyle() {
        if (tvClassCount != null) {
            int selectCount = publishClassAdapter.getSelectList().size();
            if (selectCount > 0) {
                tvClassCount.setText(getString(R.string.jxpt_discuss_publish_class_label, String.valueOf(selectCount)));
            } else {
                tvClassCount.setText("");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these three inputs are kept, for the restore branch in onCreate; searchQuery and
        // the on-screen selection are not saved.
        outState.putString("courseId", courseId);
        outState.putString("classId", classId);
        outState.putString("selectCourseprivids", selectCourseprivids);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the super call with the monitoring agent's begin and end
     * hooks so the agent sees where that phase starts and ends; onStop only reports the stop
     * before super.
     */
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
