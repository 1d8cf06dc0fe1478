/*
 * Shows statistic rows for a single resource of a course in a pull-to-refresh list, titled with
 * the resource name from the launching intent. initData reads the course id and the resource id
 * that RelaResourseAnalyseActivity passes. findView binds the views, fills the three column
 * headings from string resources and attaches the adapter, and setListener wires the back button,
 * row taps and the refresh handler. getData posts the ids as an encrypted JSON parameter to the
 * same statistic command the list screen uses, but with type relResourceDetail, and hands the rows
 * to the adapter. It runs from onCreate and again on each pull.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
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

public class RelaResourseItemAnalyseActivity extends BaseActivity {
    private static final String TAG = "RelaResourseItemAnalyse";
    private ImageView back;
    private TextView titleName;
    private RecyclerView recyclerView;
    private CourseResourceAdapter mAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private String courseprivid;
    /**
     * Read from the "ResourceID" extra; together with courseprivid it selects which resource's
     * rows come back.
     */
    private String resourceID;
    /**
     * Holds the most recent request; every getData call overwrites it.
     */
    private Call<BaseResult<ArrayList<ResourceStatisticBean>>> mCall;
    private TextView tvNoData;
    private LinearLayout llTitle;
    private ImageView ivDrive;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rwui_activity_rela_resource_analyse);
        // Relies on initData and findView having already set the ids, the adapter and the refresh
        // layout, which getData and its callbacks dereference.
        getData();
    }

    private void getData() {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", courseprivid);
            json.put("ResourceID", resourceID);
            // relResourceDetail with a ResourceID asks for the rows of one resource, where the
            // list screen sends relResource with a CourseItemID.
            json.put("type", "relResourceDetail");
            json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The JSON is sent as one encrypted parameter named json.
            baseParameter.addEncryptParameter("json", json.toString());
            mCall = NetworkService.getInstance().getAPI().
                    getResourceStatistic("http://portal.example/books/mobile.zaction?command=resourceStatisticResult", baseParameter.getParameter());
            addToNonUiCallEnqueue(mCall, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestCode, int taskId, Response response) {
                    // Stops the pull animation first, so it ends even when the body is null or the
                    // code is neither 1 nor 0.
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<ResourceStatisticBean>> result = (BaseResult<ArrayList<ResourceStatisticBean>>) response.body();
                    if (result == null) {
                        Utils2_1.showToastInMainThread(RelaResourseItemAnalyseActivity.this, "数据获取失败");
                        return;
                    }
                    // Code 1 fills the list, code 0 shows the failure toast, and any other code
                    // leaves the rows unchanged without a message.
                    if (1 == result.getResult()) {
                        // The heading row and divider stay visible either way; an empty list hides
                        // recyclerView and shows tvNoData in its place.
                        if (result.getData() == null || result.getData().size() == 0) {
                            llTitle.setVisibility(View.VISIBLE);
                            ivDrive.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                            llTitle.setVisibility(View.VISIBLE);
                            ivDrive.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // Called in both branches, so an empty reply clears the rows left by the
                        // earlier load.
                        mAdapter.setData(result.getData());
                    } else if (result.getResult() == 0) {
                        Utils2_1.showToastInMainThread(RelaResourseItemAnalyseActivity.this, "数据获取失败");
                    }
                }

                @Override
                public void onRequestFail(int requestCode, int taskId, String strToShow) {
                    // On failure only the refresh animation stops; the last rows and visibility
                    // remain.
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        titleName = (TextView) findViewById(R.id.title_name);
        // The title is the tapped row's resource name passed in by RelaResourseAnalyseActivity; if
        // the extra is absent, getStringExtra gives null and the TextView shows no text.
        titleName.setText(getIntent().getStringExtra("Title"));
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        ivDrive = (ImageView) findViewById(R.id.im_driver);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) findViewById(R.id.tvTitle3);

        // The three heading cells are filled in code with the name, browsing count and browsing
        // time strings.
        tvTitle1.setText(getResources().getString(R.string.name));
        tvTitle2.setText(getResources().getString(R.string.browsing_count));
        tvTitle3.setText(getResources().getString(R.string.browsing_time));
        back = (ImageView) findViewById(R.id.title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Created here, so both the click registration in setListener and setData in getData's
        // callback need findView to have run.
        mAdapter = new CourseResourceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<ResourceStatisticBean>() {
            @Override
            public void onItemClick(int position, ResourceStatisticBean relaResourceStatisticBean, View v) {
                // A tap only logs the bean through toString; no other screen is opened from this
                // list.
                Log.i(TAG, "onItemClick: " + relaResourceStatisticBean.toString());
            }
        });
        // Ties the pull header's last-update time to this activity.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView rather than the content argument, so a pull starts only when
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull repeats the request with the same ids, and refreshComplete in either
                // callback ends it.
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        courseprivid = getIntent().getStringExtra("Courseprivid");
        resourceID = getIntent().getStringExtra("ResourceID");
    }
}
