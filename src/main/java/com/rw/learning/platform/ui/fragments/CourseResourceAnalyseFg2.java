/*
 * Shows per-resource statistics for one course item as a vertical list. onCreateView inflates the
 * layout, initView wires the list, its adapter and the pull-to-refresh handler, initData reads the
 * two course ids from the arguments, and getData sends the encrypted request with this fragment as
 * listener. onRequestSuc switches between the list and an empty-state message and hands the data
 * to the adapter. Both callbacks end the refresh animation, so the header never stays open after a
 * reply.
 */
package com.rw.learning.platform.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.CourseResourceAdapter;
import com.rw.learning.platform.model.ResourceStatisticBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseResourceAnalyseFg2 extends BaseFragment implements NetRequestListener {

    private View layoutView;
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private CourseResourceAdapter mAdapter;
    private String courseprivid, courseitemid;
    /**
     * Holds the most recent request; each getData call replaces it.
     */
    private Call<BaseResult<ArrayList<ResourceStatisticBean>>> mCall;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout llTitle;
    private View line;
    private static final String TAG = "CourseResourceAnalyseFg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.course_resource_analyse_fg2_layout, null);
        // initView runs first so the views exist before any reply, and initData before getData so
        // the request carries the course ids.
        initView();
        initData();
        getData();
        return layoutView;
    }

    private void getData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", courseprivid);
            json.put("CourseItemID", courseitemid);
            // Same command as the whole-course request in CourseResourceAnalyseFg1; only this type
            // value differs.
            json.put("type", "resource");
            json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", json.toString());

            mCall = NetworkService.getInstance().getAPI().getResourceStatistic("http://learning.example/books/mobile.zaction?command=resourceStatisticResult", parameter.getParameter());
            // Always passes true, so pull refreshes also request the loading dialog, and it uses
            // addToNonUiCallEnqueue rather than the Custom variant CourseResourceAnalyseFg1 calls.
            addToNonUiCallEnqueue(mCall, getActivity(), true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Arguments must exist here, or this throws; an absent key gives a null id, which
        // JSONObject.put leaves out of the body.
        Bundle bundle = getArguments();
        courseprivid = bundle.getString("Courseprivid");
        courseitemid = bundle.getString("Courseitemid");
    }

    private void initView() {
        llTitle = (LinearLayout) layoutView.findViewById(R.id.llTitle);
        line = layoutView.findViewById(R.id.line);
        tvNoData = (TextView) layoutView.findViewById(R.id.tvNoData);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Draws a divider between consecutive rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        //创建适配器
        mAdapter = new CourseResourceAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // Item taps only write a log line; nothing else reacts to them.
        mAdapter.setOnItemClickListener(new OnItemClickListener<ResourceStatisticBean>() {
            @Override
            public void onItemClick(int position, ResourceStatisticBean classBean, View view) {
                Log.i(TAG, "onItemClick: " + "position=" + position + "\nclassBean=" + classBean + "\nview=" + view);
            }
        });

        //实例化PtrClassicFrameLayout
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        //标志
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        //设置下拉监听
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests recyclerView rather than the content argument, so a refresh starts only
                // when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
    }

    @Override
    public void onRequestSuc(int what, int taskId, Response response) {
        // Ended before the body is checked so the header retracts even when the early return below
        // is taken.
        ptrClassicFrameLayout.refreshComplete();
        BaseResult<ArrayList<ResourceStatisticBean>> result = (BaseResult<ArrayList<ResourceStatisticBean>>) response.body();
        if (result == null) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
            return;
        }
        // Result 1 updates the view, 0 shows the failure toast, and any other code only ends the
        // refresh.
        if (1 == result.getResult()) {
            List<ResourceStatisticBean> dataList = result.getData();

            if (null != dataList && dataList.size() != 0) {
                tvNoData.setVisibility(View.GONE);
                llTitle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Null or empty data keeps the column titles and divider visible but swaps the
                // list for the no-data text.
                llTitle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
            // Called in both branches, so the adapter is handed the new data whether or not it has
            // rows, including null.
            mAdapter.setData(result.getData());
        } else if (result.getResult() == 0) {
            Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
        }
    }


    @Override
    public void onRequestFail(int what, int taskId, String str) {
        ptrClassicFrameLayout.refreshComplete();
        // The message comes straight from the network layer and is shown as given.
        Utils2_1.showToastInMainThread(getActivity(), str);
    }

}
