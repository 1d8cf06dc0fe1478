/*
 * Shows the user's orders as a paged, pull-to-refresh list, with pay, cancel and detail actions on
 * each row. The pay and detail screens are started with request code 100, and a RESULT_OK from
 * either reloads the list. A list reload also follows a successful delete and a "PayCourseSuccess"
 * event. Paging keeps the same refresh and load-more flags as the message list, but the end of the
 * list comes from comparing the loaded count with the server's total.
 */
package com.obnerio.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.mine.adapter.MyOderAdapter;
import com.obnerio.mine.bean.OrderInfo;
import com.obnerio.mine.mvp.courseOrder.CourseOrderContract;
import com.obnerio.mine.mvp.courseOrder.CourseOrderPresenter;
import com.obnerio.shop.SettlementPlatformActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class CourseOrderFragment extends BaseMvpFragment<CourseOrderPresenter> implements CourseOrderContract.View {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_tip)
    TextView emptyTip;
    /**
     * This holds the delete confirmation dialog while it is open. Its dismiss listener sets it
     * back to null, and onDestroy closes it if it is still showing.
     */
    private Dialog inputKeywordDialog;
    private MyOderAdapter adapter;
    /**
     * Zero-based page index. It is reset when a refreshed page arrives, raised on load more, and
     * lowered if that load fails.
     */
    private int currentPageIndex = 0;
    private List<OrderInfo> mData = new ArrayList<>();
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected CourseOrderPresenter createPresenter() {
        return new CourseOrderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_order_layout;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Change animations are turned off on the next line, as in the message list.
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MyOderAdapter();
        adapter.setData(mData);
        adapter.setOnItemClickListener(new OnItemClickListener<OrderInfo>() {
            // The clicked child view picks the action. Pay and detail share request code 100,
            // which onActivityResult watches.
            @Override
            public void onItemClick(int position, OrderInfo bean, View view) {
                if (view.getId() == R.id.tv_pay) {
                    startActivityForResult(new Intent(getContext(), SettlementPlatformActivity.class).putExtra("OrderInfo", bean), 100);
                } else if (view.getId() == R.id.tv_cancel_order) {
                    showDeleteDialog(bean.getOrderID());
                } else if (view.getId() == R.id.cl) {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("OrderInfo", bean), 100);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // Page 0 is requested here, but the index and list are reset only in showData once data
        // arrives.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            isRefreshing = true;
            presenter.getData(0);
        });


        // The index is raised before the request, and getDataError undoes this if the load fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            currentPageIndex++;
            presenter.getData(currentPageIndex);
        });

        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled payment or detail screen does not reload the
        // list.
        if (100 == requestCode && -1 == resultCode) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * arrays must be non-null for addAll. Load more is set first from emptiness, then decided
     * again from total further down.
     */
    @Override
    public void showData(List<OrderInfo> arrays, String total) {
        if (isRefreshing) {
            isRefreshing = false;
            currentPageIndex = 0;
            mData.clear();
        }
        mData.addAll(arrays);
        adapter.notifyDataSetChanged();

        if (mData == null || mData.size() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            emptyTip.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }

        if (isLoadMore) {
            isLoadMore = false;
        }

        // An empty total counts as "0", so any loaded row turns load more off. For example, with a
        // total of "23", 20 rows keep it on and 23 rows turn it off. A total that is not a number
        // makes parseInt throw NumberFormatException.
        if (StringUtils.isEmpty(total)) {
            total = "0";
        }
        if (mData != null && mData.size() >= Integer.parseInt(total)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void deleteSuccess() {
        // The list reloads from page 0 so the deleted order disappears.
        refreshLayout.autoRefresh();
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        isRefreshing = false;
        if (isLoadMore) {
            if (currentPageIndex > 0) {
                currentPageIndex--;
            }
            isLoadMore = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inputKeywordDialog != null && inputKeywordDialog.isShowing()) {
            inputKeywordDialog.dismiss();
        }
    }


    /**
     * Builds a new dialog each time. Confirm closes it and calls deleteOrder, and a successful
     * delete comes back through deleteSuccess. Any exception while building or showing the dialog
     * is printed and the list is left unchanged.
     */
    private void showDeleteDialog(int orderId) {
        try {
            View mDialogMsg = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_order_item, null);
            View ivCancel = mDialogMsg.findViewById(R.id.view_cancel_click);
            TextView tvConfirm = (TextView) mDialogMsg.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(v -> {
                inputKeywordDialog.dismiss();
                presenter.deleteOrder(orderId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ivCancel.setOnClickListener(v -> {
                try {
                    if (inputKeywordDialog != null) {
                        inputKeywordDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            inputKeywordDialog = new Dialog(getContext(), R.style.myDialogThemeWithInput1);
            inputKeywordDialog.setCanceledOnTouchOutside(true);
            inputKeywordDialog.setCancelable(true);
            inputKeywordDialog.setContentView(mDialogMsg);
            // Nulling the field on dismiss is why the cancel handler and onDestroy check it for
            // null.
            inputKeywordDialog.setOnDismissListener(dialog -> inputKeywordDialog = null);
            Window dialogWindow = inputKeywordDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is centred, as wide as DeviceUtil.SCREEN_WIDTH, and as tall as its
            // content.
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DeviceUtil.SCREEN_WIDTH;//宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            inputKeywordDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // After a successful course payment elsewhere, the order list reloads. The null check
        // covers an event that arrives after the views are unbound.
        if ("PayCourseSuccess".equals(event.getAction())) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

}
