/*
 * Lists exam papers that can be attached to a course and lets the user search, page through and
 * select them. The user can then pick a group first, or relate the selected papers to the course
 * in one batch. The presenter fetches pages through getExamList and replies through the view
 * callbacks showData, getDataError and finishRefresh. The fields pageIndex, isRefresh, isLoadMore
 * and queryStr carry the paging state from a request to its reply: a refresh or search requests
 * page 1 and replaces the list, while load-more requests the next page and appends. mCanClick
 * blocks a second group or relate action until a result or a failure comes back.
 */
package com.obnerio.course.courseware.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ui.activity.AutoExamActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamActivity;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.adapter.AddExamAdapter;
import com.obnerio.course.courseware.study.bean.ExamBean;
import com.obnerio.course.courseware.study.bean.PaperBean;
import com.obnerio.course.courseware.study.mvp.exam.ExamContract;
import com.obnerio.course.courseware.study.mvp.exam.ExamPresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AddExamActivity extends BaseMvpActivity<ExamPresenter> implements ExamContract.View, MaterialSearchBar.OnSearchActionListener {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.group_empty)
    Group groupEmpty;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bg_view)
    View bgView;

    /**
     * Action name for the broadcast registered in initView. On receipt, the list reloads with the
     * sent id marked as selected.
     */
    public static final String ACITON_REFRESH = "successid";
    private AddExamAdapter adapter;
    /**
     * Backing list handed to the adapter in initView. showData changes it in place and then
     * notifies the adapter.
     */
    private List<ExamBean> examBeanList = new ArrayList<>();

    /**
     * Search text sent with every page request; null means the unfiltered list.
     */
    private String queryStr = null;
    /**
     * True when the pending reply is for page 1 and must replace the list rather than append to
     * it.
     */
    private boolean isRefresh = false;
    private boolean isSearchMode = false;

    private boolean isLoadMore = false;
    private String courseId;
    private String selectedId;
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;
    /**
     * 归组
     */
    public static final int REQUEST_CODE_GROUP = 1002;

    private String mGroupId;
    /**
     * Guards viewEdit and viewCertain so that only one group pick or relate request is pending at
     * a time. onActivityResult and relateFailure set it back to true.
     */
    private boolean mCanClick = true;
    /**
     * One-based number of the last requested page.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_exam_layout;
    }

    @Override
    protected void onCreate(Bundle inState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // On recreation courseId comes from the saved state, otherwise from the launching intent.
        // onSaveInstanceState writes it back under the same key.
        if (inState != null) {
            courseId = inState.getString("courseId");
        } else {
            Intent it = getIntent();
            courseId = it.getStringExtra("courseId");
        }
        super.onCreate(inState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.add_exam);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACITON_REFRESH);
        // Registered here and unregistered in onDestroy.
        registerReceiver(addExambBroacast, filter);

        // Load-more starts off. showData switches it on only while fewer items are loaded than the
        // server's count.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        searchBar.setOnSearchActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AddExamAdapter();
        adapter.setmData(examBeanList);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1 with the current query and marks the reply as a
        // replacement.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            pageIndex = 1;
            presenter.getExamList(queryStr, pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If this page fails, getDataError steps
                // it back, so the next load-more asks for the same page again.
                pageIndex++;
                isRefresh = false;
                isLoadMore = true;
                presenter.getExamList(queryStr, pageIndex, false);
            }
        });
        // Fires the refresh listener once, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void showData(List<PaperBean> data, String count) {
        // A refresh reply drops the old items; a load-more reply keeps them and appends the new
        // ones.
        if (isRefresh)
            examBeanList.clear();

        if (data != null && data.size() > 0) {
            // Each PaperBean contributes its inner list of ExamBean items; papers with a null or
            // empty list add nothing.
            for (PaperBean bean : data) {
                if (bean.getList() != null && bean.getList().size() > 0)
                    examBeanList.addAll(bean.getList());
            }
            groupEmpty.setVisibility(View.GONE);
        } else {
            groupEmpty.setVisibility(View.VISIBLE);
        }

        // A blank count is treated as zero so the size comparison and the result label still work.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        // More pages remain while the loaded size differs from the total. With count "25" and 20
        // items loaded, load-more stays on. At 25 items it turns off and, since the list is
        // non-empty, one blank ExamBean is appended after the real items. A null data also turns
        // load-more off.
        if (data != null && examBeanList.size() != Integer.valueOf(count)) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (examBeanList.size() > 0) {
                examBeanList.add(new ExamBean());
            }
        }
        if (isLoadMore) {
            isLoadMore = false;
        }
        // The label shows the server count, using the search wording while a query is active.
        if (isSearchMode) {
            tvResultCount.setText(String.format(getString(R.string.search_exam_result_count), String.valueOf(count)));
        } else {
            tvResultCount.setText(String.format(getString(R.string.total_exam_count), String.valueOf(count)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {
        // Only a failed load-more is rolled back; a failed refresh leaves pageIndex at 1. For
        // example, a failed load-more of page 3 returns pageIndex to 2.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1)
                pageIndex--;
        }
    }

    @Override
    public void finishRefresh() {
        // Ends both the refresh and the load-more animation, since this one callback serves both
        // kinds of request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @OnClick({R.id.tvBack, R.id.im_right, R.id.viewEdit, R.id.viewCertain})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                // Hides the soft keyboard before closing the screen.
                KeyboardUtils.hideKeyboard(AddExamActivity.this, searchBar);
                finish();
                break;
            case R.id.im_right:
                initPop();
                break;
            case R.id.viewEdit:
                if (adapter.getSelectItems().isEmpty()) {
                    showToast(R.string.select_paper);
                    // The early return skips the instrumentation exit and tracking calls at the
                    // end of the method, so they are repeated here.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // The group picker receives courseId and the current group id. Its result
                    // arrives in onActivityResult under REQUEST_CODE_GROUP.
                    Intent intent = new Intent(AddExamActivity.this, AddGroupActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isAddStudyUnit", true);
                    intent.putExtra("groupId", mGroupId);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
                break;
            case R.id.viewCertain:
                if (adapter.getSelectItems().isEmpty()) {
                    showToast(R.string.select_paper);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // Relates every selected paper to the course under the current group.
                    // relateSuccess then closes the screen, and relateFailure re-enables the
                    // buttons.
                    presenter.courseReleBatchResource(courseId, mGroupId, adapter.getSelectItems());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar returns to the full list through a refresh.
        if (!enabled) {
            queryStr = null;
            isSearchMode = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        // Selections are cleared because the new result set replaces the listed items.
        adapter.clearSelectItems();
        queryStr = String.valueOf(text);
        isSearchMode = true;
        // Requests page 1 directly instead of through autoRefresh, resetting pageIndex and
        // isRefresh so the results replace the list.
        isRefresh = true;
        pageIndex = 1;
        presenter.getExamList(queryStr, pageIndex, true);
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void deleteSearchHistory(String content) {

    }

    @Override
    public void clearSearchText() {
        // Same reset as closing the search bar, but this also collapses the bar and makes the list
        // visible again.
        queryStr = null;
        isSearchMode = false;
        searchBar.disableSearch();
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.clearSelectItems();
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public BroadcastReceiver addExambBroacast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (ACITON_REFRESH.equals(intent.getAction())) {
                //接受广播刷新页面
                selectedId = intent.getStringExtra("id");
                adapter.setSelectId(selectedId);
                searchBar.setText("");
                if (!TextUtils.isEmpty(selectedId)) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (addExambBroacast != null)
            unregisterReceiver(addExambBroacast);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK) {
            // Passes success on to the caller and closes this screen.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_GROUP) {
            // A group result without a groupId keeps the previous group. Either way the buttons
            // are re-enabled, even if the picker was cancelled.
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
            mCanClick = true;
        }
    }

    @Override
    public void relateSuccess() {
        // Closing with RESULT_OK tells the caller that the batch relation succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void relateFailure() {
        mCanClick = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        super.onSaveInstanceState(outState);
    }

    private PopupWindow window;

    /**
     * Builds a new popup on each call: 115 dp square, anchored below imRight and shifted 70 dp
     * left, and dismissed by touching outside it. bgView is shown while the popup is open, and the
     * dismiss listener hides it again.
     */
    private void initPop() {
        //添加按钮弹出来的popwindow
        View pop = LayoutInflater.from(this).inflate(R.layout.add_layout_pop, null);
        LinearLayout add2 = pop.findViewById(R.id.add2);
        LinearLayout add3 = pop.findViewById(R.id.add3);
        add2.setOnClickListener(addListener);
        add3.setOnClickListener(addListener);
        window = new PopupWindow(this);
        window.setContentView(pop);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_18dp));
        window.setWidth(AppUtils.dip2px(this, 115));
        window.setHeight(AppUtils.dip2px(this, 115));
        //设置点击弹框外部消失
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(imRight, -AppUtils.dip2px(this, 70), 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });

        bgView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                // Both menu items call Const.getKaoGangData, each with a different target
                // activity. The popup is dismissed after either one.
                case R.id.add2:
                    //手动组卷
                    Const.getKaoGangData(AddExamActivity.this, ManualExamActivity.class, "JXPT");
                    break;
                case R.id.add3:
                    //自动组卷
                    Const.getKaoGangData(AddExamActivity.this, AutoExamActivity.class, "JXPT");
                    break;
            }
            window.dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onRestart() {
        // Each lifecycle override brackets the superclass call with instrumentation begin and end
        // calls.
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
