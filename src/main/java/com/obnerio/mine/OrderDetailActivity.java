/*
 * Shows one order's details. It reads an OrderInfo passed under the "OrderInfo" intent extra and
 * fills the screen from it at once, then asks the presenter for the full OrderDetail, which
 * showData draws. The status code ("01", "02", "03" or anything else) decides which of the cancel
 * and pay buttons, payment-time rows and status message are visible. Paying opens
 * SettlementPlatformActivity with request code 100, and a RESULT_OK reply reloads the detail.
 * Cancelling goes through a confirmation dialog to presenter.deleteOrder, and deleteSuccess
 * returns RESULT_OK and closes. mData is shared by all these steps, and lifecycle methods also
 * report timings to the networkbench tracing agent.
 */
package com.obnerio.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.mine.bean.OrderDetail;
import com.obnerio.mine.bean.OrderInfo;
import com.obnerio.mine.mvp.order_detail.OrderDetailContract;
import com.obnerio.mine.mvp.order_detail.OrderDetailPresenter;
import com.obnerio.shop.SettlementPlatformActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OrderDetailActivity extends BaseMvpActivity<OrderDetailPresenter> implements OrderDetailContract.View {


    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.ivRight)
    ImageView ivRight;
    @BindView(R2.id.tvRight)
    TextView tvRight;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_status)
    TextView tvStatus;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;
    @BindView(R2.id.tv_unit_count)
    TextView tvUnitCount;
    @BindView(R2.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R2.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R2.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_order_num1)
    TextView tvOrderNum1;
    @BindView(R2.id.tv_create_time1)
    TextView tvCreateTime1;
    @BindView(R2.id.tv_pay_mode1)
    TextView tvPayMode1;
    @BindView(R2.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R2.id.tv_pay_time1)
    TextView tvPayTime1;
    @BindView(R2.id.tv_pay)
    TextView tvPay;
    @BindView(R2.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R2.id.tv_status_msg)
    TextView tvStatusMsg;

    /**
     * Order summary from the launching intent. initView dereferences it without a null check, so
     * the extra must be supplied. showData later writes the server's payment type into it.
     */
    private OrderInfo mData;
    /**
     * Payment type from the latest showData. Any value other than "alipay" or "wechatpay", null
     * included, makes the pay button unclickable.
     */
    private String mPaymentType;


    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.order_detail);
        // The toolbar's right icon and text are hidden on this screen.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        // This is the same key used when mData is passed on to SettlementPlatformActivity in
        // onClick.
        mData = getIntent().getParcelableExtra("OrderInfo");
        tvName.setText(mData.getName());
        // First paint from the summary, before the full detail is loaded. "01" shows pay and
        // cancel, "02" shows the payment-time rows, and "03" shows those plus the status message.
        // Any other code clears the status text and hides all five views. Every branch sets all
        // five visibilities, so no earlier state leaks through.
        if ("01".equals(mData.getStatus())) {
            tvStatus.setText(R.string.wait_to_buy);
            tvCancelOrder.setVisibility(View.VISIBLE);
            tvPay.setVisibility(View.VISIBLE);
            tvPayTime.setVisibility(View.GONE);
            tvPayTime1.setVisibility(View.GONE);
            tvStatusMsg.setVisibility(View.GONE);
        } else if ("02".equals(mData.getStatus())) {
            tvStatus.setText(R.string.buy_success);
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime1.setVisibility(View.VISIBLE);
            tvStatusMsg.setVisibility(View.GONE);
        } else if ("03".equals(mData.getStatus())) {
            tvStatus.setText(R.string.buy_success);
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime1.setVisibility(View.VISIBLE);
            tvStatusMsg.setVisibility(View.VISIBLE);
            tvStatusMsg.setText(mData.getStatusMsg());
        } else {
            tvStatus.setText("");
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.GONE);
            tvPayTime1.setVisibility(View.GONE);
            tvStatusMsg.setVisibility(View.GONE);
        }

        // Only the original price and paid amount are known from the summary. tvPrice shows the
        // bare number here, while showData later formats it with course_price.
        tvOriginalPrice.setText(String.format(getString(R.string.course_price), String.valueOf(mData.getAmount())));
        tvPrice.setText(String.valueOf(mData.getPaiedAmount()));

        if (!StringUtils.isEmpty(mData.getCoverPath())) {
            // The glide_uri tag holds the URL last requested for ivImage. When it already equals
            // the cover path, no new load starts, so the same cover is not fetched twice.
            String uri = (String) ivImage.getTag(R.id.glide_uri);
            if (!mData.getCoverPath().equals(uri)) {
                // The default image goes in first, so the old picture does not linger while the
                // new one loads.
                ivImage.setImageResource(R.mipmap.home_bg_default);
                ivImage.setTag(R.id.glide_uri, mData.getCoverPath());
                ImageLoader.getInstance().loadImage(ivImage.getContext(), ImageConfigImpl.builder()
                        .imageView(ivImage).errorPic(R.mipmap.home_bg_default).placeholder(R.mipmap.home_bg_default)
                        .url(mData.getCoverPath()).isImageRadius(false).build());
            }
        } else {
            ivImage.setImageResource(R.mipmap.home_bg_default);
        }
        // Requests the full detail for this order id; showData redraws the screen from it.
        presenter.orderDetail(mData.getOrderID());
    }

    @Override
    public void showData(OrderDetail data) {
        tvName.setText(data.getCourseName());
        tvStatus.setText(data.getPaymentStatusName());
        // Same cover rule as initView: if the detail's cover path equals the one initView already
        // requested, the image is left as it is.
        if (!StringUtils.isEmpty(data.getCoverPath())) {
            String uri = (String) ivImage.getTag(R.id.glide_uri);
            if (!data.getCoverPath().equals(uri)) {
                ivImage.setImageResource(R.mipmap.home_bg_default);
                ivImage.setTag(R.id.glide_uri, data.getCoverPath());
                ImageLoader.getInstance().loadImage(ivImage.getContext(), ImageConfigImpl.builder()
                        .imageView(ivImage).errorPic(R.mipmap.home_bg_default).placeholder(R.mipmap.home_bg_default)
                        .url(data.getCoverPath()).isImageRadius(false).build());
            }
        } else {
            ivImage.setImageResource(R.mipmap.home_bg_default);
        }
        // Visibility follows the same status codes as initView, with one extra rule for unpaid
        // orders below.
        if ("01".equals(data.getStatus())) {
            tvCancelOrder.setVisibility(View.VISIBLE);
            tvPay.setVisibility(View.VISIBLE);
            tvPayTime.setVisibility(View.GONE);
            tvPayTime1.setVisibility(View.GONE);

            // For an unpaid order with an empty or null payment type, the ios_order notice is
            // shown instead of hiding the message.
            if (TextUtils.isEmpty(data.getPaymentType())) {
                tvStatusMsg.setVisibility(View.VISIBLE);
                tvStatusMsg.setText(R.string.ios_order);
            } else {
                tvStatusMsg.setVisibility(View.GONE);
            }
        } else if ("02".equals(data.getStatus())) {
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime1.setVisibility(View.VISIBLE);

            tvStatusMsg.setVisibility(View.GONE);
        } else if ("03".equals(data.getStatus())) {
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime1.setVisibility(View.VISIBLE);

            tvStatusMsg.setVisibility(View.VISIBLE);
            tvStatusMsg.setText(data.getStatusMsg());
        } else {
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.GONE);
            tvPayTime1.setVisibility(View.GONE);
            tvStatusMsg.setVisibility(View.GONE);
        }
        tvDesc.setText(data.getCourseDescription());
        // unit_count receives the count as a string, while study_person_num receives
        // getUserCount() directly, so that format's specifier must match the value's type.
        tvUnitCount.setText(String.format(getString(R.string.unit_count), String.valueOf(data.getUnitCount())));
        tvUserCount.setText(String.format(getString(R.string.study_person_num), data.getUserCount()));
        // All three prices use the course_price format. For example, an amount of 99 is passed as
        // the string "99".
        tvOriginalPrice.setText(String.format(getString(R.string.course_price), String.valueOf(data.getAmount())));
        tvDiscountPrice.setText(String.format(getString(R.string.course_price), String.valueOf(data.getDiscountAmount())));
        tvPrice.setText(String.format(getString(R.string.course_price), String.valueOf(data.getOrderAmount())));
        tvOrderNum1.setText(data.getOrderSn());
        tvCreateTime1.setText(data.getOrderTime());
        tvPayTime1.setText(data.getPaymentDate());

        // Copied into mData so the OrderInfo handed to SettlementPlatformActivity carries the
        // server's payment type.
        mPaymentType = data.getPaymentType();
        mData.setPaymentType(mPaymentType);
        // Only "alipay" and "wechatpay" leave the pay button clickable. Any other value marks the
        // payment mode as ios_pay, disables the button and greys it out.
        if ("alipay".equals(mPaymentType)) {
            tvPayMode1.setText(R.string.alipay);
            tvPay.setClickable(true);
        } else if ("wechatpay".equals(mPaymentType)) {
            tvPayMode1.setText(R.string.wxpay);
            tvPay.setClickable(true);
        } else {
            tvPayMode1.setText(R.string.ios_pay);
            tvPay.setClickable(false);
            tvPay.setBackground(getDrawable(R.drawable.bg_cannot_pay));
            tvPay.setTextColor(getResources().getColor(R.color.jy_gray));
        }
    }

    @Override
    public void deleteSuccess() {
        setResult(RESULT_OK);
        finish();
    }


    @OnClick({R2.id.title_back, R2.id.tv_pay, R2.id.tv_cancel_order})
    public void onClick(View view) {
        // The enter and exit calls bracket the handling so the agent can time the click.
        // trackViewOnClick then records it for analytics.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dispatches by view id. Back closes the page, pay starts the settlement screen with
        // request code 100, and cancel asks for confirmation before deleting.
        if (R.id.title_back == view.getId()) {
            finish();
        } else if (R.id.tv_pay == view.getId()) {
            //付款
            startActivityForResult(new Intent(getContext(), SettlementPlatformActivity.class).putExtra("OrderInfo", mData), 100);
        } else if (R.id.tv_cancel_order == view.getId()) {
            //取消订单
            showDeleteDialog(mData.getOrderID());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen (request code 100) reloads the detail, so
        // the new status shows. Any other result leaves the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            presenter.orderDetail(mData.getOrderID());
        }
    }

    /**
     * The open confirmation dialog, or null. The dismiss listener clears it, so a non-null value
     * means a dialog that has been created and not yet dismissed.
     */
    private Dialog inputKeywordDialog;

    /**
     * Builds and shows a fresh confirm dialog on each call. Confirm dismisses it and asks the
     * presenter to delete orderID, while the cancel area only dismisses. Any exception while
     * building is printed and no dialog is shown.
     */
    private void showDeleteDialog(int orderID) {
        try {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_delete_order_item, null);

            final View cancelView = itemView.findViewById(R.id.view_cancel_click);
            TextView tvConfirmView = itemView.findViewById(R.id.tv_confirm);

            // The listeners read the field when clicked, so they see the dialog assigned further
            // down even though they are created first.
            tvConfirmView.setOnClickListener((v) -> {
                // The dismiss runs before the delete request. The listener then nulls the field,
                // but orderID is captured, so the request is unaffected.
                inputKeywordDialog.dismiss();
                presenter.deleteOrder(orderID);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            cancelView.setOnClickListener((v) -> {

                try {
                    // The null check is needed because the dismiss listener clears the field.
                    if (inputKeywordDialog != null) {
                        inputKeywordDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            inputKeywordDialog = new Dialog(this, R.style.myDialogThemeWithInput1);
            inputKeywordDialog.setCanceledOnTouchOutside(true);
            inputKeywordDialog.setCancelable(true);

            inputKeywordDialog.setContentView(itemView);
            inputKeywordDialog.setOnDismissListener((dialog) -> {
                inputKeywordDialog = null;
            });

            Window window = inputKeywordDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);


            // The dialog is sized to the stored screen width, and its height wraps the content.
            lp.width = DeviceUtil.SCREEN_WIDTH;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            inputKeywordDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so it does not outlive the activity's window.
        if (inputKeywordDialog != null && inputKeywordDialog.isShowing()) {
            inputKeywordDialog.dismiss();
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call between agent begin and end calls, so that
        // step's duration is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        // Tells the agent's state monitor this activity started; onStop reports the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
