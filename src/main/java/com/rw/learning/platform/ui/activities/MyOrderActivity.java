/*
 * Shows the logged-in user's orders as a paged list with pull-to-refresh and load-more, and lets
 * the user delete an order or pay again for one. Each action builds a JSON body with the user name
 * and device info, passes it through BaseParameter.addEncryptParameter and enqueues a Retrofit
 * call with this activity as the listener. Calls are tagged TASK_ID1 for the list, TASK_ID2 for
 * deletion and TASK_ID3 for continued payment, and onRequestSuc and onRequestFail dispatch on that
 * tag. The flags isRefreshing, isLoadMore and canLoadMore, together with currentPageIndex, are
 * shared between the pull handler and the callbacks, and they decide whether a returned page
 * replaces or extends mData.
 */
package com.rw.learning.platform.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.MyOderAdapter;
import com.rw.learning.platform.model.AlipayOrder;
import com.rw.learning.platform.model.OrderInfo;
import com.rw.learning.utils.AliPayUtils;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivityNotFitSystemBg implements NetRequestListener {

    private ImageView back;
    private TextView titleName;
    private TextView emptyTip;
    private RecyclerView iRecyclerView;
    private MyOderAdapter adapter;
    private PtrClassicFrameLayout ptrRefresh;
    /**
     * Zero-based page asked for next. It is reset to 0 on refresh and after a delete, incremented
     * on load-more, and stepped back when that load-more fails.
     */
    private int currentPageIndex = 0;
    private int pageCount = 15;
    /**
     * Backing list for the adapter. The same instance is kept and mutated, so the adapter holds
     * the accumulated pages and row positions index straight into it.
     */
    private ArrayList<OrderInfo> mData = new ArrayList<>();
    /**
     * Set when a pull-to-refresh starts. The next list success clears mData before adding the
     * page, then resets this flag.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a load-more starts, so the next list result can check whether that page came back
     * empty.
     */
    private boolean isLoadMore = false;
    /**
     * Turned off when a load-more page is empty. Both the scroll listener and checkCanDoLoadMore
     * test it, so it stops both ways of paging.
     */
    private boolean canLoadMore = true;
    private Call<BaseResult<ArrayList<OrderInfo>>> orderListCall;
    /**
     * Delete confirmation dialog, created anew on each delete tap.
     */
    private Dialog adddeleteDialog;
    private ImageView hideDialogIv;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private Call<BaseResult<String>> deleteResultCall;
    private Call<AlipayOrder<String>> continuePaycall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_order);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        iRecyclerView = (RecyclerView) findViewById(R.id.iRecyclerView);
        ptrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOderAdapter(this);
        // The adapter reports only a row position, which is turned into an order id through mData.
        // This relies on the adapter showing mData in the same order.
        adapter.setDeleteListener(new OnDeleteOrderListener() {
            @Override
            public void deleteOrder(int position) {
                String orderNumber = mData.get(position).getOrderid();
                goActive(orderNumber);
            }
        });
        adapter.setContinueToBuListener(new onContinueToBuListener() {
            @Override
            public void goBuy(int position) {
                OrderInfo order = mData.get(position);
                continueBuy(order);
            }
        });
        iRecyclerView.setAdapter(adapter);
        // Scrolling near the end starts a load-more through the frame layout, but only while
        // paging is allowed and no refresh is pending, so this path cannot start a load-more
        // during a refresh.
        RecyclerViewUtil.addRecyclerViewLoadMore(iRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    if (!isRefreshing) {
                        ptrRefresh.autoLoadMore();
                    }

                }
            }
        });
        ptrRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts from page 0 and re-enables paging, since a fresh list may hold more
                // rows than the previous one.
                isRefreshing = true;
                canLoadMore = true;
                currentPageIndex = 0;
                getOrderData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the RecyclerView instead of the frame's content view, so the pull-down
                // check depends on whether the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, iRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more needs both the list to be at its bottom and canLoadMore to be set.
                return super.checkCanDoLoadMore(frame, iRecyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // Example: after page 0 has loaded, the next load-more sends PageIndex 1 with
                // PageSize 15.
                currentPageIndex = currentPageIndex + 1;
                getOrderData(false);
            }
        });
        // Posting defers the auto refresh to a later pass of the main message queue, after
        // findView returns. The first page is loaded only through this refresh and its
        // onRefreshBegin.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrRefresh.autoRefresh();
            }
        }, 0);

    }

    //点击删除的时候弹出吧dialog
    private void goActive(final String orderId) {
        // show() on the builder creates and displays the dialog, and setContentView then replaces
        // its whole content with the custom layout.
        adddeleteDialog = new AlertDialog.Builder(this).show();
        View dialogView = getLayoutInflater().inflate(R.layout.layout_delete_order_pop, null);
        hideDialogIv = (ImageView) dialogView.findViewById(R.id.iv_sign_out);
        confirmBtn = (TextView) dialogView.findViewById(R.id.tv_confirm);
        cancelBtn = (TextView) dialogView.findViewById(R.id.tv_cancel);
        adddeleteDialog.setContentView(dialogView);
        // A ColorDrawable built with no argument has color 0, so the window background is
        // transparent and only the custom layout shows.
        adddeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        adddeleteDialog.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adddeleteDialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before sending the delete. The list reloads only if the server then
                // reports success.
                adddeleteDialog.dismiss();
                deleteItem(orderId);
            }
        });
        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adddeleteDialog.dismiss();
            }
        });
    }

    //继续支付
    private void continueBuy(OrderInfo order) {
        // Asks the server to re-issue payment data for an existing order. The reply comes back as
        // TASK_ID3 and is handed to the Alipay UI, with the loading flag set to true while the
        // call runs.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("PaymentType", "Alipay");
            json.put("OrderId", order.getOrderid());
            json.put("OrderNo", order.getOrderno());
            json.put("Amount", order.getOrderamount());
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            // The whole JSON body travels as one encrypted parameter under the key json, not as
            // separate fields.
            parameter.addEncryptParameter("json", json.toString());
            continuePaycall = NetworkService.getInstance().getAPI().getZhiFu(
                    "http://api.books.example/books/zzfw_mobile.zaction?command=continuePayOrder",
                    parameter.getParameter());
            addToNonUiCallEnqueue(continuePaycall, this, true, this, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除item
    private void deleteItem(final String orderId) {
        // Sends a delete for one order id. The reply comes back as TASK_ID2 and triggers a reload
        // from page 0 only on success.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("OrderIDs", orderId);
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", json.toString());
            deleteResultCall = NetworkService.getInstance().getAPI().deleteOrders(
                    "http://api.books.example/books/zzfw_mobile.zaction?command=delOrder",
                    parameter.getParameter());
            addToNonUiCallEnqueue(deleteResultCall, this, true, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        titleName.setText("我的订单");

    }

    /**
     * Requests page currentPageIndex of size pageCount. Callers must set the page index and the
     * refresh or load-more flag first, because onRequestSuc reads them to decide how to merge the
     * result.
     */
    private void getOrderData(boolean isHaveLoading) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("PageIndex", currentPageIndex);
            json.put("PageSize", pageCount);
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", json.toString());
            orderListCall = NetworkService.getInstance().getAPI().getOrdersList(
                    "http://api.books.example/books/zzfw_mobile.zaction?command=userOrder",
                    parameter.getParameter());
            addToNonUiCallEnqueue(orderListCall, this, isHaveLoading, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            BaseResult<ArrayList<OrderInfo>> data = (BaseResult<ArrayList<OrderInfo>>) response.body();
            // On a refresh, mData is emptied before the page is appended. Otherwise the page
            // extends the current list, which is how load-more accumulates.
            if (isRefreshing) {
                isRefreshing = false;
                mData.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;
                // Only a missing or empty page ends paging. A short but non-empty page does not.
                // Example: with 20 orders, pages 0 and 1 return 15 and 5 rows, and the next
                // load-more returns 0 rows and sets canLoadMore to false.
                if (data.getData() == null || data.getData().size() == 0) {
                    canLoadMore = false;
                }
            }
            if (data.getData() != null) {
                mData.addAll(data.getData());
            }
            adapter.setData(mData);
            adapter.notifyDataSetChanged();
            // The empty tip replaces the list whenever no orders have accumulated, including after
            // a refresh that returns nothing.
            if (mData == null || mData.size() == 0) {
                iRecyclerView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                iRecyclerView.setVisibility(View.VISIBLE);
                emptyTip.setVisibility(View.GONE);
            }
            // Closes the pull header or footer, whichever started this request.
            ptrRefresh.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<String> deleteResult = (BaseResult<String>) response.body();
            // After a successful delete the list is rebuilt from page 0. mData is cleared here
            // because isRefreshing is false, so the list branch will not clear it. Any other
            // result value leaves the list as it is and shows nothing.
            if (deleteResult.getResult() == 1) {
                currentPageIndex = 0;
                canLoadMore = true;
                mData.clear();
                getOrderData(false);
                Utils2_1.showToastInMainThread(MyOrderActivity.this, getString(R.string.delete_finished));
            }
        } else if (taskId == BasicConfig.TASK_ID3) {
            AlipayOrder<String> alipayOrder = (AlipayOrder<String>) response.body();
            // The reply's payment fields are copied into the JSON keys passed to
            // AliPayUtils.startAliPayUi. The private key goes in a separate info object.
            JSONObject orderJson = new JSONObject();
            try {
                orderJson.put("partner", alipayOrder.getPartner());
                orderJson.put("out_trade_no", alipayOrder.getOut_trade_no());
                orderJson.put("subject", alipayOrder.getSubject());
                orderJson.put("price", alipayOrder.getTotal_fee());
                orderJson.put("notify_url", alipayOrder.getNotify_url());
                orderJson.put("seller_email", alipayOrder.getSeller_id());
                JSONObject infoJson = new JSONObject();
                infoJson.put("alipay_key", alipayOrder.getPrivatekey());
                AliPayUtils.startAliPayUi(orderJson, infoJson, MyOrderActivity.this, new AliPayUtils.PaySuccessListener() {
                    @Override
                    public void paySuccess() {  //支付成功回调
                        // Success only shows a toast. The order list is not reloaded.
                        Toast.makeText(MyOrderActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void payFailure(String message) {
                        // Empty or null failure messages are not shown.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(MyOrderActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Only list failures need their state repaired. A failed load-more steps the page index
        // back so the same page is asked for next time, and the header or footer is closed. Delete
        // and payment failures are not handled here.
        if (taskId == BasicConfig.TASK_ID1) {
            if (isLoadMore) {
                isLoadMore = false;
                currentPageIndex = currentPageIndex - 1;
            }
            isRefreshing = false;
            ptrRefresh.refreshComplete();
            Utils2_1.showToastInMainThread(this, "网络异常");
        }
    }

    /**
     * Implemented in findView, where a row's delete tap opens the confirmation dialog.
     */
    public interface OnDeleteOrderListener {
        void deleteOrder(int position);
    }

    /**
     * Implemented in findView, where a row's pay tap starts continueBuy for that order.
     */
    public interface onContinueToBuListener {
        void goBuy(int position);
    }
}
