/*
 * Shows a pull-to-refresh list of branch teachers for a course, lets the user narrow it by a
 * search keyword, and submits the checked teachers through the presenter. Three string values
 * (coursePrivID, courseId, excludeNames) come from saved state or the launching intent, and they
 * are passed into every presenter request. Refresh and search both call
 * presenter.getBranchTeachers, and their results arrive through showData and finishRefresh. A
 * successful submit arrives through addTeacherSuccess, which returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.obnerio.course.releasecourse;

import android.app.Activity;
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
import com.obnerio.course.releasecourse.adapter.AddTogetherBuildTeacherAdapter;
import com.obnerio.course.releasecourse.model.BranchTeacher;
import com.obnerio.course.releasecourse.mvp.addteacher.AddTeacherContract;
import com.obnerio.course.releasecourse.mvp.addteacher.AddTeacherPresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * @Desc: 添加授课教师页面
 **/
public class AddTeachTeacherActivity extends BaseMvpActivity<AddTeacherPresenter> implements AddTeacherContract.View {

    public NBSTraceUnit _nbs_trace;

    private String mCoursePrivID;
    private String mCourseId;
    private String mExcludeNames;
    /**
     * Holds the last confirmed search text and is reset to null when the search text is cleared.
     * Pull-to-refresh passes null instead of this value, so a refresh always reloads the
     * unfiltered list.
     */
    private String keyWord;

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

    private AddTogetherBuildTeacherAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_together_build_teacher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent extras. The same three keys are written in
        // onSaveInstanceState, so the key names in both places must stay identical.
        if (savedInstanceState != null) {
            this.mCoursePrivID = savedInstanceState.getString("coursePrivID");
            this.mCourseId = savedInstanceState.getString("courseId");
            this.mExcludeNames = savedInstanceState.getString("excludeNames");
        } else {
            this.mCoursePrivID = getIntent().getStringExtra("coursePrivID");
            this.mCourseId = getIntent().getStringExtra("courseId");
            this.mExcludeNames = getIntent().getStringExtra("excludeNames");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // Both right-side toolbar items are hidden because this screen submits through the bottom
        // tvComplete view instead.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.add_teach_teacher);
        tvComplete.setText(R.string.put_in);

        // 搜索监听
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Empty search text only shows a toast and leaves the list unchanged. Otherwise
                // the request passes true for the search flag, where the refresh path passes
                // false.
                if (!TextUtils.isEmpty(text)) {
                    keyWord = String.valueOf(text);
                    presenter.getBranchTeachers(mExcludeNames, keyWord, true, mCourseId);
                } else {
                    Toast.makeText(AddTeachTeacherActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackButtonClicked() {

            }

            @Override
            public void deleteSearchHistory(String item) {

            }

            @Override
            public void clearSearchText() {
                // Clearing the text also hides the keyboard and drops the keyword. autoRefresh
                // then runs the refresh listener, which restores the unfiltered list.
                KeyboardUtils.hideKeyboard(getContext(), searchBar);
                keyWord = null;
                refreshLayout.autoRefresh();
            }
        });

        // 刷新设置
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Content is disabled during a refresh so the user cannot tap rows while the list is being
        // replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AddTogetherBuildTeacherAdapter();
        recyclerView.setAdapter(adapter);

        // The listener must be registered before the autoRefresh call below; otherwise the first
        // automatic refresh would load nothing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getBranchTeachers(mExcludeNames, null, false, mCourseId);
            }
        });

        refreshLayout.autoRefresh();
    }

    @Override
    protected AddTeacherPresenter createPresenter() {
        return new AddTeacherPresenter();
    }

    @Override
    public void showDataError() {

    }

    @Override
    public void showData(ArrayList<BranchTeacher> data) {
        // The old selection is cleared before the data is swapped, so no selection carries over
        // from the previous list into the new one.
        adapter.getSelectedData().clear();
        adapter.setmData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addTeacherSuccess() {
        // RESULT_OK tells the launching screen that teachers were actually added. Leaving through
        // tvBack finishes without setting this result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void finishRefresh() {
        // The null check covers a callback that arrives after the view binding's unbind has set
        // refreshLayout to null.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putString("coursePrivID", mCoursePrivID);
        outState.putString("courseId", mCourseId);
        outState.putString("excludeNames",mExcludeNames);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.tvBack, R.id.v_click_add_teacher})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.v_click_add_teacher:
                // A null or empty selection string shows a toast and sends no request. Otherwise
                // the string is submitted with mCoursePrivID, not mCourseId.
                String selectedTeachers = adapter.getSelectedTeachers();
                if (StringUtils.isEmpty(selectedTeachers)) {
                    showToast(R.string.no_teach_teacher_selected);
                } else {
                    presenter.addCommonTeacher(selectedTeachers, mCoursePrivID);
                }
                break;
            default:
                break;
        }
        // This exit hook pairs with the enter hook at the top of the method, so both must run on
        // every click path.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call, with the begin hook before it and the
        // end hook after it.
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
