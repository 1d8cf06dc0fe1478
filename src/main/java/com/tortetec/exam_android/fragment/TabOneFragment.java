/*
 * Shows a two-column grid of items inside a pull-to-refresh frame, and the fragment itself acts as
 * the frame's refresh handler. Setup builds the adapter and grid and then requests data with
 * isFirst true. A pull-down gesture makes the same request with isFirst false.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.GoodAdapter;
import com.tortetec.exam_android.common.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class TabOneFragment extends BaseFragment implements PtrHandler {

    @BindView(R.id.scroll_refresh)
    PtrClassicFrameLayout scrollRefresh;
    @BindView(R.id.rcy_info)
    RecyclerView rcy_info;
    @BindView(R.id.home_scroll)
    ScrollView home_scroll;

    GoodAdapter goodAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_tab1;
    }

    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        // Registering this fragment means the frame calls checkCanDoRefresh before a pull and
        // onRefreshBegin once a pull is released.
        scrollRefresh.setPtrHandler(this);
        // Mostly horizontal drags do not start a pull-to-refresh.
        scrollRefresh.disableWhenHorizontalMove(true);
        goodAdapter = new GoodAdapter();
        // Span count 2, so items fill two per row.
        rcy_info.setLayoutManager(new GridLayoutManager(mContext, 2));
        rcy_info.setAdapter(goodAdapter);
        getNoLoginRecommedData(true);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses home_scroll rather than the content view the frame passes in, so a pull
        // can start only while that scroll view is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, home_scroll, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // false tells the loader this is a user refresh, not the first load.
        getNoLoginRecommedData(false);
    }

    private void getNoLoginRecommedData(boolean isFirst) {

    }
}
