/*
 * Shows the user's wrong-answer papers from the Retrofit wrongList call in a RecyclerView with
 * pull-to-refresh. Each result-1 response is checked against the local Dao: papers stored there
 * get state 2 or 1 depending on a boolean preference keyed by the paper id. For page 1 a new
 * SlidingErrorRedoAdapter is built over that list, with swipe-delete and item-tap callbacks
 * defined here. A tap opens the detail screen for status 2, opens the redo screen for a locally
 * stored paper, or hands the position to the adapter's setCanLoad. The list reloads on setup, on
 * resume, on pull-to-refresh, after a delete, and when the redo screen returns RESULT_OK.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoErrorSubjectActivity;
import com.tortetec.exam_android.activity.ExamOrExamTaskDetailActivity;
import com.tortetec.exam_android.activity.ExamOrExamTaskDetailActivity2;
import com.tortetec.exam_android.adapter.ErrorSubjectRedoAdapter;
import com.tortetec.exam_android.adapter.SlidingErrorRedoAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.SpUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 错题集Tab子Fragment
 */
public class ErrorSubjectRedoFragment extends BaseChildFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private ErrorSubjectRedoAdapter redoSubjectAdapter;
    /**
     * Rebuilt on every page-1 response; its callbacks close over that response's list, so the
     * positions they receive index into that list.
     */
    private SlidingErrorRedoAdapter slidingErrorRedoAdapter;
    private PtrClassicFrameLayout swipeRefreshLayout;
    /**
     * Pull-to-refresh sets this back to 1; dealWithData builds the adapter only when it is 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean hasNextPage;
    /**
     * Local paper store; dealWithData and both tap handlers ask it whether a paper is already held
     * on the device.
     */
    private Dao dao;


    @Override
    protected int getContentViewId() {
        return R.layout.redo_error_subject_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The Dao must exist before refreshUI runs, because dealWithData queries it for every
        // paper.
        dao = new SubjectService();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefreshLayout.setPtrHandler(this);
        refreshUI();


    }

    /**
     * 刷新重做错题
     */
    public void refreshUI() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("userId", getUserId());
        parameter.put("pageNo", String.valueOf(pageNo));
        parameter.put("pageSize", String.valueOf(pageSize));
        NetworkService.getInstance().getAPI().wrongList(parameter).enqueue(new Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                // The pull header is ended on every response, including one with no body.
                swipeRefreshLayout.refreshComplete();
                Exam exam = response.body();
                // Retrofit gives no body for unsuccessful HTTP responses, so this case shows the
                // aborted-request message and stops.
                if (exam == null) {
                    showToast(mContext.getString(R.string.request_was_aborted));
                    return;
                }
                // Only result 1 passes the list on; any other result shows the server's message.
                if (exam.result == 1) {
                    swipeRefreshLayout.refreshComplete();
                    dealWithData(exam.data);
                } else {
                    showToast(exam.msg);
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable t) {
                // On a network failure the header is ended and the call cancelled, and the current
                // list stays.
                swipeRefreshLayout.refreshComplete();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    //下载和做题
    private void dealWithData(final List<ExamEntity> data) {

        // Marks only papers the Dao holds: state 2 when the preference stored under the paper's id
        // is true, else 1. A paper not held locally keeps the state the server sent.
        for (int i = 0; i < data.size(); i++) {
            if (dao.findPaperById(data.get(i).id)) {
                if (SpUtil.getInstance(mContext).getBoolValue(data.get(i).id)) {
                    data.get(i).state = 2;
                } else {
                    data.get(i).state = 1;
                }
            }
        }
        swipeRefreshLayout.refreshComplete();
        // Only page 1 builds and attaches a new adapter; for any other page the header is just
        // ended.
        if (pageNo == 1) {
            slidingErrorRedoAdapter = new SlidingErrorRedoAdapter(mContext, data, getUserId());
            recyclerView.setAdapter(slidingErrorRedoAdapter);
            slidingErrorRedoAdapter.setOnDelListener(new SlidingErrorRedoAdapter.onSwipeListener() {
                @Override
                public void onDel(final int pos) {

                    DialogUtil.alertIosDialog(getActivity(), "提示", "确定删除试卷吗?", new DialogUtil.DialogAlertListener() {

                        @Override
                        public void yes() {
                            Map<String, String> parameter = new HashMap<>();
                            // The paper id comes from this response's list at the swiped position.
                            parameter.put("paperId", data.get(pos).id);
                            Http.post("questionWrong/deleteWrong", parameter, new org.xutils.common.Callback.CommonCallback<ResultVo>() {

                                @Override
                                public void onSuccess(final ResultVo resultVo) {
                                    swipeRefreshLayout.refreshComplete();
                                    // On result 1 the removal is animated, then refreshUI reloads
                                    // and replaces the adapter with the server's current list.
                                    if (resultVo.result == 1) {
                                        showToast(resultVo.msg);
                                        slidingErrorRedoAdapter.notifyItemRemoved(pos);
                                        refreshUI();
                                    } else {
                                        showToast(resultVo.msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    swipeRefreshLayout.refreshComplete();
                                    throwable.printStackTrace();
                                    showToast(mContext.getResources().getString(R.string.net_error));
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                                    swipeRefreshLayout.refreshComplete();
                                }

                                @Override
                                public void onFinished() {
                                    // onFinished also ends the header, so it stops whichever
                                    // callback ran before.
                                    swipeRefreshLayout.refreshComplete();
                                }
                            });
                        }
                    });
                }


                @Override
                public void onItem(final int pos) {

                    // Status 2 papers open the detail screen by paper id and name; the return
                    // skips the storage and download checks.
                    if (data.get(pos).status == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("paperId", data.get(pos).id);
                        bundle.putString("userId", getUserId());
                        bundle.putString("type", "isErrorRedo");
                        bundle.putString("name", data.get(pos).paperName);
                        skipActivity(ExamOrExamTaskDetailActivity2.class, bundle);
                        return;
                    }
                    /**
                     * 点击事件
                     */
                    String testId = data.get(pos).id;
                    // Without external storage, the paper is neither opened nor passed on.
                    if (!FileUtil.existsSdcard()) {
                        showToast("SD卡不存在,请检查");
                        return;
                    }
                    // A locally stored paper opens the redo screen with request code 11; its name
                    // is also saved under "examName" in preferences.
                    if (dao.findPaperById(testId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "isErrorRodo");
                        bundle.putString("testName", data.get(pos).name);
                        bundle.putString("testId", data.get(pos).id);
                        bundle.putInt("position", pos);
                        SpUtil.getInstance(getActivity()).setValue("examName", data.get(pos).name);
                        skipActForResult(DoErrorSubjectActivity.class, bundle, 11);
                    } else {
                        // When the "download" preference is true, the user must confirm before
                        // setCanLoad is called; otherwise it is called at once.
                        if (SpUtil.getInstance(mContext).getBoolValue("download")) {
                            DialogUtil.alertIosDialog(getActivity(), "提示", "当前处于2G/3G/4G网络状态下,是否就下载", new DialogUtil.DialogAlertListener() {
                                @Override
                                public void yes() {
                                    slidingErrorRedoAdapter.setCanLoad(true, pos);

                                }
                            });
                        } else {
                            slidingErrorRedoAdapter.setCanLoad(true, pos);
                        }
                    }
                }
            });
        } else {
            swipeRefreshLayout.refreshComplete();
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on other screens show up.
        refreshUI();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Same decision steps as the item callback in dealWithData, but rows come from
        // redoSubjectAdapter and status 2 opens ExamOrExamTaskDetailActivity keyed by "examId".
        if (((ExamEntity) redoSubjectAdapter.getItem(position)).status == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("examId", ((ExamEntity) redoSubjectAdapter.getItem(position)).id);
            bundle.putString("userId", getUserId());
            bundle.putString("type", "isErrorRedo");
            skipActivity(ExamOrExamTaskDetailActivity.class, bundle);
            return;
        }
        /**
         * 点击事件
         */
        String testId = ((ExamEntity) redoSubjectAdapter.getItem(position)).id;
        if (!FileUtil.existsSdcard()) {
            showToast("SD卡不存在,请检查");
            return;
        }
        if (dao.findPaperById(testId)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "isErrorRodo");
            bundle.putString("testName", ((ExamEntity) redoSubjectAdapter.getItem(position)).name);
            bundle.putString("testId", ((ExamEntity) redoSubjectAdapter.getItem(position)).id);
            bundle.putInt("position", position);
            SpUtil.getInstance(getActivity()).setValue("examName", ((ExamEntity) redoSubjectAdapter.getItem(position)).name);
            // Request code 11 matches the redo launch in dealWithData; onActivityResult reacts to
            // the result code only.
            skipActForResult(DoErrorSubjectActivity.class, bundle, 11);
        } else {
            if (SpUtil.getInstance(mContext).getBoolValue("download")) {
                DialogUtil.alertIosDialog(getActivity(), "提示", "当前处于2G/3G/4G网络状态下,是否就下载", new DialogUtil.DialogAlertListener() {
                    @Override
                    public void yes() {
                        redoSubjectAdapter.setCanLoad(true, position);

                    }
                });
            } else {
                redoSubjectAdapter.setCanLoad(true, position);
            }
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only while the list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 makes dealWithData build a fresh adapter from the response.
        pageNo = 1;
        refreshUI();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // autoRefresh shows the header and calls onRefreshBegin, which reloads page 1.
        swipeRefreshLayout.autoRefresh();
    }
}
