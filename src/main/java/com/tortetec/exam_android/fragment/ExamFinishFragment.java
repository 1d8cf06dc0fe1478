/*
 * Lists the student's finished exams page by page and opens their paper or analysis on tap.
 * refreshUI asks the exam list API for status "2" with the current page, the page size and an
 * optional name filter. A reply for page 1 replaces the adapter data; later pages are appended.
 * Load-more, pull-to-refresh and the parent's search all go through refreshUI and share pageNo,
 * examName and hasNextPage. A failed later page rolls pageNo back so the next load-more retries
 * it.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.EaxmAnalysisActivity;
import com.tortetec.exam_android.activity.ExamDetailActivity;
import com.tortetec.exam_android.adapter.ExamFinishAdapter;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.UIUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamFinishFragment extends BaseChildFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, PtrHandler {

    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    ExamFinishAdapter examFinishAdapter;

    /**
     * Fixed page size, sent to the server and given to openLoadMore.
     */
    private int pageSize = 10;
    /**
     * 1-based page of the latest request. Load-more raises it; a first load or a pull-to-refresh
     * resets it to 1.
     */
    private int pageNo = 1;

    /**
     * Search term reused by load-more and pull-to-refresh. Null or empty means no filter.
     */
    private String examName = "";
    /**
     * Copied from every non-null reply. Load-more asks for another page only while it is true.
     */
    private boolean hasNextPage;

    /**
     * Each call reloads page 1 with no name filter, which drops any earlier search term.
     */
    @Override
        protected void onLoadData() {
        refreshUI(null, true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.rw_exam_finish_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout)view.findViewById(R.id.refreshLayout);
        ptrClassicFrameLayout.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        examFinishAdapter = new ExamFinishAdapter(R.layout.eaxm_finish_lv_item);
        recyclerView.setAdapter(examFinishAdapter);
        examFinishAdapter.setOnLoadMoreListener(this);
        examFinishAdapter.setOnRecyclerViewItemChildClickListener(this);
        examFinishAdapter.setOnRecyclerViewItemClickListener(this);
    }

    /**
     * A first load (the tab's first showing, or a search) starts again from page 1. Load-more and
     * pull-to-refresh set pageNo themselves beforehand.
     */
    public void refreshUI(String examName, final boolean isFirstLoad) {
        // Storing the term here keeps the same filter for later pages and refreshes.
        this.examName = examName;
        if (isFirstLoad) pageNo = 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("status", "2");
        if (!TextUtils.isEmpty(examName)) {
            params.put("examName", examName);
        }
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Only a first load shows the progress dialog; pull-to-refresh and load-more do not.
        if(isFirstLoad) showProgress();
        // Captured so that a reply rolls back only the page it asked for. If a pull-to-refresh has
        // reset pageNo to 1 in the meantime, pageNo == requestedPage is false and nothing is
        // decremented. Example: load-more moves pageNo from 1 to 2, the request fails, pageNo
        // returns to 1, and the next load-more asks for page 2 again.
        final int requestedPage = pageNo;

        NetworkService.getInstance().getAPI().examList(params).enqueue(new Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                Exam exam = response.body();
                if (exam == null) {
                    hideProgress();
                    ptrClassicFrameLayout.refreshComplete();
                    showToast(mContext.getString(R.string.request_was_aborted));
                    // A failed later page is asked for again by the next load-more.
                    if (requestedPage > 1 && pageNo == requestedPage) {
                        pageNo--;
                        examFinishAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                } else {
                    // Updated even when result is not 1.
                    hasNextPage = exam.isHasNextPage();
                    if (exam.result == 1) {
                        hideProgress();
                        ptrClassicFrameLayout.refreshComplete();
                        // Page 1 replaces the list; a later page is added below it.
                        if (pageNo == 1) {
                            // Re-enables load-more with pageSize, so a fresh first page can page
                            // again after an earlier end of list.
                            examFinishAdapter.openLoadMore(pageSize, true);
                            examFinishAdapter.setNewData(exam.data);
                        } else {
                            // Appends the page and keeps load-more enabled.
                            examFinishAdapter.notifyDataChangedAfterLoadMore(exam.data, true);
                        }
                    } else {
                        // A refusal carries no exams: the loading ends and nothing is added.
                        hideProgress();
                        ptrClassicFrameLayout.refreshComplete();
                        examFinishAdapter.notifyDataChangedAfterLoadMore(true);
                        showToast(exam.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable e) {
                e.printStackTrace();
                call.cancel();
                // On failure the dialog is hidden only for a first load, and the refresh header is
                // closed only when pageNo is 1, which covers a first load and a pull-to-refresh.
                if (isFirstLoad) {
                    hideProgress();
                }
                if (pageNo == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                // Same rollback of a failed later page as for an empty body.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                    examFinishAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }
        });
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // answerStatus 3 blocks opening while the paper is being graded; the dialog says the paper
        // analysis cannot be viewed during grading. Otherwise ExamDetailActivity opens with the
        // exam id, the exam-student id, the user id and type "isExam".
        if (((ExamEntity) examFinishAdapter.getItem(i)).answerStatus == 3) {
            DialogUtil.alertIosDialog(getActivity(),"提示", "阅卷中无法查看试卷分析");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("examId", ((ExamEntity) examFinishAdapter.getItem(i)).id);
            bundle.putString("examStudentId", ((ExamEntity) examFinishAdapter.getItem(i)).examStudentId);
            bundle.putString("userId", getUserId());
            bundle.putString("type","isExam");
            skipActivity(ExamDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Same grading check. After it, isViewScore must be 1 to open EaxmAnalysisActivity, which
        // also receives isViewPaper; any other value shows a no-permission dialog.
        if (((ExamEntity) examFinishAdapter.getItem(i)).answerStatus == 3) {
            DialogUtil.alertIosDialog(getActivity(),"提示", "阅卷中无法查看试卷");
        } else {
            if (((ExamEntity) examFinishAdapter.getItem(i)).isViewScore == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("examId", ((ExamEntity) examFinishAdapter.getItem(i)).id);
                bundle.putString("examStudentId", ((ExamEntity) examFinishAdapter.getItem(i)).examStudentId);
                bundle.putInt("isViewPaper", ((ExamEntity) examFinishAdapter.getItem(i)).isViewPaper);
                skipActivity(EaxmAnalysisActivity.class, bundle);
            } else {
                DialogUtil.alertIosDialog(getActivity(),"提示", "您没有权限查看");
            }

        }
    }


    @Override
    public void onLoadMoreRequested() {

        // Posted to the RecyclerView so the adapter is changed after the current layout pass
        // rather than inside the adapter's own callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: the reply for page 2 set hasNextPage, so pageNo becomes 3 and is
                // requested. Without a next page, load-more stops and the footer from
                // UIUtil.getView is added.
                if (hasNextPage) {
                    pageNo++;
                    refreshUI(examName, false);
                } else {
                    examFinishAdapter.notifyDataChangedAfterLoadMore(false);
                    examFinishAdapter.addFooterView(UIUtil.getView(mContext, recyclerView));
                }
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks recyclerView rather than the content view passed in: a pull starts only when the
        // list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reset before the call so the reply replaces the list. isFirstLoad is false, so no
        // progress dialog appears, and the current search term is kept.
        pageNo = 1;
        refreshUI(examName, false);
    }
}
