/*
 * Shows error-subject groups in a RecyclerView with pull-to-refresh. initViewsAndEvents wires the
 * list, adapter and refresh handler and makes the first request. onLoadData, a pull-down and a
 * REFRESH_ERROR_WORK bus event each request again. refreshUI sends the user id, page number and
 * page size to typeListAsNum. On result 1 it hands the returned data to the adapter's addAll; any
 * other result shows the server message in a toast.
 */
package com.tortetec.exam_android.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ClassicErrorAdapter;
import com.tortetec.exam_android.entity.ClassicErrorData;
import com.tortetec.exam_android.entity.MultipleItem;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassicErrorSubjectFragment extends BaseChildFragment implements PtrHandler {

    RecyclerView eList;
    PtrClassicFrameLayout refreshLayout;
    ClassicErrorAdapter classicErrorAdapter;
    /**
     * Every assignment in this class sets it to 1, so each request asks for the first page of
     * pageSize items.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<MultipleItem> dataList = new ArrayList<>();

    @Override
    protected void onLoadData() {
        refreshUI();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.classic_error_subject_fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        initEventBus();
        eList = contentView.findViewById(R.id.elist);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        eList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        eList.setItemAnimator(new DefaultItemAnimator());
        classicErrorAdapter = new ClassicErrorAdapter();
        eList.setAdapter(classicErrorAdapter);
        // Lets the adapter ask the list to jump to a given adapter position.
        classicErrorAdapter.setOnScrollToListener(new ClassicErrorAdapter.OnScrollToListener() {
            @Override
            public void scrollTo(int position) {
                eList.scrollToPosition(position);
            }
        });
        // This fragment decides when a pull may start and what a pull triggers.
        refreshLayout.setPtrHandler(this);
        refreshUI();
    }

    public void refreshUI() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        LogUtil.d("错题列表" + map.toString());
        // Retrofit on Android runs these callbacks on the main thread, so views are updated
        // directly inside them.
        NetworkService.getInstance().getAPI().typeListAsNum(map).enqueue(new Callback<ClassicErrorData>() {
            @Override
            public void onResponse(Call<ClassicErrorData> call, Response<ClassicErrorData> response) {
                // The spinner and pull header are closed before any checks, so both end whether or
                // not the response is usable.
                hideProgress();
                refreshLayout.refreshComplete();
                // Retrofit leaves body null for a non-success HTTP status, and that case is
                // treated like a network error.
                if (response == null || response.body() == null) {
                    showToast(mContext.getResources().getString(R.string.net_error));
                    return;
                }
                ClassicErrorData body = response.body();
                // result 1 is the success code; any other value shows msg from the server instead.
                if (body.result == 1) {
                    LogUtil.e(body.msg);
                    classicErrorAdapter.addAll(body.data);

                } else {
                    ToastUtil.getInstance().showToast(body.msg);
                }
            }

            @Override
            public void onFailure(Call<ClassicErrorData> call, Throwable t) {
                hideProgress();
                refreshLayout.refreshComplete();
                // Reached on network failures and on errors converting the response.
                showToast(mContext.getResources().getString(R.string.net_error));
            }
        });

    }


    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Checks the RecyclerView rather than the content argument, so a pull starts only when
        // eList is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, eList, header);
    }


    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Resets to the first page before reloading.
        pageNo = 1;
        refreshUI();

    }

    @Override
    protected void getRXBusData(EventBusUtils data) {
        super.getRXBusData(data);
        // Compared by reference, so only that exact EventBusUtils value triggers a reload and
        // other values are ignored.
        if (data == EventBusUtils.REFRESH_ERROR_WORK) {
            pageNo = 1;
            refreshUI();
        }
    }
}
