/*
 * Shows whole-course reading statistics for one course item. onCreateView binds the summary text
 * views, a round progress bar and a four-column grid, reads the two course ids from the arguments,
 * then requests statistics. getData builds a JSON body, encrypts it into the request parameters
 * and enqueues the call with this fragment as listener, so the outcome arrives in onRequestSuc or
 * onRequestFail. A pull-down on the refresh layout repeats the same request without the loading
 * dialog, and both callbacks end the refresh animation.
 */
package com.rw.learning.platform.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.weight.RoundProGressbar;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.adapter.CourseResourceAnalyseFg1Adapter;
import com.rw.learning.platform.model.PPTStatisticResultBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseResourceAnalyseFg1 extends BaseFragment implements NetRequestListener {
    private View layoutView;
    private RecyclerView recyclerView;
    private CourseResourceAnalyseFg1Adapter adapter;
    private RoundProGressbar proGressbar;
    private Call<PPTStatisticResultBean> mCall;
    private PtrClassicFrameLayout refush;
    /**
     * Course ids copied from the fragment arguments by initData; getData sends them unchanged, so
     * they must be set before the first request.
     */
    private String courseprivid, courseitemid;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView tvPages, tvReads, tvHasRead, tvPersonCount, tvCountTime, tvAverageTime;
    private LinearLayout llStatistics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.course_resource_analyse_fg1_layout, null);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        proGressbar = (RoundProGressbar) layoutView.findViewById(R.id.progress);
        refush = (PtrClassicFrameLayout) layoutView.findViewById(R.id.swipeRefreshLayout);
        tvPages = (TextView) layoutView.findViewById(R.id.tvPages);
        tvReads = (TextView) layoutView.findViewById(R.id.tvReads);
        tvHasRead = (TextView) layoutView.findViewById(R.id.tvHasRead);
        tvPersonCount = (TextView) layoutView.findViewById(R.id.tvPersonCount);
        tvCountTime = (TextView) layoutView.findViewById(R.id.tvCountTime);
        tvAverageTime = (TextView) layoutView.findViewById(R.id.tvAverageTime);
        tvHasRead = (TextView) layoutView.findViewById(R.id.tvHasRead);
        tvAverageTime = (TextView) layoutView.findViewById(R.id.tvAverageTime);
        llStatistics = (LinearLayout) layoutView.findViewById(R.id.llStatistics);
        adapter = new CourseResourceAnalyseFg1Adapter(getContext());
        // Four columns: each page detail item takes one cell, so twelve pages fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);

        //实例化PtrClassicFrameLayout
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.swipeRefreshLayout);
        //标志
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        //设置下拉监听
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content view cannot scroll further up, so
                // pulling in the middle of the grid scrolls it instead of reloading.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull refreshes pass false so no loading dialog is requested, unlike the first
                // load below.
                getData(false);
            }
        });

        // initData must run before getData(true), because the request body reads courseprivid and
        // courseitemid.
        initData();
        getData(true);
        return layoutView;
    }

    private void initData() {
        // getArguments must be non-null here, or the next line throws; a missing key leaves its id
        // null, and JSONObject.put then drops that field from the body.
        Bundle bundle = getArguments();
        courseprivid = bundle.getString("Courseprivid");
        courseitemid = bundle.getString("Courseitemid");
    }

    private void getData(boolean isShowDialog) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", courseprivid);
            json.put("CourseItemID", courseitemid);
            // The only field that differs from the request in CourseResourceAnalyseFg2, which
            // posts to the same command with "resource".
            json.put("type", "whole");
            json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The whole JSON text travels as one encrypted parameter named json rather than as
            // separate fields.
            parameter.addEncryptParameter("json", json.toString());

            mCall = NetworkService.getInstance().getAPI().getPPTStatisticResult("http://learning.example/books/mobile.zaction?command=resourceStatisticResult", parameter.getParameter());
            // mCall keeps the latest call, and isShowDialog is passed through to decide whether a
            // loading dialog accompanies it.
            addToNonUiCallEnqueueCustom(mCall, getActivity(), isShowDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int what, int taskId, Response response) {
        // Called first so the refresh header retracts on every outcome, including the early return
        // for a null body.
        ptrClassicFrameLayout.refreshComplete();
        PPTStatisticResultBean bean = (PPTStatisticResultBean) response.body();
        // A null body is reported like a failed request and leaves the previous values on screen.
        if (bean == null) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
            return;
        }
        // Result 1 fills the view, 0 shows the failure toast, and any other code only ends the
        // refresh; a result of 1 with null data also changes nothing.
        if (1 == bean.getResult()) {
            if (bean.getData() != null) {
                tvPages.setText("总页数：" + "\t" + bean.getData().getAllPages());
                tvReads.setText("总阅读次数：" + "\t" + bean.getData().getReadCount());
                tvHasRead.setText("已读：" + bean.getData().getReadUser() + "人");
                tvPersonCount.setText("总人数：" + bean.getData().getAllUser() + "人");
                tvCountTime.setText("总时长：" + "\t" + bean.getData().getAllTimeLengthSecond());
                tvAverageTime.setText("人均浏览时长：" + "\t" + bean.getData().getAvgTimeLengthSecond());
                // The bar's total is the number of users and its position the number who read; for
                // example 40 users with 30 readers gives size 40 and index 30.
                proGressbar.setSize(bean.getData().getAllUser());
                proGressbar.setIndex(bean.getData().getReadUser(), true);

                List<PPTStatisticResultBean.PageDetailBean> mList = bean.getPageDetail();
                // A null or empty page list hides the statistics block but leaves the adapter's
                // previous list in place.
                if (null != mList && mList.size() > 0) {
                    adapter.setList(mList);
                    llStatistics.setVisibility(View.VISIBLE);
                } else {
                    llStatistics.setVisibility(View.GONE);
                }
            }
        } else if (bean.getResult() == 0) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
        }
    }

    @Override
    public void onRequestFail(int what, int taskId, String str) {
        ptrClassicFrameLayout.refreshComplete();
        // str is shown as given, so its wording comes from the network layer.
        Utils2_1.showToastInMainThread(getActivity(), str);
    }


}
