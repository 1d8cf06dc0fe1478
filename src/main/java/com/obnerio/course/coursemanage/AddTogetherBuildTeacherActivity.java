/*
 * Lets the user choose teachers from a searchable list and add them to one course as common
 * teachers, then return RESULT_OK to the caller. courseId and mExcludeNames come from the intent,
 * or from saved state after recreation, and are passed unchanged into every presenter call. Every
 * list load runs through the presenter: search confirmation and pull-to-refresh both call
 * getBranchTeachers, and the presenter answers through showData and finishRefresh. The keyWord
 * field links the search bar to the refresh listener, so a refresh repeats the last confirmed
 * search. Tapping the add view sends the adapter's selected ids to addCommonTeacher, and
 * addTeacherSuccess closes the screen.
 */
package com.obnerio.course.coursemanage;

import android.os.Bundle;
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
import com.obnerio.course.coursemanage.mvp.together.add.AddTogetherTeacherContract;
import com.obnerio.course.coursemanage.mvp.together.add.AddTogetherTeacherPresenter;
import com.obnerio.course.releasecourse.adapter.AddTogetherBuildTeacherAdapter;
import com.obnerio.course.releasecourse.model.BranchTeacher;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * @Description 加入通用教师
 */
public class AddTogetherBuildTeacherActivity extends BaseMvpActivity<AddTogetherTeacherPresenter> implements AddTogetherTeacherContract.View {
    public NBSTraceUnit _nbs_trace;
    /**
     * Starts as "" but is overwritten in onCreate, and becomes null if neither the saved state nor
     * the intent carries "courseId".
     */
    private String courseId = "";
    private AddTogetherBuildTeacherAdapter adapter;

    /**
     * Last confirmed search text, shared by the search listener and the refresh listener; it is
     * null until a search is confirmed and again after the search text is cleared.
     */
    private String keyWord;

    /**
     * Passed as-is to every teacher query and kept across recreation through onSaveInstanceState.
     */
    private String mExcludeNames;

    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tvBack)
    TextView tvBack;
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
    @BindView(R.id.tvComplete)
    TextView tvComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated activity keeps the ids it was
        // first started with.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            mExcludeNames = savedInstanceState.getString("excludeNames");
        } else {
            courseId = getIntent().getStringExtra("courseId");
            mExcludeNames = getIntent().getStringExtra("excludeNames");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_together_build_teacher;
    }

    @Override
    protected AddTogetherTeacherPresenter createPresenter() {
        return new AddTogetherTeacherPresenter();
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.add_together_build_teacher);

        tvComplete.setText(R.string.put_in);
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Empty input only shows a toast: keyWord keeps its old value and no query is
                // sent.
                if (!TextUtils.isEmpty(text)) {
                    keyWord = String.valueOf(text);
                    // Search-confirmed queries pass true, where the pull-to-refresh path passes
                    // false.
                    presenter.getBranchTeachers(mExcludeNames, keyWord, true, courseId);
                } else {
                    Toast.makeText(AddTogetherBuildTeacherActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackButtonClicked() {

            }

            @Override
            public void clearSearchText() {
                // Clearing hides the keyboard, drops the keyword to null and then starts a
                // refresh, so the refresh listener reloads the list without a keyword filter.
                KeyboardUtils.hideKeyboard(getContext(), searchBar);
                keyWord = null;
                refreshLayout.autoRefresh();
            }

            @Override
            public void deleteSearchHistory(String item) {

            }
        });
        // Only pull-to-refresh is enabled, so each query must return the whole list at once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Content is disabled while loading, so the user cannot change selections on a list that
        // is about to be replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager1);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AddTogetherBuildTeacherAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh queries with the last confirmed keyword, or none after it was cleared.
                presenter.getBranchTeachers(mExcludeNames, keyWord, false, courseId);
            }
        });
        // The first load happens here through the refresh listener, which is why the listener is
        // registered just above this call.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showDataError() {

    }

    @Override
    public void showData(ArrayList<BranchTeacher> data) {
        // Selections are cleared before the new list is set, so ids picked from an earlier result
        // cannot be submitted with the new one.
        adapter.getSelectedData().clear();
        adapter.setmData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addTeacherSuccess() {
        // RESULT_OK lets the caller know that teachers were added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishRefresh() {
        // Guards against a refresh result that arrives after the view bindings have been cleared.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both ids so that onCreate can restore them from savedInstanceState.
        outState.putString("courseId", courseId);
        outState.putString("excludeNames", mExcludeNames);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.tvBack, R.id.v_click_add_teacher})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.v_click_add_teacher:
                // An empty selection string shows a toast and sends no request.
                String teacherIds = adapter.getSelectedTeachers();
                if (StringUtils.isEmpty(teacherIds)) {
                    showToast(R.string.no_teacher_selected);
                } else {
                    presenter.addCommonTeacher(teacherIds, courseId);
                }
                break;
        }
        // Exit and click tracking run after the switch, so they also run for the back button.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
