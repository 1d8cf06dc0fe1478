/*
 * Shows a list of items from the typeListAsNum endpoint in a pull-to-refresh RecyclerView and
 * keeps a running total of their num fields. A load can start from onLoadData, from view setup,
 * from a pull gesture, or from a REFRESH_ERROR_WORK bus event. Every path ends in refreshUI, and
 * the last two first set pageNo back to 1. refreshUI clears the total and posts the request. On
 * success it appends the items to the adapter, shows or hides the empty notice and sums num. On
 * failure or an empty body it shows the notice and a network-error toast. Tapping the header
 * layout opens WrongExercisesActivity with the current total.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.WrongExercisesActivity;
import com.tortetec.exam_android.adapter.ClassicErrorAdapter;
import com.tortetec.exam_android.entity.ClassicErrorData;
import com.tortetec.exam_android.entity.MultipleItem;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewTab2 extends BaseChildFragment implements PtrHandler,View.OnClickListener {
    RecyclerView eList;
    /**
     * Sent as the pageNo request parameter. The refresh paths set it to 1, and nothing in this
     * class moves it past 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<MultipleItem> dataList = new ArrayList<>();
    ClassicErrorAdapter classicErrorAdapter;
    PtrClassicFrameLayout refreshLayout;
    TextView error_fg_notice;
    RelativeLayout relativeLayout;
    /**
     * Sum of the num values from the most recent successful response. It is passed to
     * WrongExercisesActivity on click and is 0 while a request is still in flight.
     */
    private int num = 0;

    @Override
    protected void onLoadData() {
        // Same entry point as view setup and the refresh paths, so every load goes through the
        // single request in refreshUI.
        refreshUI();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.classic_error_subject_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        initEventBus();
        error_fg_notice = view.findViewById(R.id.error_fg_notice);
        eList = view.findViewById(R.id.elist);
        relativeLayout = view.findViewById(R.id.newTab2_relativeLayout);
        // This fragment is the click listener, so taps on this layout go to onClick, which
        // forwards the total.
        relativeLayout.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        eList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        eList.setItemAnimator(new DefaultItemAnimator());
        classicErrorAdapter = new ClassicErrorAdapter();
        eList.setAdapter(classicErrorAdapter);
        // The adapter asks for a scroll to an index, and the fragment carries it out on the
        // RecyclerView the adapter is attached to.
        classicErrorAdapter.setOnScrollToListener(new ClassicErrorAdapter.OnScrollToListener() {
            @Override
            public void scrollTo(int index) {
                eList.scrollToPosition(index);
            }
        });
        // The fragment is the pull handler: checkCanDoRefresh decides whether a pull may start,
        // and onRefreshBegin runs the reload.
        refreshLayout.setPtrHandler(this);
        refreshUI();
    }

    public void refreshUI() {
        // Cleared before the request, so a click made before the response arrives passes 0, not a
        // stale total.
        num = 0;
        Map<String, String> map1 = new HashMap<>();
        map1.put("userId", getUserId());
        map1.put("pageNo", String.valueOf(pageNo));
        map1.put("pageSize", String.valueOf(pageSize));
        // majorId is always sent as an empty string and isSavePaper as "0".
        map1.put("majorId", "");
        map1.put("isSavePaper", "0");
        NetworkService.getInstance().getAPI().typeListAsNum(map1).enqueue(new Callback<ClassicErrorData>() {
            @Override
            public void onResponse(Call<ClassicErrorData> call, Response<ClassicErrorData> response) {
                hideProgress();
                // Ends the pull animation on every response, including error bodies, so the header
                // never stays stuck open.
                refreshLayout.refreshComplete();
                if (response == null || response.body() == null) {
                    // getResources needs the fragment attached, so the toast is skipped if the
                    // fragment has already left its activity.
                    if (NewTab2.this.isAdded()) {
                        showToast(getResources().getString(R.string.net_error));
                    }
                    error_fg_notice.setVisibility(View.VISIBLE);
                } else {
                    ClassicErrorData baseBean = response.body();
                    // Only result 1 counts as success. Any other value shows the server's msg, and
                    // the list and notice stay as they were.
                    if (baseBean.result == 1) {
                        if (baseBean.data.isEmpty()) {
                            error_fg_notice.setVisibility(View.VISIBLE);
                        } else {
                            error_fg_notice.setVisibility(View.GONE);
                        }
                        // Items are appended with addAll; the list is not cleared here before they
                        // are added.
                        classicErrorAdapter.addAll(baseBean.data);
                        for (int i = 0; i < baseBean.data.size(); i++) {
                            // An empty or null num counts as 0, so nums "3", "", "5" and null give
                            // a total of 8. Any other text goes through Integer.parseInt.
                            num += baseBean.data.get(i).num != null && !baseBean.data.get(i).num.equals("") ? Integer.parseInt(baseBean.data.get(i).num) : 0;
                        }
                    } else {
                        ToastUtil.getInstance().showToast(baseBean.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassicErrorData> call, Throwable t) {
                hideProgress();
                refreshLayout.refreshComplete();
                // A transport failure always shows the empty notice, even if the adapter still
                // holds earlier items.
                error_fg_notice.setVisibility(View.VISIBLE);
                if (NewTab2.this.isAdded()) {
                    Toast.makeText(NewTab2.this.getActivity().getApplicationContext(),
                            getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when eList cannot scroll further up, meaning the list is at its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, eList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageNo = 1;
        refreshUI();
    }


    @Override
    protected void getRXBusData(EventBusUtils event) {
        super.getRXBusData(event);
        // Reacts only to REFRESH_ERROR_WORK; other events are left to the base class.
        if (event == EventBusUtils.REFRESH_ERROR_WORK) {   //刷新错题界面
            pageNo = 1;
            refreshUI();
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Bundle bundle = new Bundle();
        // Passes the total from the last successful load under the key "num".
        bundle.putInt("num",num);

        skipActivity(WrongExercisesActivity.class,bundle);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
