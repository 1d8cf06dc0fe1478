/*
 * Loads resource statistics for one course item into a pull-to-refresh list, and opens a
 * per-resource detail screen when a row is tapped. onCreateView binds the views and wires the
 * adapter's click handler and the refresh handler. It then reads both course ids from the fragment
 * arguments and calls getData once, and each later pull calls getData again. getData sends the
 * stored ids as an encrypted JSON parameter. Its callbacks end the refresh animation, switch
 * between the list and the no-data text, and hand the rows to the adapter.
 */
package com.rw.learning.platform.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.NewRelaCourseResourceAdapter;
import com.rw.learning.platform.model.RelaResourceStatisticBean;
import com.rw.learning.platform.ui.activities.RelaResourseItemAnalyseActivity;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RelaResourseAnalyseFragment extends BaseFragment {

    private View layoutView;
    private RecyclerView recyclerView;
    private LinearLayout llTitle;
    private ImageView ivDriver;
    private NewRelaCourseResourceAdapter mAdapter;
    /**
     * Set from the fragment arguments in onCreateView and sent with every request; courseprivid is
     * also forwarded to the detail screen on a row click.
     */
    private String courseprivid;
    private String courseitemid;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView tvNoData;
    /**
     * Holds the most recently enqueued request; each getData call replaces it with a new one.
     */
    private Call<BaseResult<ArrayList<RelaResourceStatisticBean>>> mCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.activity_rela_resource_analyse_new, null);
        recyclerView=(RecyclerView)this.layoutView.findViewById(R.id.recyclerView);
        llTitle=(LinearLayout)this.layoutView.findViewById(R.id.llTitle);
        ivDriver=(ImageView)this.layoutView.findViewById(R.id.im_driver);
        tvNoData=(TextView)this.layoutView.findViewById(R.id.tvNoData);


       recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new NewRelaCourseResourceAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) this.layoutView.findViewById(R.id.ptr_refresh);
        // A tap passes the course id plus the tapped row's resource id and name under the keys
        // Courseprivid, ResourceID and Title.
        mAdapter.setOnItemClickListener(new OnItemClickListener<RelaResourceStatisticBean>() {
            @Override
            public void onItemClick(int position, RelaResourceStatisticBean bean, View v) {
                Intent intent = new Intent(getActivity(), RelaResourseItemAnalyseActivity.class);
                intent.putExtra("Courseprivid",courseprivid);
                intent.putExtra("ResourceID",bean.getResourceid());
                intent.putExtra("Title",bean.getResourcename());
                startActivity(intent);
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up, so a
                // downward swipe inside a scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        // Arguments must be set before the view is created, or getArguments returns null and the
        // next line throws; the ids are read before the first getData so that request carries
        // them.
        Bundle bundle=getArguments();
        courseprivid=bundle.getString("Courseprivid");
        courseitemid=bundle.getString("Courseitemid");
        // The first load runs as soon as the view is created, without waiting for a pull.
        getData();
        return layoutView;
    }



    private void getData() {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("CoursePrivID", courseprivid);
            paramJson.put("CourseItemID", courseitemid);
            // The fixed type value selects related-resource statistics; the two ids narrow them to
            // this course item.
            paramJson.put("type", "relResource");
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The whole JSON object travels as a single encrypted field named json rather than as
            // separate parameters.
            baseParameter.addEncryptParameter("json", paramJson.toString());
            mCall = NetworkService.getInstance().getAPI().getRelaResourceStatistic("http://learning.example/books/mobile.zaction?command=resourceStatisticResult", baseParameter.getParameter());
            addToNonUiCallEnqueue(mCall, getActivity(), true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    // The refresh header is closed first, so it also closes when the body is null
                    // or the result reports failure.
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<RelaResourceStatisticBean>> result = (BaseResult<ArrayList<RelaResourceStatisticBean>>) response.body();
                    if (result == null) {
                        Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
                        return;
                    }
                    // Result 1 updates the views, result 0 shows the failure toast, and any other
                    // value only ends the refresh and leaves the views as they were.
                    if (1== result.getResult()) {
                        // A null or empty list hides the RecyclerView and shows the no-data text,
                        // while the title row and divider stay visible in both branches.
                        if(result.getData()==null||result.getData().size()==0){
                            llTitle.setVisibility(View.VISIBLE);
                            ivDriver.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        else{
                            tvNoData.setVisibility(View.GONE);
                            llTitle.setVisibility(View.VISIBLE);
                            ivDriver.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is given the rows in both branches, including when the list
                        // is null or empty.
                        mAdapter.setData(result.getData());
                    } else if (0 == result.getResult()) {
                        Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
                    }

                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    // A failed request only closes the refresh header; the views keep showing the
                    // previous data.
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // If building the JSON throws, the error is only logged and no request is enqueued.
            e.printStackTrace(); }

    }}
