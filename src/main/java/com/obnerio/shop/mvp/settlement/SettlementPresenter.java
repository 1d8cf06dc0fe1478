/*
 * Drives checkout. androidGenerateOrder creates an order and, when payment is still needed, chains
 * into androidPay. androidPay asks the server for payment parameters and hands them to the Alipay
 * or WeChat Pay SDK. A failed payment request deletes the order through orderDel, and orderDetail
 * loads an order for display. One loading indicator is shown at order creation and kept through
 * the chained payment call, which passes showLoading false. Request Disposables are passed to
 * add().
 */
package com.obnerio.shop.mvp.settlement;

import android.app.Activity;
import android.text.TextUtils;

import com.common.pay.PayEvent;
import com.common.pay.PayUtils;
import com.common.pay.wxpay.WxInfo;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.OrderDetail;
import com.obnerio.shop.model.PayBackResult;
import com.obnerio.shop.model.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SettlementPresenter extends BasePresenter<SettlementContract.Model, SettlementContract.View> implements SettlementContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    protected SettlementContract.Model createModule() {
        return new SettlementModel();
    }

    @Override
    public void androidGenerateOrder(final String goodsId, final String paymentType) {
        // The spinner goes up before the request and stays up if payment follows, because
        // androidPay is then called without showing it again.
        showLoading();
        Disposable d = getModule().androidGenerateOrder(goodsId, paymentType, new SimpleCallBack<BaseResult<PayResult>>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult<PayResult> result) {

                // Result code 1 is success; data then carries the new order ID and its
                // needPayStatus.
                if (result.getResult() == 1) {
                    PayResult data = result.getData();
                    getView().addUmengEvent(paymentType, String.valueOf(data.getOrderID()));
                    // Status 0 posts PayEvent(true) on the EventBus at once, with no payment step;
                    // status 1 goes on to androidPay.
                    if (data.getNeedPayStatus() == 0) {
                        EventBus.getDefault().post(new PayEvent(true));
                        dismissLoading();
                    } else if (1==data.getNeedPayStatus()){
                        // WeChat is checked here as well so the spinner can be dismissed, because
                        // androidPay's own check returns without touching loading.
                        if("wechatpay".equals(paymentType)){
                            if (!isWXAppInstalledAndSupported()) {
                                dismissLoading();
                                return;
                            }
                        }
                        // Passing false avoids showing a second spinner on top of the one already
                        // up.
                        androidPay(paymentType, data.getOrderID(),false);
                    }
                } else {
                    dismissLoading();
                    // A failure with an empty message only dismisses the spinner and shows no
                    // toast.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    }
                }
            }
        });
        // d is null when the model failed to build the request: the spinner goes and the view
        // is shown the generic request error.
        if (d != null) {
            add(d);
        } else {
            dismissLoading();
            getView().showToast(R.string.request_error);
        }
    }

    @Override
    public void orderDel(int orderID) {
        SettlementContract.Model model = getModule();
        Observable<BaseResult> result = model.orderDel(orderID);
        // The deletion result and any error are not acted on, and this subscription is neither
        // bound to the lifecycle nor passed to add().
        if (result != null) {
            result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResult>() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(BaseResult result) {

                        }
                    });
        }
    }

    @Override
    public void orderDetail(int orderID) {
        try {
            SettlementContract.Model model = getModule();
            Observable<BaseResult<OrderDetail>> result = model.orderDetail(orderID);

            // If the model returned null, the view is shown the generic request error.
            if (result == null) {
                getView().showToast(R.string.request_error);
                return;
            }
            // Unlike orderDel, this subscription is bound to the view lifecycle through
            // bindLifecycle.
            result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<OrderDetail>>() {
                @Override
                public void onError(ApiException e) {
                    // Error code 1005 gets its own string resource; every other code shows the
                    // generic request error.
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<OrderDetail> result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        getView().showData(result.getData());
                    } else {
                        // A non-success result with an empty message leaves the view unchanged.
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起订单支付，失败时删除订单
     */
    @Override
    public void androidPay(final String paymentType, final int orderID, boolean showLoading) {
        // When WeChat is missing, the helper has already shown a toast, so the method returns
        // before any loading or request.
        if("wechatpay".equals(paymentType)){
            if (!isWXAppInstalledAndSupported()) {
                return;
            }
        }
        if (showLoading) {
            showLoading();
        }
        Disposable d = getModule().androidPay(paymentType, orderID, new SimpleCallBack<BaseResult<PayBackResult>>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                getView().showToast(e.getMessage());
                // A transport error deletes the just-created order, the same as a non-success
                // result in onSuccess.
                orderDel(orderID);
            }

            @Override
            public void onSuccess(BaseResult<PayBackResult> result) {

                if (result.getResult() == 1) {
                    // The SDK is chosen by the paymentType in the server's reply, not the one
                    // passed in. The Alipay branch casts the context to Activity, so the view's
                    // context must be one.
                    if ("alipay".equals(result.getData().getPaymentType())) {
                        PayUtils.startAliPayUi(result.getData().getAliPaymentURL(), (Activity) getContext());
                    } else if ("wechatpay".equals(result.getData().getPaymentType())) {
                        PayBackResult.WechatPaymentURLBean wechatPaymentURL = result.getData().getWechatPaymentURL();
                        WxInfo wxInfo = new WxInfo();
                        wxInfo.setAppId(wechatPaymentURL.getAppid());
                        PreferenceUtil.getInstance(getContext()).putString("wxAppId", wechatPaymentURL.getAppid());
                        wxInfo.setNoncestr(wechatPaymentURL.getNoncestr());
                        wxInfo.setPackageStr(wechatPaymentURL.getPackageX());
                        wxInfo.setPartnerId(wechatPaymentURL.getPartnerid());
                        wxInfo.setPrepayId(wechatPaymentURL.getPrepayid());
                        wxInfo.setSign(wechatPaymentURL.getSign());
                        wxInfo.setTimestamp(wechatPaymentURL.getTimestamp());
                        PayUtils.startWxPay(getContext(), wxInfo);
                    }
                } else {
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    }
                    orderDel(orderID);
                }
                // Runs on every onSuccess outcome, after the payment UI is launched or the failure
                // is reported and the order deleted.
                dismissLoading();
            }
        });
        if (d != null) {
            add(d);
        } else {
            dismissLoading();
            getView().showToast(R.string.request_error);
        }
    }


    /**
     * Creates a WeChat API handle with no app ID only to ask whether the app is installed. When it
     * is missing, the method shows a toast and returns false, so callers only need to stop.
     */
    private boolean isWXAppInstalledAndSupported() {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();

        if (!sIsWXAppInstalledAndSupported) {
            getView().showToast(com.obnerio.main.R.string.WX_not_installed);
            return false;
        }
        return true;
    }
}
