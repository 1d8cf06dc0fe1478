/*
 * Shows a statistics table for one course item's resources, with columns for name, browsing count
 * and browsing time. The course and item ids come from the fragment arguments, and the same
 * request runs on creation and on every pull-down refresh. The response handler ends the refresh
 * indicator first, then shows either the list or a no-data label, and passes the returned list to
 * the adapter. A null body or a result of 0 produces a failure toast instead.
 */
package com.rw.learning.platform.ui.fragments;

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
import com.rw.learning.platform.adapter.CourseResourceAdapter;
import com.rw.learning.platform.model.ResourceStatisticBean;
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

public class ImageAndWordAnalyseFragment extends BaseFragment {
    private View layoutView;
    private RecyclerView recyclerView;
    private LinearLayout llTitle;
    private TextView tvTitle1, tvTitle2, tvTitle3, titleName;
    private ImageView ivDriver, back;
    private TextView tvNoData;
    private CourseResourceAdapter mAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private Call<BaseResult<ArrayList<ResourceStatisticBean>>> mCall;
    private String courseprivid, courseitemid;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Column headings are filled from string resources rather than from the layout.
        layoutView = inflater.inflate(R.layout.fragment_rela_resource_analyse, null);
        tvTitle1 = (TextView) layoutView.findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) layoutView.findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) layoutView.findViewById(R.id.tvTitle3);
        tvTitle1.setText(getResources().getString(R.string.name));
        tvTitle2.setText(getResources().getString(R.string.browsing_count));
        tvTitle3.setText(getResources().getString(R.string.browsing_time));

        llTitle = (LinearLayout) layoutView.findViewById(R.id.llTitle);
        ivDriver = (ImageView) layoutView.findViewById(R.id.im_driver);
        tvNoData = (TextView) layoutView.findViewById(R.id.tvNoData);
        back = (ImageView) layoutView.findViewById(R.id.title_back);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new CourseResourceAdapter(getActivity());

        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        mAdapter.setOnItemClickListener(new OnItemClickListener<ResourceStatisticBean>() {

            @Override
            public void onItemClick(int position, ResourceStatisticBean data, View view) {

            }
        });
        // Ties the header's last-update time to this fragment instance.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the RecyclerView is scrolled to the top, not the
                // outer content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // The fragment must be created with arguments, because getArguments is dereferenced
        // directly. A missing key simply leaves the matching id null in the request.
        Bundle bundle = getArguments();
        courseprivid = bundle.getString("Courseprivid");
        courseitemid = bundle.getString("Courseitemid");
        // The first load is started directly rather than through autoRefresh, so the pull header
        // is not shown for it; the call passes true for the dialog flag.
        getData();
        return layoutView;
    }

    private void getData() {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CoursePrivID", courseprivid);
            jsonObject.put("CourseItemID", courseitemid);
            jsonObject.put("type", "resource");
            // Device info here is built with the SITE_ID_36 variant instead of the default one.
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The JSON text is sent through addEncryptParameter as the single "json" parameter.
            baseParameter.addEncryptParameter("json", jsonObject.toString());
            mCall = NetworkService.getInstance().getAPI().getResourceStatistic("http://teaching.example/books/mobile.zaction?command=resourceStatisticResult", baseParameter.getParameter());
            addToNonUiCallEnqueue(mCall
                    , getActivity(), true, new NetRequestListener() {
                        @Override
                        public void onRequestSuc(int code, int taskId, Response rsp) {
                            // Completing the refresh first ends the indicator on every path below,
                            // including the null-body early return.
                            ptrClassicFrameLayout.refreshComplete();
                            BaseResult<ArrayList<ResourceStatisticBean>> json = (BaseResult<ArrayList<ResourceStatisticBean>>) rsp.body();
                            if (json == null) {
                                Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
                                return;
                            }
                            // A result of 1 means success and 0 means failure. Any other value
                            // updates nothing and shows no message.
                            if (1 == json.getResult()) {
                                // The title row and divider are shown in both branches; only the
                                // list and the no-data label swap visibility.
                                if (json.getData() == null || json.getData().size() == 0) {
                                    llTitle.setVisibility(View.VISIBLE);
                                    ivDriver.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                } else {
                                    tvNoData.setVisibility(View.GONE);
                                    llTitle.setVisibility(View.VISIBLE);
                                    ivDriver.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                }
                                // The data is passed to the adapter whether it is empty or not,
                                // after the visibility has been set.
                                mAdapter.setData(json.getData());
                            } else if (json.getResult() == 0) {
                                Utils2_1.showToastInMainThread(getActivity(), "数据获取失败");
                            }
                        }

                        @Override
                        public void onRequestFail(int code, int taskId, String strToShow) {
                            // Failure only ends the refresh indicator; this listener shows no
                            // message of its own.
                            ptrClassicFrameLayout.refreshComplete();
                        }
                    }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
