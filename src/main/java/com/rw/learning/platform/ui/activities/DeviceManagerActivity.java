/*
 * Shows the signed-in user's bound devices in a pull-to-refresh list, loading them with one
 * encrypted network request. initData builds the request from the locally stored user name and the
 * device info, and queues it with this activity as the listener. onRequestSuc fills the adapter,
 * and onRequestFail shows the server's message. Both of them end the pull-to-refresh animation. A
 * pull gesture calls initData again, so the first load and every refresh go through the same path.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.adapter.DeviceManagerAdapter;
import com.rw.learning.platform.model.DeviceInfo;
import com.rw.learning.platform.model.DevicemanagerItemBean;
import com.rw.learning.zengzhi.db.DBAdapter;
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

public class DeviceManagerActivity extends BaseActivityNotFitSystemBg implements NetRequestListener{

    private ImageView back;
    private TextView  titleName;
    private RecyclerView iRecyclerView;
    private PtrClassicFrameLayout ptrRefresh;
    /**
     * Holds the most recent request; each initData call replaces it with a new one.
     */
    private Call<DeviceInfo<String>> call;

    private DeviceManagerAdapter adapter;

    private boolean isRefreshing = false;
    /**
     * Tags the device-list request so onRequestSuc can tell its response apart from other tasks
     * reported to this listener.
     */
    private int TASK_GET_BIND_DEVICE = 1001;
    /**
     * Passed to the enqueue call as its dialog flag: true for the first load, then set to false by
     * the first pull refresh and never set back.
     */
    private boolean isNeedDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_manager_activity);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        iRecyclerView = (RecyclerView) findViewById(R.id.iRecyclerView);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceManagerAdapter(this);
        iRecyclerView.setAdapter(adapter);

        ptrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        // A pull only starts once the content can no longer scroll up; it then reloads the whole
        // list through initData.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Cleared before initData so this and every later reload is queued with the dialog
                // flag off.
                isNeedDialog = false;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs on every load, so each refresh sets the title text again.
        titleName.setText("设备管理");
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();

            // The user name comes from the local database's stored user info, not from the intent.
            paramJson.put("UserName", DBAdapter.getInstance(this).getUserInfoData().getUserName());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The JSON text is sent as one encrypted parameter named json, not as separate fields.
            parameter.addEncryptParameter("json", paramJson.toString());
            call = NetworkService.getInstance().getAPI().getBindeDevice("http://service.example/books/zzfw_mobile.zaction?command=getEquipmentList", parameter.getParameter());
            // This activity is both the context and the listener, so the result comes back through
            // onRequestSuc or onRequestFail tagged with TASK_GET_BIND_DEVICE.
            addToNonUiCallEnqueue(call, this, isNeedDialog, this,TASK_GET_BIND_DEVICE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == TASK_GET_BIND_DEVICE) {
            // Stops the refresh header before the data is bound, so a pull ends even if binding
            // the list goes wrong.
            ptrRefresh.refreshComplete();
            DeviceInfo info = (DeviceInfo<String>) response.body();
            List<DevicemanagerItemBean> list = info.getList();
            // The adapter's whole list is replaced, and notifyDataSetChanged then redraws every
            // row.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A message is only shown when the failure carries text; an empty or null one just ends
        // the refresh quietly.
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(this, strToShow, Toast.LENGTH_SHORT).show();
        }
        // Runs for every failed task, whatever its id, so the pull header never stays stuck
        // spinning.
        ptrRefresh.refreshComplete();
    }
}
