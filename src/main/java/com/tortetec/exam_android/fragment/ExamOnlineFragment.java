/*
 * Shows a pull-to-refresh list of exams in status "1" and opens or downloads a paper when a row is
 * tapped. refreshUI fetches the first page of up to ten exams, optionally filtered by name, and
 * hands them to dealWithData. dealWithData marks each exam whose paper is stored locally as state
 * 1 or state 2 by a per-exam flag in SpUtil. A tap on a stored paper either opens
 * ExamNotesActivity or goes through startExam, which asks the server for its time and opens
 * DoSubjectActivity with the remaining duration. A tap on a paper that is not stored tells the
 * adapter to load it. A successful return from either activity triggers a pull refresh, which
 * reuses the last name filter.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoSubjectActivity;
import com.tortetec.exam_android.activity.ExamNotesActivity;
import com.tortetec.exam_android.adapter.ExamOnlineAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TimeUtils;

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
 * description:在线和离线
 */

public class ExamOnlineFragment extends BaseFragment implements PtrHandler, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ExamOnlineAdapter examOnlineAdapter;
    private Dao dao;
    /**
     * Last filter passed to refreshUI, reused by pull-to-refresh; an empty string means no filter.
     */
    private String examName;
    /**
     * Exam end time from TimeUtils.getTime, set in onItemClick just before startExam and read
     * later in its callback, so a newer tap overwrites it.
     */
    private long time;

    public ExamOnlineFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_online_fragment;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refreshLayout);
        ptrClassicFrameLayout.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        examOnlineAdapter = new ExamOnlineAdapter(getUserId());
        recyclerView.setAdapter(examOnlineAdapter);
        examOnlineAdapter.setOnRecyclerViewItemClickListener(this);
        dao = new SubjectService();

        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean actInit = bundle.getBoolean("actInit", false);
            // Only the first display loads with the loading animation; later loads come from pulls
            // or results.
            if (actInit) {//考试界面第一次显示
                refreshUI("", true);
            }
        }
    }


    public void refreshUI(String examName, boolean isStartAnim) {
        this.examName = examName;
        Map<String, String> data = new HashMap<>();
        data.put("userId", getUserId());
        data.put("status", "1");
        // An empty or null name leaves the key out, so the server returns the unfiltered list.
        if (!TextUtils.isEmpty(examName)) {
            data.put("examName", examName);
        }
        data.put("pageNo", "1");
        data.put("pageSize", "10");
        if (isStartAnim) {
            startAnim();
        }

        NetworkService.getInstance().getAPI().examList(data).enqueue(new Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                hideAnim();
                Exam Exam = response.body();
                if (Exam == null) {
                    showToast(getString(R.string.request_was_aborted));
                    // refreshComplete is called on every outcome so the pull header never stays
                    // stuck open.
                    ptrClassicFrameLayout.refreshComplete();
                    return;
                }
                // result 1 is success; any other value shows the server's message and keeps the
                // old list.
                if (Exam.result == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                    dealWithData(Exam.data);
                } else {
                    showToast(Exam.msg);
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    private void dealWithData(List<ExamEntity> listBeans) {
        // Exams without a local paper keep the state they arrived with. A stored paper whose flag
        // is true gets state 2, and one whose flag is false or missing gets state 1.
        for (int i = 0; i < listBeans.size(); i++) {
            if (dao.findPaperById(listBeans.get(i).id)) {//本地存在试卷
                if (SpUtil.getInstance(getActivity()).getBoolValue(listBeans.get(i).id)) {//如果答案提交成功
                    listBeans.get(i).state = 2;
                } else {
                    listBeans.get(i).state = 1;
                }
            }
        }
        examOnlineAdapter.setNewData(listBeans);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling starts a refresh only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshUI(examName, false);
    }


    @Override
    public void onItemClick(View view, final int position) {
        final ExamEntity dataBean = examOnlineAdapter.getItem(position);
        final String testId = dataBean.id;
        // Both opening and downloading need external storage, so nothing happens without an SD
        // card.
        if (!FileUtil.existsSdcard()) {
            showToast("SD卡不存在,请检查");
            return;
        }

        if (dao.findPaperById(testId)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "isExam");
            bundle.putInt("examTime", dataBean.examTime);
            bundle.putString("startTime", dataBean.startTime);
            bundle.putInt("handTimeOut", dataBean.handTimeOut);
            bundle.putString("testName", dataBean.name);
            bundle.putString("testId", dataBean.id);
            bundle.putString("examStudentId", dataBean.examStudentId);
            // Stored in a field because the remaining time is computed only once the server time
            // arrives in startExam.
            time = TimeUtils.getTime(dataBean.endTime);
            bundle.putInt("position", position);
            SpUtil.getInstance(getActivity()).setValue("examName", dataBean.name);

            // Flag for this exam id not set: show the notes screen with request code 22 instead of
            // starting directly.
            if (!SpUtil.getInstance(getActivity()).getBoolValue(testId)) {//提交失败的数据
                skipActForResult(ExamNotesActivity.class, bundle, 22);
            } else {
                startExam(bundle);
            }
        } else {//本地不存在,同步最近数据
            // When the "download" preference is true, the download waits for the user to confirm
            // the mobile-network dialog; otherwise it starts at once.
            if (SpUtil.getInstance(mContext).getBoolValue("download")) {
                DialogUtil.alertIosDialog(getActivity(), "提示", "当前处于2G/3G/4G网络状态下,是否就下载", new DialogUtil.DialogAlertListener() {
                    @Override
                    public void yes() {
                        examOnlineAdapter.setCanLoad(true, position);
                    }
                });
            } else {
                examOnlineAdapter.setCanLoad(true, position);
            }
        }
    }

    private void startExam(final Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        data.put("source", "app");
        NetworkService.getInstance().getAPI().examStart(data).enqueue(new Callback<ServerDataVo>() {
            @Override
            public void onResponse(Call<ServerDataVo> call, Response<ServerDataVo> response) {
                hideAnim();
                ServerDataVo resp = response.body();
                if (resp == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // Any result other than 1 does nothing visible.
                if (resp.result == 1) {
                    bundle.putInt("submitNum", resp.data.submitNum);
                    // Remaining time is the stored end time minus the server's date, so the device
                    // clock plays no part. For example, an end of 10,000 and a server date of
                    // 9,400 pass 600 as "time", while a server date of 10,000 gives 0 and the
                    // exam-ended dialog.
                    long countTime = time - resp.data.serverDate;
                    if (countTime <= 0) {
                        DialogUtil.alertIosDialog(getActivity(), "提示", "考试已经结束", new DialogUtil.DialogAlertListener() {
                            @Override
                            public void yes() {
                                // Confirming reloads the unfiltered list so the ended exam's row
                                // is refreshed.
                                refreshUI("", false);
                            }
                        });

                    } else {
                        bundle.putLong("time", countTime);
                        skipActForResult(DoSubjectActivity.class, bundle, 11);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerDataVo> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries an Intent refreshes; autoRefresh ends up in
        // onRefreshBegin and so reuses the last filter.
        if (data != null && resultCode == Activity.RESULT_OK) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

}
