/*
 * Checkout screen for buying a course, working in one of two modes chosen from the launching
 * intent. With an OrderInfo extra it resumes an existing order: it locks the payment rows and asks
 * the presenter for the order details, which come back through showData. Otherwise it reads the
 * cached goods under "shopDetailData", fills the course card itself and lets the user pick a
 * payment method. The buy button then either pays the existing order or asks the presenter to
 * create a new one. A main-thread PayEvent logs the outcome and, on success, broadcasts
 * PayCourseSuccess after a delay and closes with RESULT_OK.
 */
package com.obnerio.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.intent.DialogIntentIrenwei;
import com.common.pay.PayEvent;
import com.common.sensors.AddValueSensorsDataEvent;
import com.common.umeng.UmengEventUtil;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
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
import com.obnerio.shop.model.ShopDetail;
import com.obnerio.shop.mvp.settlement.SettlementContract;
import com.obnerio.shop.mvp.settlement.SettlementPresenter;
import com.obnerio.shop.utils.CacheGoodsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买平台
 */

public class SettlementPlatformActivity extends BaseMvpActivity<SettlementPresenter> implements SettlementContract.View {

    public NBSTraceUnit _nbs_trace;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;
    @BindView(R2.id.tv_unit_count)
    TextView tvUnitCount;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R2.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R2.id.cb_wxpay)
    CheckBox cbWxpay;
    @BindView(R2.id.tv_price1)
    TextView tvPrice1;
    @BindView(R2.id.alipay)
    View alipay;
    @BindView(R2.id.wxpay)
    View wxpay;
    @BindView(R2.id.group_alipay)
    Group groupAlipay;
    @BindView(R2.id.group_wxpay)
    Group groupWxpay;
    /**
     * Set only in the new-order mode and stays null when resuming; the new-order buy branch reads
     * its goods ID.
     */
    private ShopDetail shopDetail;
    /**
     * Read from the intent in both modes and used only as the payload of the PayCourseSuccess
     * event.
     */
    private String innerCode;
    /**
     * True when an OrderInfo extra was given; it selects the pay-existing-order branch in onClick.
     */
    private boolean mContinueBuy = false;
    /**
     * Comes from the resumed order, or from addUmengEvent after the presenter generates an order,
     * and is logged with the payment-success event.
     */
    private String orderId;
    /**
     * Set when buy is tapped and read back into the payment-success log map.
     */
    private String paymentType;
    private OrderInfo mOrderInfo;
    @BindView(R2.id.background)
    View background;
    private DialogIntentIrenwei dialogIntentIrenwei;
    /**
     * Holds the pending delayed finish after a successful payment so that onDestroy can cancel it.
     */
    private Disposable payDelayDisposable;
    /**
     * Browser fallback used when the other app can't be started from the dialog; it is also sent
     * with every dialog analytics call.
     */
    private String jumpUrl = "http://shop.example/shop_h5/mine/download/";

    @Override
    protected SettlementPresenter createPresenter() {
        return new SettlementPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_platform;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        initImmersionDarkFontBar(false);
        ivBack.setColorFilter(Color.WHITE);
        tvTitle.setText(getResources().getString(R.string.settlement_platform));
        // The presence of the OrderInfo extra decides the mode.
        mOrderInfo = getIntent().getParcelableExtra("OrderInfo");
        innerCode = getIntent().getStringExtra("innerCode");
        if (mOrderInfo != null) {
            orderId = String.valueOf(mOrderInfo.getOrderID());
            mContinueBuy = true;
            // In resume mode the order already fixes the payment method, so the rows stop taking
            // clicks, and showData later decides which group is visible.
            alipay.setClickable(false);
            wxpay.setClickable(false);
            presenter.orderDetail(mOrderInfo.getOrderID());
        } else {
            shopDetail = CacheGoodsUtils.getShopDetail("shopDetailData");
            // With no cached goods there is nothing to buy, so the screen closes before any view
            // is filled.
            if (shopDetail == null) {
                finish();
                return;
            }
            tvName.setText(shopDetail.getCourseName());
            tvDesc.setText(Html.fromHtml(shopDetail.getCourseDescription()));
            tvUnitCount.setText(String.format(tvUnitCount.getContext().getString(R.string.unit_count), String.valueOf(shopDetail.getAllCount())));
            // A course that is already bought shows the enter-study label in place of the price.
            if ("Y".equals(shopDetail.getHasbuy())) {
                //已经购买了
                tvPrice.setText(tvPrice.getContext().getString(R.string.enter_study));
            } else {
                tvPrice.setText(String.format(tvPrice.getContext().getString(R.string.course_price), shopDetail.getPrice()));
            }

            tvPrice1.setText(shopDetail.getPrice());
            tvUserCount.setText(String.format(tvUserCount.getContext().getString(R.string.study_person_num), shopDetail.getUsercount()));
            if (TextUtils.isEmpty(shopDetail.getCoverPath())) {
                ivImage.setImageResource(R.mipmap.course_bg_default_new);
            } else {
                // The image view's tag keeps the last cover URL loaded into it, so an unchanged
                // URL is not loaded a second time.
                String tag = (String) ivImage.getTag(R.id.glide_uri);
                if (!shopDetail.getCoverPath().equals(tag)) {
                    ivImage.setTag(R.id.glide_uri, shopDetail.getCoverPath());
                    ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
                            .imageView(ivImage).url(shopDetail.getCoverPath())
                            .isImageRadius(false)
                            .placeholder(R.mipmap.course_bg_default_new)
                            .errorPic(R.mipmap.course_bg_default_new).build());
                }
            }
            // Both payment rows are offered for a new order.
            groupAlipay.setVisibility(View.VISIBLE);
            groupWxpay.setVisibility(View.VISIBLE);
        }
        // Missing preference keys default to an empty string, so the dialog appears only when
        // popupWindow is exactly "Y", and its close button only when closeButton is "Y".
        SharedPreferences sharedPreferences = getSharedPreferences("intent", MODE_PRIVATE);
        String popupWindow = sharedPreferences.getString("popupWindow", "");
        String closeButton = sharedPreferences.getString("closeButton", "");
        if (popupWindow.equals("Y")) {
            // The dialog is built once per activity and reused on later calls.
            if (dialogIntentIrenwei == null) {
                dialogIntentIrenwei = new DialogIntentIrenwei(this, new DialogIntentIrenwei.MyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int id = v.getId();
                        if (id == R.id.btn_intent) {
                            // First tries to launch the other app's splash screen directly by
                            // component. If that app can't be started, startActivity throws and
                            // the catch opens jumpUrl in a browser instead.
                            ComponentName component = new ComponentName("com.obnerio.irenwei", "cn.pmph.splash.SplashActivity");
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(component);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);  //系统为我们提供好的常量
                                intent.setData(Uri.parse(jumpUrl));
                                // The browser chooser opens only if some activity can handle the
                                // URL; otherwise a toast tells the user.
                                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                    intent.resolveActivity(mContext.getPackageManager());
                                    mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                } else {
                                    Toast.makeText(mContext, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();

                                }
                            }
                            AddValueSensorsDataEvent.clickPopup("点击购买","点击广告", jumpUrl,"增值服务APP-Android");
                        } else if (id == R.id.btn_close) {
                            AddValueSensorsDataEvent.clickPopup("点击购买","点击关闭", jumpUrl,"增值服务APP-Android");
                            dialogIntentIrenwei.dismiss();
                            // Closing the dialog resets the dimmed background that was set when
                            // the dialog was shown.
                            background.setBackgroundResource(R.color.black00);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (closeButton.equals("Y")) {
                    dialogIntentIrenwei.setBtn_close();
                }
            }
            AddValueSensorsDataEvent.popupCount(jumpUrl,"点击购买");
            dialogIntentIrenwei.show();
            // Dims the screen behind the dialog; the close-button path undoes this.
            background.setBackgroundResource(R.color.black99);
        }
    }

    @Override
    public void addUmengEvent(String payType, String orderId) {
        // Stores the order ID reported by the presenter so that the later payment-success log
        // carries it.
        this.orderId = orderId;
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        map.put("payType", payType);
        UmengEventUtil.addEvent(this, "com.jxzs.order", map);
    }

    @Override
    public void showData(OrderDetail data) {
        // Copies the payment type onto mOrderInfo because the continue-buy branch of onClick reads
        // it from there; a buy tap before this runs uses whatever type the extra carried.
        mOrderInfo.setPaymentType(data.getPaymentType());
        tvName.setText(data.getCourseName());
        tvDesc.setText(Html.fromHtml(data.getCourseDescription()));
        // Counts and amounts of zero or below show as "0": for example, a unit count of -1
        // displays 0, while 12 displays 12.
        tvUnitCount.setText(String.format(tvUnitCount.getContext().getString(R.string.unit_count), data.getUnitCount() > 0 ? String.valueOf(data.getUnitCount()) : "0"));
        tvPrice1.setText(data.getOrderAmount() > 0 ? String.valueOf(data.getOrderAmount()) : "0");


        tvPrice.setText(String.format(tvPrice.getContext().getString(R.string.course_price), data.getOrderAmount() > 0 ? String.valueOf(data.getOrderAmount()) : "0"));

        tvUserCount.setText(String.format(tvUserCount.getContext().getString(R.string.study_person_num), data.getUserCount()));
        String paymentType = data.getPaymentType();
        // Only the order's own method is shown: "alipay" or "wechatpay" makes one group visible
        // and hides the other. Any other value leaves both groups and checkboxes as they were.
        if ("alipay".equals(paymentType)) {
            cbAlipay.setChecked(true);
            groupAlipay.setVisibility(View.VISIBLE);
            groupWxpay.setVisibility(View.GONE);
        } else if ("wechatpay".equals(paymentType)) {
            cbAlipay.setChecked(false);
            cbWxpay.setChecked(true);
            groupAlipay.setVisibility(View.GONE);
            groupWxpay.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(data.getCoverPath())) {
            ivImage.setImageResource(R.mipmap.course_bg_default_new);
        } else {
            String tag = (String) ivImage.getTag(R.id.glide_uri);
            if (!data.getCoverPath().equals(tag)) {
                ivImage.setTag(R.id.glide_uri, data.getCoverPath());
                ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
                        .imageView(ivImage).url(data.getCoverPath())
                        .isImageRadius(false)
                        .placeholder(R.mipmap.course_bg_default_new)
                        .errorPic(R.mipmap.course_bg_default_new).build());
            }
        }
    }

    /**
     * One handler serves all four bound views and tells them apart by id; a tap on a payment row
     * leaves exactly one of the two checkboxes checked.
     */
    @OnClick({R2.id.iv_back, R2.id.alipay, R2.id.wxpay, R2.id.bg_buy})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (R.id.iv_back == v.getId()) {
            finish();
        } else if (R.id.alipay == v.getId()) {
            cbAlipay.setChecked(true);
            cbWxpay.setChecked(false);

        } else if (R.id.wxpay == v.getId()) {
            cbAlipay.setChecked(false);
            cbWxpay.setChecked(true);

        } else if (R.id.bg_buy == v.getId()) {

            // When resuming, the existing order is paid with its own method, and paymentType is
            // remembered for the success log.
            if (mContinueBuy) {//直接支付
                //支付
                paymentType = mOrderInfo.getPaymentType();
                presenter.androidPay(mOrderInfo.getPaymentType(), mOrderInfo.getOrderID(), true);
            } else {
                // The alipay box is tested first, so it wins if both are checked; with neither
                // checked, the user is asked to choose and no order is requested.
                if (cbAlipay.isChecked()) {
                    //支付宝支付
                    paymentType = "alipay";
                    presenter.androidGenerateOrder(shopDetail.getGoodsID(), "alipay");
                } else if (cbWxpay.isChecked()) {
                    //微信支付
                    paymentType = "wechatpay";
                    presenter.androidGenerateOrder(shopDetail.getGoodsID(), "wechatpay");
                } else {
                    showToast(R.string.please_select_pay_mode);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Priority 100 delivers PayEvent here ahead of lower-priority main-thread subscribers.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {
        if (event.isPaySuccess()) {
            if (!StringUtils.isEmpty(event.getMessage()))
                showToast(event.getMessage());
            Map<String, String> map = new HashMap<>();
            map.put("orderid", orderId);
            map.put("payType", paymentType);
            UmengEventUtil.addEvent(this, "com.jxzs.paysucc", map);
            // Waits two seconds on the io scheduler and comes back on the main thread. It then
            // broadcasts PayCourseSuccess with innerCode, sets RESULT_OK and closes the screen.
            payDelayDisposable = Observable.just("1").delay(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    EventBusUtils.sendEvent(new Event<>("PayCourseSuccess", innerCode));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            // On failure the message is shown only when present, and the screen stays open.
            if (!event.isPaySuccess() && !StringUtils.isEmpty(event.getMessage()))
                showToast(event.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base activity's creation work falls
        // inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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

    @Override
    public void onDestroy() {
        // Only a delay that is still pending needs handling here; once it has fired, the event was
        // already sent.
        if (payDelayDisposable != null && !payDelayDisposable.isDisposed()) {
            payDelayDisposable.dispose();
            // Closed before the delay ended: the payment still succeeded, so tell the others now.
            EventBusUtils.sendEvent(new Event<>("PayCourseSuccess", innerCode));
        }
        super.onDestroy();
    }

}
