/*
 * Shows the user's book orders in a paged pull-to-refresh list and lets them delete an order or go
 * on to pay for one. The refresh and load-more listeners ask the presenter for a page, then set
 * `isRefreshing` or `isLoadMore`. The presenter answers through `showData` or `getDataError`, and
 * those methods read the flags to decide whether to replace or append rows and whether to roll
 * back the page index. A new refresh is started after a delete succeeds, after the settlement
 * screen returns `RESULT_OK` for request 100, and after a successful `PayEvent`.
 */
package com.obnerio.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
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

import com.common.pay.PayEvent;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.main.adapter.BookOderAdapter;
import com.obnerio.main.bean.BookOrderInfo;
import com.obnerio.main.mvp.bookOrder.OrderContract;
import com.obnerio.main.mvp.bookOrder.OrderPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookOrderFragment extends BaseMvpFragment<OrderPresenter> implements OrderContract.View {

  /**
   * Set by `BookOrderFragment_ViewBinding` and cleared to null by its `unbind`, so code that can
   * run after the view is gone must null-check them.
   */
  @BindView(R2.id.recyclerView) RecyclerView recyclerView;
  @BindView(R2.id.refreshLayout) SmartRefreshLayout refreshLayout;
  @BindView(R2.id.empty_tip) TextView emptyTip;

  private BookOderAdapter adapter;
  /**
   * Zero-based index of the last page asked for; a refresh always starts again at page 0.
   */
  private int currentPageIndex = 0;
  /**
   * Backing rows for the list: the adapter receives this list in `initView`, and `showData` clears
   * or appends to it in place before notifying the adapter.
   */
  private ArrayList<BookOrderInfo> mData = new ArrayList<>();

  /**
   * Each flag is set by a refresh-layout listener just before the request and cleared in
   * `showData` or `getDataError`, so together they say which kind of request a response belongs
   * to.
   */
  private boolean isRefreshing = false;
  private boolean isLoadMore = false;

  @Override protected OrderPresenter createPresenter() {
    return new OrderPresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_course_order_layout;
  }

  @Override protected void initView() {
    // Load-more starts off and is switched on only by `showData`, once there are rows and fewer of
    // them than the server total.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
    // The list content is disabled while a request is pending, so rows can't be tapped while
    // `mData` is about to be cleared or extended.
    refreshLayout.setDisableContentWhenRefresh(true);
    refreshLayout.setDisableContentWhenLoading(true);
    refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
    refreshLayout.setEnableScrollContentWhenRefreshed(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    adapter = new BookOderAdapter();
    adapter.setOrderInfoList(mData);

    // `position` indexes `mData`, so the row's order id goes to the confirm dialog.
    adapter.setDeleteOrderListener((position) -> {
      showDialog(mData.get(position).getOrderid());
    });

    adapter.setContinueToBuListener((position -> {
      BookOrderInfo mBookOrderInfo = mData.get(position);
      // Request code 100 is the one `onActivityResult` checks before refreshing.
      startActivityForResult(new Intent(getContext(), BookSettlementActivity.class)
          .putExtra("BookOrderInfo", mBookOrderInfo), 100);
    }));

    recyclerView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page index is not reset here; `showData` resets it to 0 only once the refresh
        // succeeds.
        isRefreshing = true;
        presenter.getData(0);
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page index is raised before the request, so `getDataError` has to lower it again if
        // the request fails.
        currentPageIndex += 1;//加载更多时页码递增
        presenter.getData(currentPageIndex);
      }
    });

    // Starts the first load as soon as the view is set up.
    refreshLayout.autoRefresh();
  }

  @Override public void showData(ArrayList<BookOrderInfo> list, String fTotalNum) {
    // A refresh response replaces the rows, while a load-more response is only appended below the
    // existing ones.
    if (isRefreshing) {
      isRefreshing = false;
      currentPageIndex = 0;
      mData.clear();
    }
    mData.addAll(list);
    adapter.notifyDataSetChanged();

    // An empty result after a refresh shows the empty tip and turns load-more off.
    if (mData != null && mData.size() != 0) {
      emptyTip.setVisibility(View.GONE);
      refreshLayout.setEnableLoadMore(true);
    } else {
      emptyTip.setVisibility(View.VISIBLE);
      refreshLayout.setEnableLoadMore(false);
    }
    if (isLoadMore) {
      isLoadMore = false;
    }
    // A missing total counts as 0, so load-more ends up off. A non-numeric total would make
    // `Integer.parseInt` throw.
    if (StringUtils.isEmpty(fTotalNum)) {
      fTotalNum = "0";
    }

    // This check overrides the choice made above. Example: 20 rows with total "45" keeps load-more
    // on, while 20 rows with total "20" (or an empty list with total "0") turns it off.
    if (mData != null && mData.size() >= Integer.parseInt(fTotalNum)) {
      //只有当前条目数小于总记录数RecyclerView才能滑动
      refreshLayout.setEnableLoadMore(false);
    } else {
      refreshLayout.setEnableLoadMore(true);
    }
  }

  @Override public void deleteSuccess() {
    refreshLayout.autoRefresh();
  }

  /**
   * The presenter calls this after any response, so both the refresh spinner and the load-more
   * spinner are stopped. The null check covers a response that arrives after `unbind`.
   */
  @Override public void finishRefresh() {
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }

  /**
   * A failed refresh keeps the old rows, because `isRefreshing` is cleared without touching
   * `mData`. A failed load-more steps the index back, so if page 2 fails the index returns to 1
   * and the next load-more asks for page 2 again.
   */
  @Override public void getDataError() {
    isRefreshing = false;
    if (isLoadMore) {
      if (currentPageIndex > 0) { //如果不是第0页就回退中间页码
        currentPageIndex = currentPageIndex - 1;
      }
      isLoadMore = false;
    }
  }

  /**
   * The delete dialog is dismissed here so it does not outlive the fragment.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (inputKeywordDialog != null && inputKeywordDialog.isShowing()) {
      inputKeywordDialog.dismiss();
    }
  }

  /**
   * 删除订单
   */
  private Dialog inputKeywordDialog;

  /**
   * Builds a new centred confirm dialog on each call. Confirm dismisses the dialog and asks the
   * presenter to delete `orderId`, and a later `deleteSuccess` refreshes the list. Cancel only
   * dismisses. Any exception while building the dialog is printed, and no dialog is shown.
   */
  private void showDialog(final String orderId) {
    try {
      View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_order_item, null);
      View mCanelView = dialogView.findViewById(R.id.view_cancel_click);
      TextView mAddView = dialogView.findViewById(R.id.tv_confirm);
      mAddView.setOnClickListener(v -> {
        // Dismissing first also fires the dismiss listener, which nulls the dialog field before
        // the delete request goes out.
        inputKeywordDialog.dismiss();
        presenter.deleteOrder(orderId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
      mCanelView.setOnClickListener(v -> {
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
      inputKeywordDialog.setContentView(dialogView);
      // Clearing the field on dismiss lets `onDestroy` and the cancel handler skip a dialog that
      // is already gone.
      inputKeywordDialog.setOnDismissListener(dialog -> inputKeywordDialog = null);
      Window dialogWindow = inputKeywordDialog.getWindow();
      WindowManager.LayoutParams params = dialogWindow.getAttributes();
      dialogWindow.setGravity(Gravity.CENTER);
      params.width = DeviceUtil.SCREEN_WIDTH;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      inputKeywordDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a finished payment refreshes the list, which the settlement screen signals with
    // `RESULT_OK`; backing out of it leaves the list as it is.
    if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
      if (refreshLayout != null) {
        refreshLayout.autoRefresh();
      }
    }
  }

  /**
   * Any successful payment event refreshes the list, even one that did not come from this screen's
   * request. EventBus delivers it on the main thread, where the view can be touched.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBus(PayEvent result) {
    if (result.isPaySuccess()) {
      refreshLayout.autoRefresh();
    }
  }

  @Override
  protected boolean regEvent() {
    return true;
  }
}
