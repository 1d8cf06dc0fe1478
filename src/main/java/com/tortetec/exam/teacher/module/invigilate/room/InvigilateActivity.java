/*
 * Shows the candidates of one exam room as a paged four-column grid, narrowed by conditions chosen
 * in a FilterWrapper panel. initData reads the exam id and terminal from the launch intent, builds
 * the views and starts a refresh. Both pull-to-refresh and load-more call requestCandidateList,
 * which sends the current condition and page number, adds the returned students to the shared
 * candidates list, advances pageNo and updates the status counters. Confirming a filter, or
 * getting any activity result such as a return from the candidate detail screen, starts another
 * refresh from page one.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.module.invigilate.candidate.CandidateDetailActivity;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultWithObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 进入考场的详情页
 */
public class InvigilateActivity extends BaseActivity implements FilterWrapper.OnConditionConfirmedListener
        , CandidateAdapter.OnCandidateClickedListener<ExamRoomInfo.RemoteStudent> {

    /**
     * Intent extra keys written by launch and read back in initData.
     */
    private static final String PARAM_EXAM_ID = "exam_id";
    private static final String PARAM_EXAM_TERMINAL = "exam_terminal";

    /**
     * Students asked for per page; whether more pages exist comes from pageData.lastPage in the
     * response.
     */
    private static final int PAGE_SIZE = 50;

    public NBSTraceUnit _nbs_trace;

    /**
     * 终端
     */
    private Terminal examTerminal;
    private String examId;

    private ImageButton ibFilter;
    private ImageButton ibBack;
    private FrameLayout layoutFilterContainer;
    private TextView tvNotStarted;
    private TextView tvInProgress;
    private TextView tvSubmitted;
    private TextView tvPausing;

    private RecyclerView recyclerViewStudents;
    private SmartRefreshLayout layoutRefresh;


    private CandidateAdapter<ExamRoomInfo.RemoteStudent> adapter;

    /**
     * Grows across pages and is cleared only when page one arrives; the same list is handed to the
     * adapter after each page.
     */
    private List<ICandidate<ExamRoomInfo.RemoteStudent>> candidates;

    /**
     * Next page to request: reset to 1 by a refresh and increased only after a page with a
     * non-null list arrives, so after pages 1 and 2 have loaded it holds 3.
     */
    private int pageNo;
    /**
     * One instance kept for the whole screen; confirmed filters are copied into it rather than
     * replacing it.
     */
    private FilterCondition condition;

    /**
     * Created on the first filter click, so it stays null until then and onBackPressed checks for
     * that.
     */
    private FilterWrapper filterWrapper;

    /**
     * The terminal is passed as its int code and turned back into a Terminal in initData.
     */
    public static void launch(Context context, String examId, int examTerminal) {
        Intent intent = new Intent(context, InvigilateActivity.class);
        intent.putExtra(PARAM_EXAM_ID, examId);
        intent.putExtra(PARAM_EXAM_TERMINAL, examTerminal);
        context.startActivity(intent);
    }

    public InvigilateActivity() {
        this.candidates = new ArrayList<>();
        this.pageNo = 1;
        this.condition = new FilterCondition();
    }

    @Override
    protected Integer getLayout() {
        return R.layout.activity_invigilate;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        examId = intent.getStringExtra(PARAM_EXAM_ID);
        // -1 is the fallback code when the extra is absent.
        examTerminal = Terminal.get(intent.getIntExtra(PARAM_EXAM_TERMINAL, -1));

        // Views, adapter and listeners must exist first, because autoRefresh runs the refresh
        // listener, which calls requestCandidateList.
        initViews();
        layoutRefresh.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //候选人详情页面，状态改变，此处刷一下
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the request or result code, so any screen returning a result reloads
        // page one.
        layoutRefresh.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first and leaves the screen only when none is showing.
        final boolean isFilteringShow = (filterWrapper != null && filterWrapper.isShowing());
        if (isFilteringShow) {
            filterWrapper.hide();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        ibFilter = findViewById(R.id.ibFilter);
        ibBack = findViewById(R.id.ibBack);
        tvPausing = findViewById(R.id.tvPausing);
        tvSubmitted = findViewById(R.id.tvSubmitted);
        tvInProgress = findViewById(R.id.tvInProgress);
        tvNotStarted = findViewById(R.id.tvNotStarted);
        layoutFilterContainer = findViewById(R.id.layoutFilterContainer);
        recyclerViewStudents = findViewById(R.id.recyclerViewStudents);
        layoutRefresh = findViewById(R.id.layoutRefresh);

        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showOrHideFilter();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Routed through onBackPressed so the back button also closes an open filter panel
                // before leaving.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recyclerViewStudents.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CandidateAdapter<>(this);
        recyclerViewStudents.setAdapter(adapter);

        layoutRefresh.setOnRefreshListener(onRefreshListener);
        layoutRefresh.setOnLoadMoreListener(onLoadMoreListener);
    }

    private void showOrHideFilter() {
        if (filterWrapper == null) {
            // Built with the exam id read in initData; later clicks reuse this panel and only
            // toggle it.
            filterWrapper = new FilterWrapper(this, this, examId);
        }

        if (filterWrapper.isShowing()) {
            filterWrapper.hide();
        } else {
            filterWrapper.showInView(layoutFilterContainer);
        }
    }

    /**
     * 更新状态显示视图
     */
    private void updateStatusView(ExamRoomInfo.Statistics statistics) {
        tvNotStarted.setText(String.format(Locale.getDefault(), "未做答(%d)", statistics.noAnswerNum));
        tvInProgress.setText(String.format(Locale.getDefault(), "考试中(%d)", statistics.answeringNum));
        tvSubmitted.setText(String.format(Locale.getDefault(), "已交卷(%d)", statistics.answerEndNum));
        // Web terminals get a fixed placeholder instead of the cutScreenNum count.
        if (examTerminal == Terminal.WEB) {
            tvPausing.setText("切屏中(--)");
        } else {
            tvPausing.setText(String.format(Locale.getDefault(), "切屏中(%d)", statistics.cutScreenNum));
        }
    }

    @Override
    public void onConditionConfirmed(FilterCondition condition) {
        // Copies into the kept condition, then refreshes so the filtered list starts again at page
        // one.
        this.condition.fillWith(condition);
        layoutRefresh.autoRefresh();
    }

    @Override
    public void onCandidateClicked(ICandidate<ExamRoomInfo.RemoteStudent> candidate) {
        ExamRoomInfo.RemoteStudent remoteStudent = candidate.data();
        // Candidates without student data are ignored.
        if (remoteStudent == null) {
            return;
        }
        CandidateDetailActivity.launchForResult(this, remoteStudent.id, examTerminal.code);
    }

    private final OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Going back to page 1 makes the response clear the old list before adding students.
            pageNo = 1;
            requestCandidateList();
        }
    };

    private final OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Uses the pageNo already advanced by the last loaded page, so with pages 1 and 2
            // shown it asks for page 3.
            requestCandidateList();
        }
    };

    private void requestCandidateList() {
        // Load-more stays off while the call runs; it is turned on again only when a response
        // carries pageData, so after a failure it stays off until a later response.
        layoutRefresh.setEnableLoadMore(false);

        RequestBodyCandidateList requestBodyCandidateList = new RequestBodyCandidateList();
        requestBodyCandidateList.examId = examId;
        requestBodyCandidateList.pageNo = pageNo;
        requestBodyCandidateList.pageSize = PAGE_SIZE;
        // Each filter value comes from the condition in the form the request body takes.
        requestBodyCandidateList.loginName = condition.getConditionLoginAccountForRequest();
        requestBodyCandidateList.name = condition.getConditionStudentNameForRequest();
        requestBodyCandidateList.studentNumber = condition.getConditionStudentNoForRequest();
        requestBodyCandidateList.answerStatus = condition.getConditionStatusCodeForRequest();
        requestBodyCandidateList.classIds = condition.getConditionClassesIdsForRequest();
        NetworkService.getInstance().getAPI()
                .getInvigilateExamCandidateList(requestBodyCandidateList)
                .enqueue(new Callback<ResultWithObject<ExamRoomInfo>>() {
                    @Override
                    public void onResponse(Call<ResultWithObject<ExamRoomInfo>> call, Response<ResultWithObject<ExamRoomInfo>> response) {
                        // pageNo still holds the requested page here, as it changes only after the
                        // list is processed, so it picks which indicator to stop.
                        if (pageNo == 1) {
                            layoutRefresh.finishRefresh();
                        } else {
                            layoutRefresh.finishLoadMore();
                        }

                        if (response.isSuccessful()) {
                            ResultWithObject<ExamRoomInfo> result = response.body();
                            if (result != null && result.data != null) {
                                // Page one replaces earlier results; later pages are appended.
                                if (pageNo == 1) {
                                    candidates.clear();
                                }
                                ExamRoomInfo data = result.data;
                                ExamRoomInfo.PageData pageData = data.pageData;
                                if (pageData != null) {
                                    // With lastPage false load-more is turned on again; on the
                                    // last page it stays off.
                                    layoutRefresh.setEnableLoadMore(!pageData.lastPage);
                                    List<ExamRoomInfo.RemoteStudent> list = pageData.list;
                                    if (list != null) {
                                        for (ExamRoomInfo.RemoteStudent student : list) {
                                            Candidate candidate = new Candidate(student);
                                            candidates.add(candidate);
                                        }
                                        // After a first page of 50 students candidates holds 50
                                        // and pageNo becomes 2.
                                        adapter.setDataSource(candidates);
                                        pageNo++;
                                    }
                                }
                                // Counters update even when pageData is missing, as long as data
                                // is present.
                                ExamRoomInfo.Statistics statistics = data.statistics;
                                if (statistics != null) {
                                    updateStatusView(statistics);
                                }
                                // Returning here skips the toast, which shows for a failed HTTP
                                // status, a null body or null data.
                                return;
                            }
                        }

                        ToastUtil.getInstance().showToast("获取考生列表失败");
                    }

                    @Override
                    public void onFailure(Call<ResultWithObject<ExamRoomInfo>> call, Throwable t) {
                        // pageNo is left unchanged, so the next load-more asks for the same page
                        // again.
                        if (pageNo == 1) {
                            layoutRefresh.finishRefresh();
                        } else {
                            layoutRefresh.finishLoadMore();
                        }

                        ToastUtil.getInstance().showToast("获取考生列表失败");
                    }
                });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Lifecycle methods are wrapped with tracing and state calls around the super calls.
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
