/*
 * Lets the user tick error-question categories loaded from the server and hands the chosen
 * categories and their question total back to the caller under result code 12. initViewsAndEvents
 * reads the optional proId, wires the RecyclerView to a RecombinationErrorAdapter and calls
 * refreshUI2, which fills the adapter from the typeListAsNum response. A click on back or next
 * first recomputes total from the adapter's entries, then refills the shared aList and nameList
 * through the recursive getIdByFor. Only next returns data, and only when total is not zero. A
 * RESULT_OK from any child screen is passed on as success and closes this one.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.RecombinationErrorAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ClassicErrorData;
import com.tortetec.exam_android.entity.MultipleItem;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 错题重组
 */

public class RecombinationErrorActivity1 extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    RecyclerView rvList;
    RecombinationErrorAdapter adapter;
    /**
     * Sum of question counts over the checked entries; reset to 0 at the start of every click so
     * earlier clicks never add up.
     */
    private int total = 0;
    /**
     * Sent as majorId; an empty string when the activity was opened without extras.
     */
    private String proId;

    /**
     * 选中的分类ID
     */
    private List<String> aList;
    /**
     * 选中的分类名称
     */
    private List<String> nameList;

    @Override
    public int getLayoutId() {
        return R.layout.recombination_error_activity1;
    }

    @Override
    public void initViewsAndEvents() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.next)).setOnClickListener(this);
        rvList = (RecyclerView) findViewById(R.id.recombination_rv);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RecombinationErrorAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnScrollToListener(new RecombinationErrorAdapter.OnScrollToListener() {
            @Override
            public void scrollTo(int position) {
                rvList.scrollToPosition(position);
            }
        });
        // A caller may pass "proId" in its extras; opened without extras, no major is chosen.
        Bundle bundle = getIntent().getExtras();
        proId = bundle == null ? "" : bundle.getString("proId");
        adapter.setOnItemChildViewClickListener(new RecombinationErrorAdapter.OnItemChildViewClickListener() {
            @Override
            public void selected(String total) {
                ToastUtil.getInstance().showToast("" + total);
            }
        });
        refreshUI2();
    }

    /**
     * Sends userId, majorId and isSavePaper=1, shows the loading animation until either callback
     * hides it, and hands the returned category list to the adapter.
     */
    private void refreshUI2() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("majorId", proId);
        map.put("isSavePaper", "1");
        startAnim();
        NetworkService.getInstance().getAPI().typeListAsNum(map).enqueue(new retrofit2.Callback<ClassicErrorData>() {
            @Override
            public void onResponse(Call<ClassicErrorData> call, Response<ClassicErrorData> response) {
                hideAnim();
                if (response != null && response.body() != null) {
                    ClassicErrorData voListMap = response.body();
                    // result 1 is the success code; any other code shows the server's msg instead,
                    // and a null response or body shows the generic network error.
                    if (voListMap.result == 1) {
                        LogUtil.e(voListMap.msg);
                        adapter.addAll(voListMap.data);
                    } else {
                        ToastUtil.getInstance().showToast(voListMap.msg);
                    }

                } else {
                    RecombinationErrorActivity1.this.showToast(getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Call<ClassicErrorData> call, Throwable t) {
                hideAnim();
                RecombinationErrorActivity1.this.showToast(getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Runs for both buttons, so back also rebuilds the totals and lists before finishing.
        total = 0;
        List<MultipleItem> list = adapter.getmDataSet();
        // Iterates only the entries returned by getmDataSet, not their children. For example, one
        // checked expanded entry with ownNum 3 and one checked collapsed entry with num "5" give a
        // total of 8.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                if (list.get(i).isExpand()) {
                    total += list.get(i).ownNum;
                } else {
                    // Integer.parseInt throws NumberFormatException when num is null or not a
                    // number, which ends this click handler.
                    total += Integer.parseInt(list.get(i).num);
                }

            }
        }
        // getIdByFor only appends, so both lists must be emptied or created first; otherwise each
        // click would repeat the previous selection.
        if (aList != null) {
            aList.clear();
        } else {
            aList = new ArrayList<>();
        }
        if (nameList != null) {
            nameList.clear();
        } else {
            nameList = new ArrayList<>();
        }
        getIdByFor(list);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                if (TextUtils.isEmpty(total + "")) {
                    showToast("请选择学科");
                } else if ("0".equals(total + "")) {
                    showToast("请选择学科");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Each id has the form id##typeLevel, and nameList is kept in the same order
                    // as reWrongTypes because both are filled in one walk.
                    bundle.putString("reWrongTypes", ListUtils.join(aList));
                    bundle.putString("nameList", ListUtils.join(nameList));
                    bundle.putString("questionTotal", total + "");
                    intent.putExtras(bundle);
                    // Result code 12, not RESULT_OK, is what the caller receives for a confirmed
                    // selection.
                    setResult(12, intent);
                    finish();
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Depth-first walk that adds every checked node at any depth. A null or empty list ends that
     * branch, so leaves with null children are fine.
     */
    public void getIdByFor(List<MultipleItem> list) {
        if (list == null || list.size() == 0)
            return;
        for (MultipleItem node : list) {
            if (node.isChecked) {
                // A checked node with id 7 and typeLevel 2 adds "7##2". Checking a parent does not
                // skip its children, so checked children are added as well.
                aList.add(node.id + "##" + node.typeLevel);
                nameList.add(node.name);
            }
            getIdByFor(node.children);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and this screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("success", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the
        // instrumentation covers the whole creation step.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
