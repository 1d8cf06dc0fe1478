/*
 * Shows browsing statistics for one course resource: a list of names with browse counts and times,
 * fetched from the server. getData sends an encrypted request keyed by the course and item ids.
 * Its anonymous listener either shows the header row and list, or shows a no-data label. onCreate
 * calls getData once after the layout is set. After that, each pull-to-refresh calls it again.
 * Both the success and failure paths end the refresh animation.
 */
package com.rw.learning.platform.ui.activities;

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

public class ImageAndWordAnalyseActivity extends BaseActivity {
	private String courseprivid;
	private String courseitemid;
	private RecyclerView recyclerView;
	private ImageView back;
	private TextView titleName;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private CourseResourceAdapter mAdapter;
	private TextView tvNoData;
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvTitle3;
	private LinearLayout llTitle;
	private ImageView ivDriver;
	/**
	 * Keeps only the latest statistics request; each getData call overwrites it.
	 */
	private Call<BaseResult<ArrayList<ResourceStatisticBean>>> mCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwui_activity_rela_resource_analyse);
		// Runs right after the layout is set; the ids it sends are whatever courseprivid and
		// courseitemid hold at that moment.
		getData();
	}

	private void getData() {
		try {
			BaseParameter parameter = new BaseParameter();
			JSONObject paramJson = new JSONObject();
			// The intent ids are put in as they are; a null id is left out of the JSON object
			// rather than sent as a value.
			paramJson.put("CoursePrivID", courseprivid);
			paramJson.put("CourseItemID", courseitemid);
			// Asks for resource statistics specifically.
			paramJson.put("type","resource");
			paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
			parameter.addEncryptParameter("json", paramJson.toString());
			mCall = NetworkService.getInstance().getAPI().getResourceStatistic("http://platform.example/books/mobile.zaction?command=resourceStatisticResult", parameter.getParameter());
			// The listener is an inline object, so this screen's results never reach a shared
			// onRequestSuc; TASK_ID1 only tags the task.
			addToNonUiCallEnqueue(mCall, this, true, new NetRequestListener() {
				@Override
				public void onRequestSuc(int code, int taskId, Response response) {
					ptrClassicFrameLayout.refreshComplete();
					BaseResult<ArrayList<ResourceStatisticBean>> result = (BaseResult<ArrayList<ResourceStatisticBean>>) response.body();
					// An empty body counts as a failure: a toast is shown and the views keep their
					// previous state.
					if (result==null) {
						Utils2_1.showToastInMainThread(ImageAndWordAnalyseActivity.this,"数据获取失败");
						return;
					}
					// A result of 1 means success and 0 means failure with a toast; any other
					// value leaves the screen untouched.
					if (1 == result.getResult()) {
						// Both the null and the empty case show the no-data label and hide the
						// list, while the header row and divider stay visible.
						if (result.getData() == null || result.getData().size()==0) {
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
						// Set in both branches, so a null or empty result also reaches the adapter
						// and replaces any rows from an earlier load.
						mAdapter.setData(result.getData());
					} else if (0 == result.getResult()) {
						Utils2_1.showToastInMainThread(ImageAndWordAnalyseActivity.this,"数据获取失败");
					}
				}

				@Override
				public void onRequestFail(int code, int taskId, String strToShow) {
					// A failed request only ends the refresh; no message is shown and the earlier
					// list stays.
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
		titleName.setText("浏览分析");
		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
		tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
		tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
		tvTitle1.setText(getResources().getString(R.string.name));
		tvTitle2.setText(getResources().getString(R.string.browsing_count));
		tvTitle3.setText(getResources().getString(R.string.browsing_time));
		llTitle = (LinearLayout) findViewById(R.id.llTitle);
		ivDriver = (ImageView) findViewById(R.id.im_driver);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		back = (ImageView) findViewById(R.id.title_back);
		recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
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
			public void onItemClick(int position, ResourceStatisticBean bean, View v) {

			}
		});
		// Ties the header's last-update time to this activity, so it is kept across visits to this
		// screen.
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Checks the RecyclerView instead of the content view passed in, so a pull starts
				// only when the list itself is scrolled to the top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Each pull sends a new request with the same ids and replaces the adapter data
				// when it comes back.
				getData();
			}
		});
	}


	@Override
	protected void initData() {
		// The intent keys here differ in case from the JSON keys used in getData.
		courseprivid = getIntent().getStringExtra("Courseprivid");
		courseitemid = getIntent().getStringExtra("Courseitemid");
	}

}
