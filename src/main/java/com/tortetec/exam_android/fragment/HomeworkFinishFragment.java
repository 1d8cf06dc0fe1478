/*
 * Shows the current user's homework list with status "2", fetched page by page from
 * myHomeWorkList, and lets the user retake an item or view its analysis. pageNo, examName and
 * hasNextPage are shared by four paths that all call refreshUI: pull-to-refresh, load-more, the
 * "finsh" broadcast and the return from the answering screen. A tap opens a two-choice dialog: a
 * retake ensures the paper is stored locally (by lookup or download), asks the server for its
 * start data, then opens DoHomeWorkSubjectActivity for a result. A child-view tap opens
 * ExamOrExamTaskAnalyzeActivity instead.
 */
package com.tortetec.exam_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.ExamOrExamTaskAnalyzeActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.adapter.HomeworkFinishAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TimeUtils;
import com.tortetec.exam_android.utils.UIUtil;
import com.tortetec.exam_android.view.TwoCenterDialog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 家庭作业已完成
 *
 */

public class HomeworkFinishFragment extends BaseChildFragment implements PtrHandler,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Local paper store, looked up by examStudentId before a retake; it is created in
     * initViewsAndEvents, so item clicks depend on that having run first.
     */
    private Dao dao;
    /**
     * 作业结束时间
     */
    private long endtime;
    HomeworkFinishAdapter homeworkFinishAdapter;

    /**
     * Taken from the last successful response and read by onLoadMoreRequested; it stays false
     * until a page arrives, so an early load-more shows the end footer.
     */
    private boolean hasNextPage;
    /**
     * Sent as the request size and also passed to openLoadMore, so the adapter's load-more trigger
     * matches the page the server returns.
     */
    private int pageSize = 10;
    /**
     * One-based page index; page 1 replaces the list, while higher pages are appended.
     */
    private int pageNo = 1;
    /**
     * Current search filter; null or empty means no filter, because refreshUI sends examName only
     * when the text is non-empty.
     */
    private String examName = "";

    @Override
    protected int getContentViewId() {
        return R.layout.rw_exam_finish_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The receiver is registered on mContext here and unregistered in onDestroy, so each
        // created view must be matched by one destroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finsh");
        mContext.registerReceiver(broadcastReceiver, filter);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the user id and the row layout, and it also handles paper downloads
        // through setCanLoad.
        homeworkFinishAdapter = new HomeworkFinishAdapter(R.layout.homework_finish_lv_item, getUserId());
        recyclerView.setAdapter(homeworkFinishAdapter);
        ptrClassicFrameLayout.setPtrHandler(this);
        dao = new SubjectService();
        homeworkFinishAdapter.setOnLoadMoreListener(this);
        homeworkFinishAdapter.setOnRecyclerViewItemChildClickListener(this);
        homeworkFinishAdapter.setOnRecyclerViewItemClickListener(this);

        refreshUI(null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must balance the registerReceiver call in initViewsAndEvents; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        mContext.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshUI(String name, boolean isFirstLoad) {
        examName = name;
        // A first load or a new search asks for page 1, which replaces the list.
        if (isFirstLoad)
            pageNo = 1;
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("status", "2");
        if (!TextUtils.isEmpty(name))
            map.put("examName", name);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // The page number is captured because pageNo may change (through a refresh or another
        // load-more) before the callback runs.
        final int requestedPage = pageNo;
        NetworkService.getInstance().getAPI().myHomeWorkList(map).enqueue(new Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                // examName keeps the search term, so a later pull-to-refresh or load-more asks for
                // the same filtered list.
                Exam exam = response.body();
                if (exam == null) {
                    showToast(mContext.getString(R.string.request_was_aborted));
                    ptrClassicFrameLayout.refreshComplete();
                    // A failed later page is asked for again by the next load-more.
                    if (requestedPage > 1 && pageNo == requestedPage) {
                        pageNo--;
                        homeworkFinishAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                    return;
                }
                Log.e("-----+++______", GsonUtil.ser(exam));
                if (exam.result == 1) {
                    // The pull-to-refresh spinner is stopped here, and also when the server
                    // answers with another result.
                    if (ptrClassicFrameLayout != null)
                        ptrClassicFrameLayout.refreshComplete();
                    hasNextPage = exam.isHasNextPage();
                    // On page 1, openLoadMore re-enables paging and setNewData replaces the rows;
                    // any later page is appended and its load-more state is cleared.
                    if (exam.result == 1 && pageNo == 1) {
                        homeworkFinishAdapter.openLoadMore(pageSize, true);
                        homeworkFinishAdapter.setNewData(exam.data);
                    } else {
                        homeworkFinishAdapter.notifyDataChangedAfterLoadMore(exam.data, true);
                    }
                } else {
                    showToast(exam.msg);
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                // Only a first load hides the progress indicator; a refresh or load-more that
                // fails leaves it untouched.
                if (isFirstLoad) {
                    hideProgress();
                }
                // The pull-to-refresh header is closed only when page 1 was being fetched.
                if (pageNo == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                // If page 3 fails while pageNo is still 3, pageNo goes back to 2, and the next
                // load-more asks for 3 again. A refresh that reset pageNo to 1 in the meantime
                // makes the test fail, so the reset is kept.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                    homeworkFinishAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }
        });
    }

    @Override
    protected void onLoadData() {
        // Reloads page 1 with a null name, which also clears any search filter kept in examName.
        refreshUI(null, true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // recyclerView is checked instead of content, so the pull gesture starts only when the
        // list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // refreshUI resets pageNo only when isFirstLoad is true, so this reset is what makes a
        // refresh ask for page 1 while keeping the filter.
        pageNo = 1;
        refreshUI(examName, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits one second before acting; hasNextPage is read when the delay ends, not when
        // load-more fires.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNextPage) {
                    pageNo++;
                    refreshUI(examName, false);
                } else {
                    // With no next page, an end footer is added and load-more is switched off, so
                    // the request is not repeated.
                    homeworkFinishAdapter.addFooterView(UIUtil.getView(mContext, recyclerView));
                    homeworkFinishAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // A row whose answerStatus is 3 only gets an alert dialog and never reaches the analysis
        // screen.
        if (((ExamEntity) homeworkFinishAdapter.getItem(position)).answerStatus == 3) {
            DialogUtil.alertIosDialog(getActivity(), "提示", "阅卷中无法查看试卷分析");
            return;
        }
        Bundle bundle = new Bundle();
        // The exam id and user id are passed with type "isExamTask" to the analysis screen.
        bundle.putString("examId", ((ExamEntity) homeworkFinishAdapter.getItem(position)).id);
        bundle.putString("userId", getUserId());
        bundle.putString("type", "isExamTask");
        skipActivity(ExamOrExamTaskAnalyzeActivity.class, bundle);

    }


    @Override
    public void onItemClick(View view, final int position) {
        // The dialog has two callbacks: commit starts a retake and showNoAnswer opens
        // HomeWorkAnalysisActivity.
        new TwoCenterDialog(mContext).builder(new TwoCenterDialog.FuncListener() {
            @Override
            public void commit() {
                // If the paper is already stored under examStudentId, its state is updated with
                // null and the retake starts at once; otherwise the adapter downloads it and
                // starts the retake from its callback.
                if (dao.findPaperById(((ExamEntity)
                        homeworkFinishAdapter.getItem(position)).examStudentId)) {
                    dao.upDataState(((ExamEntity)
                            homeworkFinishAdapter.getItem(position)).examStudentId, null);
                    startContinueExam(position);
                } else {
                    // When the "download" preference is true, the download waits for the user to
                    // confirm in a dialog; when it is false, the download starts without asking.
                    if (SpUtil.getInstance(mContext).getBoolValue("download")) {
                        DialogUtil.alertIosDialog(getActivity(), "提示", "当前处于2G/3G/4G网络状态下,是否就下载",
                                new DialogUtil.DialogAlertListener() {
                                    @Override
                                    public void yes() {
                                        homeworkFinishAdapter.setCanLoad(true
                                                , position, new HomeworkFinishAdapter.DownloadCallback() {
                                                    @Override
                                                    public void call() {
                                                        startContinueExam(position);

                                                    }
                                                });
                                        showToast("下载成功");
                                    }
                                });
                    } else {
                        homeworkFinishAdapter.setCanLoad(true
                                , position, new HomeworkFinishAdapter.DownloadCallback() {
                                    @Override
                                    public void call() {
                                        startContinueExam(position);
                                    }
                                });
                        showToast("下载成功");
                    }
                }
            }

            @Override
            public void showNoAnswer() {

                Bundle bundle = new Bundle();
                bundle.putString("examId", ((ExamEntity) homeworkFinishAdapter.getItem(position)).id);
                bundle.putString("examStudentId", ((ExamEntity) homeworkFinishAdapter.getItem(position)).examStudentId);
                // the analysis screen reads the ids from HawkUtil, as startActivityByRW writes them
                HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(((ExamEntity) homeworkFinishAdapter.getItem(position)).id);
                HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(((ExamEntity) homeworkFinishAdapter.getItem(position)).examStudentId);
                skipActivity(HomeWorkAnalysisActivity.class, bundle);
            }
        }).show();
    }

    /**
     * 继续答题
     */
    private void startContinueExam(int position) {
        // endtime is stored in a field so that continueExam's response can read it later; a second
        // retake started before that response arrives overwrites it.
        endtime = TimeUtils.getTime(((ExamEntity) homeworkFinishAdapter.getItem(position)).endTime);
        Bundle bundle = new Bundle();
        bundle.putString("type", "isExamTask");
        bundle.putString("testName", ((ExamEntity) homeworkFinishAdapter.getItem(position)).name);
        bundle.putString("testId", ((ExamEntity) homeworkFinishAdapter.getItem(position)).id);
        bundle.putInt("position", position);
        bundle.putBoolean("isDelaySubmit", ((ExamEntity) homeworkFinishAdapter.getItem(position)).isDelaySubmit);
        bundle.putString("examStudentId", ((ExamEntity) homeworkFinishAdapter.getItem(position)).examStudentId);
        bundle.putInt("frequencyNum", ((ExamEntity) homeworkFinishAdapter.getItem(position)).answerNum);
        bundle.putString("homeworkState", "homeworkState");
        // A joined value of 0 is passed as 0, and any other value becomes 5 (for example, 2 is
        // sent as 5).
        if (((ExamEntity) homeworkFinishAdapter.getItem(position)).joined == 0) {
            bundle.putInt("joined", 0);
        } else
            bundle.putInt("joined", 5);
        // The retake is marked as not first, with strDate 0, for the answering screen.
        bundle.putBoolean("isFirst", false);
        bundle.putLong("strDate", 0);
        // The item name is saved under the "examName" preference key before the request.
        SpUtil.getInstance(getActivity()).setValue("examName", ((ExamEntity) homeworkFinishAdapter.getItem(position)).name);
        continueExam(bundle);
    }

    private void continueExam(final Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        map.put("source", "app");
        // The request carries only source=app; the exam-specific values travel in the bundle built
        // by startContinueExam.
        NetworkService.getInstance().getAPI().examStart(map).enqueue(new Callback<ServerDataVo>() {
            @Override
            public void onResponse(Call<ServerDataVo> call, Response<ServerDataVo> response) {
                ServerDataVo bean = response.body();
                if (bean == null) {
                    showToast(mContext.getString(R.string.request_was_aborted));
                    return;
                }
                if (bean.result == 1) {
                    // time is the end time minus the server date: an endtime of 5000 with a
                    // serverDate of 3000 gives 2000. strategyNum comes from the server's
                    // submitNum.
                    bundle.putLong("time", endtime - bean.data.serverDate);
                    bundle.putInt("strategyNum", bean.data.submitNum);
                    // The test id is recorded as a true preference before the screen opens.
                    SpUtil.getInstance(getActivity()).setValue(bundle.getString("testId"), true);
                    // Request code 2 is used, but onActivityResult refreshes for any code and any
                    // result.
                    skipActForResult(DoHomeWorkSubjectActivity.class, bundle, 2);
                }
            }

            @Override
            public void onFailure(Call<ServerDataVo> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // autoRefresh runs the pull-to-refresh path, so onRefreshBegin reloads page 1 with the
        // current examName.
        ptrClassicFrameLayout.autoRefresh();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is first passed to the Sensors Data analytics helper, then handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The "name" extra may be absent; a null name reloads page 1 without a filter and
            // clears examName.
            String name = intent.getStringExtra("name");
            // Reloads page 1 with the broadcast name as the filter.
            refreshUI(name, true);
        }
    };

    private void startomeWorkAnalysis(Intent data) {
        Bundle bundle = new Bundle();
        bundle.putString("examId", DoHomeWorkSubjectActivity.getExamId(data));
        bundle.putString("examStudentId", DoHomeWorkSubjectActivity.getExamStudentId(data));
        bundle.putString("answerEndTime", DoHomeWorkSubjectActivity.getAnswerEndTime(data));
        bundle.putString("frequencyNum", DoHomeWorkSubjectActivity.getFrequencyNum(data));
        bundle.putBoolean("isAuto", true);
        skipActivity(HomeWorkAnalysisActivity.class, bundle);
    }
}
