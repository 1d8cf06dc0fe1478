/*
 * Shows a pull-to-refresh, paged list of goods for sale, with each row opening a detail screen. A
 * refresh resets paging and first requests the sell catalog list (TASK_ID1). When that succeeds,
 * it keeps the first catalog's id and inner code and requests page 0 of its goods (TASK_ID2).
 * Load-more reuses the stored catalog id and code with the next page number. Goods responses
 * replace the list while a refresh is running and append to it otherwise. An EventBus purchase
 * event redraws a single row, and failures toast the message and roll back a failed load-more
 * page.
 */
package com.rw.learning.platform.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.adapter.GoBuyFragmentAdapter;
import com.rw.learning.platform.event.BuySuccessEvent;
import com.rw.learning.platform.model.CatalogInfo;
import com.rw.learning.platform.model.GoodsInfo;
import com.rw.learning.platform.model.SellCatalogInfo;
import com.rw.learning.platform.ui.activities.BookDetailActivity;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.CustomLinearLayoutManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 *购物页面
 */
public class GoBuyFragment extends BaseFragment implements NetRequestListener {
    private static int MSG_UPDATE = 1;
    private int cur_index = 0;
    private int count_drawble;

    /**
     * The same list instance is handed to the adapter in onCreateView and is only cleared or
     * appended to, never replaced, so every change becomes visible after notifyDataSetChanged.
     */
    private List<GoodsInfo> mData = new ArrayList<>();

    /**
     * Set from the first catalog of each successful catalog response and reused by every load-more
     * request; both stay null until that first response arrives.
     */
    private String cataLogId;
    private String catalogInnerCode;

    private PtrClassicFrameLayout ptrRefresh;
    private ScrollView scrollView;
    private ImageView titleBack;
    private TextView tvTitleName;

    private RecyclerView iRecyclerView;
    private GoBuyFragmentAdapter adapter;

    private Call<SellCatalogInfo<String>> sellCatalogInfoCall;
    private Call<SellCatalogInfo<String>> catalogGoodsListCall;

