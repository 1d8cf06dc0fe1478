/*
 * Shows a pull-to-refresh list of resources related to one course item, and opens
 * RelaResourseItemAnalyseActivity for the row that is tapped. initData reads the two course ids
 * from the launching intent. findView binds the views and attaches the adapter, and setListener
 * wires the back button, row taps and the refresh handler. getData posts the ids as one encrypted
 * JSON parameter to the resource statistic command and hands the returned rows to the adapter. It
 * runs once from onCreate and again on every pull, and each field it touches must already be set
 * when it runs.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.rw.learning.platform.adapter.NewRelaCourseResourceAdapter;
import com.rw.learning.platform.model.RelaResourceStatisticBean;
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

public class RelaResourseAnalyseActivity extends BaseActivity {
    private ImageView back;
    private TextView titleName;
    private RecyclerView recyclerView;
    private NewRelaCourseResourceAdapter mAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Read by initData from the "Courseprivid" and "Courseitemid" extras and sent in every
     * request; courseprivid is also passed on to the detail screen.
     */
    private String courseprivid;
    private String courseitemid;
    /**
     * Holds the most recent request; each getData call replaces it with a new one.
     */
    private Call<BaseResult<ArrayList<RelaResourceStatisticBean>>> mCall;
    private TextView tvNoData;
    private LinearLayout llTitle;
    private ImageView ivDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_resource_analyse_new);
        // Relies on initData and findView having already filled the ids and views, since getData
        // and its callbacks use ptrClassicFrameLayout, mAdapter and the visibility views directly.
        getData();
    }

    private void getData() {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("CoursePrivID", courseprivid);
            json.put("CourseItemID", courseitemid);
            // relResource asks for the related-resource listing; the detail screen sends
            // relResourceDetail with a ResourceID to the same command instead.
            json.put("type", "relResource");
            json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The whole JSON string travels as a single encrypted parameter named json.
            baseParameter.addEncryptParameter("json", json.toString());
            mCall = NetworkService.getInstance().getAPI().
                    getRelaResourceStatistic("http://portal.example/books/mobile.zaction?command=resourceStatisticResult", baseParameter.getParameter());
            addToNonUiCallEnqueue(mCall, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestCode, int taskId, Response response) {
                    // Ends the pull animation before any checks, so it stops even when the body is
                    // null or the result code is not 1.
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<RelaResourceStatisticBean>> result = (BaseResult<ArrayList<RelaResourceStatisticBean>>) response.body();
                    if (result == null) {
                        Utils2_1.showToastInMainThread(RelaResourseAnalyseActivity.this, "数据获取失败");
                        return;
                    }
                    // Only code 1 fills the list and code 0 shows the failure toast; any other
                    // code returns with the list unchanged and no message.
                    if (1 == result.getResult()) {
                        // The heading row and divider are shown in both cases and only the list
                        // and the empty text swap, e.g. an empty list hides recyclerView and shows
                        // tvNoData.
                        if (result.getData() == null || result.getData().size() == 0) {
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
                        // Runs in both branches, so a refresh that returns an empty list replaces
                        // the rows from the earlier load.
                        mAdapter.setData(result.getData());
                    } else if (result.getResult() == 0) {
                        Utils2_1.showToastInMainThread(RelaResourseAnalyseActivity.this, "数据获取失败");
                    }
                }

                @Override
                public void onRequestFail(int requestCode, int taskId, String strToShow) {
                    // A failed request only stops the refresh animation; the rows and visibility
                    // from the last success stay as they were.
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
        titleName.setText("关联文件分析");
        back = (ImageView) findViewById(R.id.title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        ivDriver = (ImageView) findViewById(R.id.im_driver);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is created here, so the row-click registration in setListener and the
        // setData call in getData's callback both depend on findView having run.
        mAdapter = new NewRelaCourseResourceAdapter(this);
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

        mAdapter.setOnItemClickListener(new OnItemClickListener<RelaResourceStatisticBean>() {
            @Override
            public void onItemClick(int position, RelaResourceStatisticBean relaResourceStatisticBean, View v) {
                Intent intent = new Intent(RelaResourseAnalyseActivity.this, RelaResourseItemAnalyseActivity.class);
                // These keys match the ones RelaResourseItemAnalyseActivity reads in initData and
                // findView; the course id is passed through, while the resource id and the title
                // come from the tapped row.
                intent.putExtra("Courseprivid", courseprivid);
                intent.putExtra("ResourceID", relaResourceStatisticBean.getResourceid());
                intent.putExtra("Title", relaResourceStatisticBean.getResourcename());
                startActivity(intent);
            }
        });
        // Ties the pull header's last-update time to this activity.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests recyclerView rather than the content argument, so a pull can start only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull sends a fresh request with the same ids, and refreshComplete in either
                // callback ends it.
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        courseprivid = getIntent().getStringExtra("Courseprivid");
        courseitemid = getIntent().getStringExtra("Courseitemid");
    }
}
