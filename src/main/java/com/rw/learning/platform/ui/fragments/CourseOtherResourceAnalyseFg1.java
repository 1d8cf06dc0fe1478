/*
 * Fragment that shows reading statistics for one course resource: total reads, readers, total
 * users, total and average viewing time, and a round progress bar of readers against all users.
 * onCreateView reads the course IDs from the arguments through initData, then getData enqueues the
 * statistics request, and pull-to-refresh repeats that request. onRequestSuc fills the views when
 * the result flag is 1, and onRequestFail shows the failure text; both end the refresh. initData
 * must run before getData, since the request uses the IDs it stores.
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseOtherResourceAnalyseFg1 extends BaseFragment implements NetRequestListener {
    RecyclerView recyclerView;
    CourseResourceAnalyseFg1Adapter adapter;
    /**
     * Latest statistics call; each getData replaces it.
     */
    private Call<PPTStatisticResultBean> mCall;
    private View layoutView;
    private TextView tvReads;
    private TextView tvHasRead;
    private TextView tvPersonCount;
    private TextView tvCountTime;
    private TextView tvAverageTime;
    RoundProGressbar proGressbar;
    private LinearLayout llStatistics;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Bound to the same view ID as ptrClassicFrameLayout, so both fields refer to one layout.
     */
    PtrClassicFrameLayout refush;
    /**
     * Both IDs come from the arguments under the keys Courseprivid and Courseitemid.
     */
    private String courseitemid;
    private String courseprivid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.course_other_resource_analyse_fg1_layout, null);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        proGressbar = (RoundProGressbar) layoutView.findViewById(R.id.progress);
        refush = (PtrClassicFrameLayout) layoutView.findViewById(R.id.swipeRefreshLayout);
        tvReads = (TextView) layoutView.findViewById(R.id.tvReads);
        tvHasRead = (TextView) layoutView.findViewById(R.id.tvHasRead);
        tvPersonCount = (TextView) layoutView.findViewById(R.id.tvPersonCount);
        tvCountTime = (TextView) layoutView.findViewById(R.id.tvCountTime);
        tvAverageTime = (TextView) layoutView.findViewById(R.id.tvAverageTime);
        tvHasRead = (TextView) layoutView.findViewById(R.id.tvHasRead);
        tvAverageTime = (TextView) layoutView.findViewById(R.id.tvAverageTime);
        llStatistics = (LinearLayout) layoutView.findViewById(R.id.llStatistics);

        adapter = new CourseResourceAnalyseFg1Adapter(getContext());
        // Four items per row in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(adapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.swipeRefreshLayout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull repeats the same request with the stored IDs; it does not reread the
                // arguments.
                getData();
            }
        });

        // Must come first: getData puts courseprivid and courseitemid into the request, and they
        // are null until this runs.
        initData();

        getData();
        return layoutView;

    }

    private void initData() {
        // getArguments is used without a null check, so the fragment needs an arguments Bundle
        // before its view is created.
        Bundle bundle = getArguments();
        courseprivid = bundle.getString("Courseprivid");
        courseitemid = bundle.getString("Courseitemid");
    }

    private void getData() {
        try {
            //封装加密的参数
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            //课程私有id
            paramJson.put("CoursePrivID", courseprivid);
            paramJson.put("CourseItemID", courseitemid);
            // type is fixed to whole for every request.
            paramJson.put("type", "whole");
            //设备
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            //加密参数键值对
            parameter.addEncryptParameter("json", paramJson.toString());
            // The call is sent under TASK_ID1, though the callbacks in this class do not check the
            // task ID.
            mCall = NetworkService.getInstance().getAPI().getPPTStatisticResult("http://jxpt.example/books/mobile.zaction?command=resourceStatisticResult", parameter.getParameter());
            //提交请求
            addToNonUiCallEnqueueCustom(mCall, getActivity(), true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        ptrClassicFrameLayout.refreshComplete();
        PPTStatisticResultBean result = (PPTStatisticResultBean) response.body();
        // A null body is reported with a failure toast and no view changes.
        if (result == null) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
            return;
        }
        // 1 means success; 0 shows the failure toast, and any other value leaves the views
        // untouched.
        if (1 == result.getResult()) {
            if (result.getData() != null) {
                tvReads.setText("总阅读次数：\t" + result.getData().getReadCount());
                tvHasRead.setText("已读：" + result.getData().getReadUser() + "人");
                tvPersonCount.setText("总人数：" + result.getData().getAllUser() + "人");
                tvCountTime.setText("总时长：\t" + result.getData().getAllTimeLengthSecond());
                tvAverageTime.setText("人均浏览时长：\t" + result.getData().getAvgTimeLengthSecond());
                // The bar's size is set to all users before the index, so the index is read
                // against that total; for example 40 users with 25 readers fills 25 of 40.
                proGressbar.setSize(result.getData().getAllUser());
                proGressbar.setIndex(result.getData().getReadUser(), true);
            }
        } else if (result.getResult() == 0) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        ptrClassicFrameLayout.refreshComplete();
        // Shows strToShow without checking it for emptiness.
        Utils2_1.showToastInMainThread(getActivity(), strToShow);
    }

}