    /**
     * isRefreshing runs from onRefreshBegin until a goods response or an empty catalog response,
     * and blocks scroll-triggered load-more meanwhile. canLoadMore is cleared by an empty
     * load-more page and restored by a refresh. pageIndex is zero-based.
     */
    private boolean isRefreshing = false;      //是否是刷新 如果刷新  加载下一页情况下  重置是否加载更多 重置页码
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;
    private int pageIndex = 0;

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_buy_fragment, null);
        // onCreateView can run again for the same fragment instance when its view is rebuilt;
        // EventBus rejects a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        ptrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);
        scrollView = (ScrollView) view.findViewById(com.zhihu.matisse.R.id.scrollView);
        titleBack = (ImageView) view.findViewById(R.id.title_back);
        titleBack.setVisibility(View.GONE);
        tvTitleName = (TextView) view.findViewById(R.id.title_name);
        tvTitleName.setText(R.string.buy);

        iRecyclerView = (RecyclerView) view.findViewById(R.id.iRecyclerView);

        // Image loading through Glide is paused while the list is dragged or settling and resumed
        // once it is idle. The application context is used so the calls do not depend on the
        // fragment's own lifecycle.
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            LogHelper.d("SCROLL_STATE_IDLE", "start load image");
                            if(BaseApplication.getAppContext() != null)
                                Glide.with(BaseApplication.getAppContext()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            LogHelper.d("SCROLL_STATE_DRAGGING", "stop load image");
                            if(BaseApplication.getAppContext() != null)
                                Glide.with(BaseApplication.getAppContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        customLinearLayoutManager.setSmoothScrollbarEnabled(true);
        customLinearLayoutManager.setAutoMeasureEnabled(true);

        iRecyclerView.setHasFixedSize(true);
        iRecyclerView.setNestedScrollingEnabled(false);
        iRecyclerView.setLayoutManager(customLinearLayoutManager);
        adapter = new GoBuyFragmentAdapter(getActivity());
        // The adapter shares mData by reference; see the field comment.
        adapter.setGoodsInfoList(mData);
        iRecyclerView.setAdapter(adapter);

        // Must follow adapter creation, because setOnListener dereferences adapter immediately.
        initData();
        setOnListener();

        // Posting defers autoRefresh until after the view is returned and attached. The refresh
        // then enters through onRefreshBegin, which starts the catalog request.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrRefresh.autoRefresh();
            }
        }, 0);
        return view;
    }



    private void initData() {
        // Reaching the list end only triggers the footer load when more pages exist and no refresh
        // is running. This keeps a page increment from interleaving with a reset to page 0.
        RecyclerViewUtil.addRecyclerViewLoadMore(iRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {//默认加载下一页
                if (canLoadMore && !isRefreshing) {
                    ptrRefresh.autoLoadMore();
                }
            }
        });

        ptrRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging is reset here, but the goods request starts only from onRequestSuc, after
                // the catalog response supplies the catalog id and code.
                isRefreshing = true;
                canLoadMore = true;
                pageIndex = 0;
                getCatalogList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView instead of the supplied content view, so pull-down only
                // starts when the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, iRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The extra canLoadMore test stops the footer once an empty page has been seen.
                return super.checkCanDoLoadMore(frame, iRecyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // The page is incremented before the request is sent. If it fails, onRequestFail
                // undoes it: for example, pageIndex 2 becomes 3, and a failure brings it back to
                // 2.
                pageIndex += 1;
                getGoodsList(pageIndex, cataLogId, catalogInnerCode, false);
            }
        });
    }

    private void setOnListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<GoodsInfo>() {
            @Override
            public void onItemClick(int position, GoodsInfo goodsInfo, View view) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("eisbn", goodsInfo.getEisbn());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

    }

    /**
     * The result arrives in onRequestSuc or onRequestFail tagged TASK_ID1. isNeedDlg is passed
     * straight to addToNonUiCallEnqueue, and the refresh path passes false.
     */
    private void getCatalogList(boolean isNeedDlg) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo());
            // The request body is the JSON text passed through addEncryptParameter as the single
            // "json" parameter.
            parameter.addEncryptParameter("json", jsonObject.toString());
            sellCatalogInfoCall = NetworkService.getInstance().getAPI().getCatalogInfo("http://shop.example/books/zzfw_mobile.zaction?command=sellCatalogList", parameter.getParameter());
            addToNonUiCallEnqueue(sellCatalogInfoCall, getActivity(), isNeedDlg, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages hold a fixed 15 items and PageIndex is zero-based. Results come back tagged TASK_ID2,
     * and the refresh chain passes true for the dialog flag.
     */
    private void getGoodsList(int pageIndex, String catalogId, String CataLogInnerCode, boolean isNeeddlg) {

        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("CatalogID", catalogId);
            jsonObject.put("CatalogInnerCode", CataLogInnerCode);
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", jsonObject.toString());
            catalogGoodsListCall = NetworkService.getInstance().getAPI().getCatalogGoodsList("http://shop.example/books/zzfw_mobile.zaction?command=catalogGoodsList", parameter.getParameter());
            addToNonUiCallEnqueue(catalogGoodsListCall, getActivity(), isNeeddlg, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**********
     * 更新单个
     ********/

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuySuccessEvent event) {
        adapter.notifyItemChanged(event.getPosition(), event.getPosition());
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response rsp) {
        // Catalog response: only the first catalog is used, and its goods are fetched from page 0.
        if (taskId == BasicConfig.TASK_ID1) {
            SellCatalogInfo<String> info = (SellCatalogInfo<String>) rsp.body();
            if (info.getCatalogInfo() != null && info.getCatalogInfo().size() > 0) {
                CatalogInfo catalogInfo = info.getCatalogInfo().get(0);
                cataLogId = catalogInfo.getCatalogid();
                catalogInnerCode = catalogInfo.getCataloginnercode();
                getGoodsList(0, cataLogId, catalogInnerCode, true);
            } else {
                // With no catalogs the refresh ends without touching mData, so the previous items
                // stay on screen.
                isRefreshing = false;
                ptrRefresh.refreshComplete();
            }
        } else if (taskId == BasicConfig.TASK_ID2) {
            SellCatalogInfo<String> json = (SellCatalogInfo<String>) rsp.body();

            // The list is cleared only when the first goods page arrives, so old items stay
            // visible during the whole refresh chain.
            if (isRefreshing) {
                isRefreshing = false;
                mData.clear();
            }

            if (json.getGoodsInfo() != null) {
                mData.addAll(json.getGoodsInfo());
            }

            // A load-more response with null data or zero goods ends paging. For example, if page
            // 3 comes back empty, canLoadMore becomes false and a blank GoodsInfo is appended as a
            // trailing item, but only if the list already has entries.
            if (isLoadMore) {
                isLoadMore = false;
                if (json.getData() == null || json.getGoodsInfo().size() == 0) {            //判断已经没有更多数据
                    canLoadMore = false;
                    if (mData != null && mData.size() > 0)
                        mData.add(new GoodsInfo());
                }
            }
            adapter.notifyDataSetChanged();
            // Called for both refresh and load-more, since the same layout shows the header and
            // footer indicators.
            ptrRefresh.refreshComplete();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The toast is skipped when the message is empty or the fragment is detached.
        if (!TextUtils.isEmpty(strToShow) && getActivity() != null)
            Toast.makeText(getActivity(), strToShow, Toast.LENGTH_SHORT).show();

        // Only a failed load-more rolls back the page number. A failed catalog or first-page
        // request leaves pageIndex at 0.
        if (taskId == BasicConfig.TASK_ID2 && isLoadMore) {
            isLoadMore = false;
            pageIndex -= 1;
        }

        if (ptrRefresh != null) {
            ptrRefresh.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
