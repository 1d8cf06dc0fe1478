/*
 * Lists the user's collection categories in a RecyclerView inside a pull-to-refresh frame.
 * refreshUI sends the userId to collectionTypeList asynchronously; the callback ends the refresh,
 * shows or hides the empty notice and passes the data to the adapter. A load starts in three ways:
 * from initData, from a pull-down, and from the REFRESH_COLLECT bus event. The adapter can ask the
 * fragment to scroll the list through its scroll callback.
 */
package com.tortetec.exam_android.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ClassicErrorAdapter;
import com.tortetec.exam_android.adapter.CollectionAdapter;
import com.tortetec.exam_android.entity.CollectionVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab3Fg extends BaseFragment implements PtrHandler {

    ImageView back_btn;
    @BindView(R.id.collection_fg_notice)
    TextView collection_fg_notice;
    @BindView(R.id.eList)
    RecyclerView eList;
    CollectionAdapter collectionAdapter;
    @BindView(R.id.refreshLayout)
    PtrClassicFrameLayout refreshLayout;

    @Override
    protected Integer getLayout() {
        return R.layout.my_collection_activity;
    }

    @Override
    protected void initData() {
        eList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        eList.setItemAnimator(new DefaultItemAnimator());
        collectionAdapter = new CollectionAdapter();
        eList.setAdapter(collectionAdapter);
        // Lets the adapter move the list, for example to bring an item at a given position into
        // view.
        collectionAdapter.setOnScrollToListener(new ClassicErrorAdapter.OnScrollToListener() {
            @Override
            public void scrollTo(int index) {
                eList.scrollToPosition(index);
            }
        });
        // Pull-down gestures are checked and handled by this fragment's PtrHandler methods.
        refreshLayout.setPtrHandler(this);
        refreshUI();
    }

    private void refreshUI() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());

        NetworkService.getInstance().getAPI().collectionTypeList(map).enqueue(new Callback<CollectionVo>() {
            @Override
            public void onResponse(Call<CollectionVo> call, Response<CollectionVo> response) {
                // Ends the refresh first, so the pull header is released on every path, including
                // the null-body return below.
                refreshLayout.refreshComplete();
                CollectionVo vo = response.body();
                // Retrofit gives a null body when the response was not successful, so this path
                // covers server errors as well as empty replies.
                if (vo == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    collection_fg_notice.setVisibility(View.VISIBLE);
                    return;
                }
                // A result of 1 means success; an empty data list still shows the notice so the
                // screen is not blank.
                if (vo.result == 1) {
                    if (vo.data.isEmpty()) {
                        collection_fg_notice.setVisibility(View.VISIBLE);
                    } else {
                        collection_fg_notice.setVisibility(View.GONE);
                    }
                    collectionAdapter.addAll(vo.data);
                } else {
                    collection_fg_notice.setVisibility(View.VISIBLE);
                    ToastUtil.getInstance().showToast(vo.msg);
                }
            }

            @Override
            public void onFailure(Call<CollectionVo> call, Throwable t) {
                hideAnim();
                collection_fg_notice.setVisibility(View.VISIBLE);
                refreshLayout.refreshComplete();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, eList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshUI();
    }

    @Override
    protected void getRXBusData(EventBusUtils eventBusUtils) {
        super.getRXBusData(eventBusUtils);
        if (eventBusUtils == EventBusUtils.REFRESH_COLLECT) {
            refreshUI();
        }
    }


}
