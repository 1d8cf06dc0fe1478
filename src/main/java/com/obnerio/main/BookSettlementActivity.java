/*
 * Checkout screen for a book, with two modes chosen by the intent extras. With a `GoodsInfo` it is
 * a new purchase: both payment options are shown, the user picks one, and the buy button calls
 * `orderSubmit`. With a `BookOrderInfo` it continues an existing order: the payment type comes
 * from the order, the option rows can't be clicked, and the buy button calls `orderPay`. A
 * successful `PayEvent` closes the screen with `RESULT_OK` one second later, which
 * `BookOrderFragment` treats as a reason to refresh. The lifecycle overrides wrap the super calls
 * with NBS instrumentation calls.
 */
package com.obnerio.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.pay.PayEvent;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.main.bean.BookOrderInfo;
import com.obnerio.main.bean.GoodsInfo;
import com.obnerio.main.mvp.settlement.SettlementContract;
import com.obnerio.main.mvp.settlement.SettlementPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookSettlementActivity extends BaseMvpActivity<SettlementPresenter>
    implements SettlementContract.View {

  public NBSTraceUnit _nbs_trace;

  @BindView(R2.id.cb_alipay) CheckBox cbAlipay;
  @BindView(R2.id.cb_wxpay) CheckBox cbWxpay;
  @BindView(R2.id.tv_price1) TextView tvPrice1;
  @BindView(R2.id.iv_image) ImageView ivImage;
  @BindView(R2.id.tv_name) TextView tvName;
  @BindView(R2.id.tv_author) TextView tvAuthor;
  @BindView(R2.id.tv_desc) TextView tvDesc;
  @BindView(R2.id.alipay) View alipay;
  @BindView(R2.id.wxpay) View wxpay;
  @BindView(R2.id.group_alipay) Group groupAlipay;
  @BindView(R2.id.group_wxpay) Group groupWxpay;

  /**
   * Non-null only in new-purchase mode; the buy path reads its ISBN.
   */
  private GoodsInfo mGoodsInfo;
  private BookOrderInfo mBookOrderInfo;
  /**
   * Set only in continue mode, where it holds the order's label until `initView` maps a known
   * label to "alipay" or "wechatpay".
   */
  private String mPaymentType;//支付类型
  /**
   * When true, the buy button pays the existing order instead of submitting a new one.
   */
  private boolean mContinueBuy = false;

  @Override protected SettlementPresenter createPresenter() {
    return new SettlementPresenter();

  }

  @Override protected int getLayoutId() {
    return R.layout.activity_book_settlement;
  }

  @Override protected void initView() {
    initImmersionDarkFontBar(false);
    // `GoodsInfo` is checked first, so if both extras are present the screen is a new purchase.
    mGoodsInfo = getIntent().getParcelableExtra("GoodsInfo");
    mBookOrderInfo = getIntent().getParcelableExtra("BookOrderInfo");

    if (mGoodsInfo != null) {
      tvName.setText(mGoodsInfo.getTitle());
      tvAuthor.setText(String.format("主        编:%s", mGoodsInfo.getAuthor()));
      tvDesc.setText(StringUtils.isEmpty(mGoodsInfo.getBodytext()) ? "" : Html.fromHtml(mGoodsInfo.getBodytext()));
      // The discount price wins when it is non-empty, then the list price, then "0". Example:
      // discount "" and price "39.9" show "39.9".
      String price = "0";
      if (TextUtils.isEmpty(mGoodsInfo.getDiscountprice())) {
        if (!TextUtils.isEmpty(mGoodsInfo.getPrice())) {
          price = mGoodsInfo.getPrice();
        }
      } else {
        price = mGoodsInfo.getDiscountprice();
      }
      tvPrice1.setText(price);
      if (TextUtils.isEmpty(mGoodsInfo.getCoverpage())) {
        ivImage.setTag(R.id.glide_uri, "");
        ivImage.setImageResource(R.mipmap.course_bg_default);
      } else {
        //进行缓存处理
        String tag = (String) ivImage.getTag(R.id.glide_uri);
        // The view's `glide_uri` tag remembers the cover last requested, so the same cover is not
        // loaded twice; an empty cover resets the tag to "".
        if (!mGoodsInfo.getCoverpage().equals(tag)) { //缓存处理
          ivImage.setTag(R.id.glide_uri, mGoodsInfo.getCoverpage());
          // The image URL is a fixed host prefix plus the cover path, with the default picture
          // shown while loading and on error.
          ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
              .imageView(ivImage)
              .url("http://books.example/" + mGoodsInfo.getCoverpage()).isImageRadius(false)
              .placeholder(R.mipmap.course_bg_default)
              .errorPic(R.mipmap.course_bg_default)
              .build());
        }
      }
      groupAlipay.setVisibility(View.VISIBLE);
      groupWxpay.setVisibility(View.VISIBLE);

    } else if (mBookOrderInfo != null) {
      // Only the first order item is shown; an empty item list would throw
      // `IndexOutOfBoundsException`.
      tvName.setText(mBookOrderInfo.getOrderitem().get(0).getGoodsname());
      String price = "0";
      // Both branches give the first item's price when it is non-empty, and "0" otherwise.
      if (TextUtils.isEmpty(mBookOrderInfo.getOrderitem().get(0).getPrice())) {
        if (!TextUtils.isEmpty(mBookOrderInfo.getOrderitem().get(0).getPrice())) {
          price = mBookOrderInfo.getOrderitem().get(0).getPrice();
        }
      } else {
        price = mBookOrderInfo.getOrderitem().get(0).getPrice();
      }
      tvPrice1.setText(price);

      if (TextUtils.isEmpty(mBookOrderInfo.getOrderitem().get(0).getLogofile())) {
        ivImage.setTag(R.id.glide_uri, "");
        ivImage.setImageResource(R.mipmap.course_bg_default);
      } else {
        //进行缓存处理
        String tag = (String) ivImage.getTag(R.id.glide_uri);
        if (!mBookOrderInfo.getOrderitem().get(0).getLogofile().equals(tag)) { //缓存处理
          ivImage.setTag(R.id.glide_uri, mBookOrderInfo.getOrderitem().get(0).getLogofile());
          ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
              .imageView(ivImage)
              .url("http://books.example/" + mBookOrderInfo.getOrderitem().get(0).getLogofile()).isImageRadius(false)
              .placeholder(R.mipmap.course_bg_default)
              .errorPic(R.mipmap.course_bg_default)
              .build());
        }
      }
      mPaymentType = mBookOrderInfo.getPaymenttype();
      mContinueBuy = true;
      // The option rows stop taking clicks, because an existing order keeps its original payment
      // type.
      alipay.setClickable(false);
      wxpay.setClickable(false);
      // The labels must match exactly. For any other label neither box is changed, and the raw
      // label is what `orderPay` receives.
      if ("支付宝（App）".equals(mPaymentType)) {
        cbAlipay.setChecked(true);
        cbWxpay.setChecked(false);
        mPaymentType = "alipay";
        groupAlipay.setVisibility(View.VISIBLE);
        groupWxpay.setVisibility(View.GONE);
      } else if ("微信支付(APP)".equals(mPaymentType)) {
        cbAlipay.setChecked(false);
        cbWxpay.setChecked(true);
        mPaymentType = "wechatpay";
        groupAlipay.setVisibility(View.GONE);
        groupWxpay.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Routes the four bound click views. The binding class already calls the NBS enter/exit hooks
   * around this, and this method calls them again.
   */
  @OnClick({ R2.id.iv_back, R2.id.alipay, R2.id.wxpay, R2.id.bg_buy }) public void onClick(View v) {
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
      //立即购买
      if (mContinueBuy) {
        // Continue mode reads `mBookOrderInfo`, and `Integer.valueOf` throws if the order id is
        // not numeric.
        presenter.orderPay(Integer.valueOf(mBookOrderInfo.getOrderid()), mPaymentType);
      } else {
        // Alipay is checked first; if neither box is ticked, a toast asks the user to choose
        // instead of submitting.
        if (cbAlipay.isChecked()) {
          presenter.orderSubmit(mGoodsInfo.getEisbn(), "alipay");//alipay
        } else if (cbWxpay.isChecked()) {
          presenter.orderSubmit(mGoodsInfo.getEisbn(), "wechatpay");//wechatpay
        } else {
          showToast(R.string.please_select_pay_mode);
        }
      }
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Priority 100 means EventBus hands the event to this subscriber before lower-priority
   * main-thread ones, such as the order list's default-priority subscriber.
   */
  @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PayEvent result) {
    if (result.isPaySuccess()) {
      if (!StringUtils.isEmpty(result.getMessage())) {
        showToast(result.getMessage());
      }
      // The emission is delayed 1000 ms on the io scheduler and handled back on the main thread,
      // so the screen closes one second after the payment event.
      Observable.just("1").delay(1000, TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<String>() {
            @Override public void accept(String o) throws Exception {
              // `RESULT_OK` here is what `BookOrderFragment.onActivityResult` checks for request
              // code 100.
              setResult(Activity.RESULT_OK);
              finish();
            }
          });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Tracing starts before `super.onCreate`, so the base class setup is included in the trace.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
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

  /**
   * Returns true to the base activity; the `PayEvent` handler only receives events while this
   * activity is registered with EventBus.
   */
  @Override
  protected boolean regEvent() {
    return true;
  }
}
