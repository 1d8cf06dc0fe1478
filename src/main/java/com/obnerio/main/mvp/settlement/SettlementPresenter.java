/*
 * Drives checkout for a single goods item or an existing order: it checks for WeChat before
 * wechatpay requests, runs the model's Observables off the main thread behind a loading indicator,
 * and turns each OrderPayResultBean into a UI outcome. orderSubmit chains a second orderPay
 * request when the submitted order still needs paying, so both entry points end in the same onNext
 * handling. That handling posts a PayEvent when nothing is owed, launches the Alipay or WeChat
 * payment flow when payment is due, and otherwise shows the server's message or a generic error
 * toast.
 */
package com.obnerio.main.mvp.settlement;

import android.app.Activity;

import com.common.pay.PayEvent;
import com.common.pay.PayUtils;
import com.common.pay.wxpay.WxInfo;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.main.R;
import com.obnerio.main.bean.OrderPayResultBean;
import com.obnerio.main.bean.PayResultBean;
import com.obnerio.main.bean.PaymentURL;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SettlementPresenter extends BasePresenter<SettlementContract.Model, SettlementContract.View> implements SettlementContract.Presenter {
    @Override
    protected SettlementContract.Model createModule() {
        return new SettlementModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void orderSubmit(String goodsId, String paymentType) {
        // Returns at once, before any request or loading indicator, when paymentType is wechatpay
        // and the WeChat check fails.
        if("wechatpay".equals(paymentType)){
            if(!isWXAppInstalledAndSupported()){
                return;
            }
        }

        // The flatMap runs on an io thread because of the observeOn before it; the later observeOn
        // moves onNext and onError to the main thread, which the toasts and payment screens need,
        // and showLoading and dismissLoading bracket the whole chain including any chained
        // orderPay call.
        getModule().orderSubmit(goodsId,paymentType).observeOn(Schedulers.io())
                .flatMap(new Function<PayResultBean, ObservableSource<OrderPayResultBean>>() {
                    @Override
                    public ObservableSource<OrderPayResultBean> apply(PayResultBean payResultBean) throws Exception {
                        // Result 1 means the submit succeeded; needPayStatus then decides whether
                        // a payment request follows.
                        if(payResultBean.getResult()==1){
                            if(payResultBean.getNeedPayStatus()==0){
                                // Nothing to pay: a synthetic result with result 1 and
                                // needPayStatus 0 makes onNext post PayEvent(true) without calling
                                // OrderPay.
                                OrderPayResultBean resultBean=new OrderPayResultBean();
                                resultBean.setResult(1);
                                resultBean.setNeedPayStatus(0);
                                return Observable.just(resultBean);
                            }else if (payResultBean.getNeedPayStatus()==1){
                                // Payment due: chains OrderPay with the new order ID, e.g. a reply
                                // with orderID 42 leads to orderPay(42, paymentType), whose reply
                                // then reaches onNext.
                                return getModule().orderPay(payResultBean.getOrderID(),paymentType);
                            }
                        }else{
                            // Failed submit: repackages the server message as _Message with result
                            // 0, so onNext shows it as a toast.
                            OrderPayResultBean resultBean=new OrderPayResultBean();
                            resultBean.setResult(0);
                            resultBean.set_Message(payResultBean.getMessage());
                            return Observable.just(resultBean);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::dismissLoading)
                .as(bindLifecycle())
                .subscribe(new BaseSubscriber<OrderPayResultBean>() {
                               @Override
                               public void onError(ApiException e) {
                                   // Error code 1005 gets the timeout message; every other
                                   // ApiException gets the generic request error.
                                   if (e.getCode() == 1005) {
                                       getView().showToast(R.string.get_online_resourse_timeout);
                                   } else {
                                       getView().showToast(R.string.request_error);
                                   }
                               }

                               @Override
                               public void onNext(OrderPayResultBean payResultBean) {
                                   super.onNext(payResultBean);
                                   // Any needPayStatus other than 0 counts as payment due here; a
                                   // paymentType that is neither alipay nor wechatpay does
                                   // nothing.
                                   if(payResultBean.getResult()==1){
                                       if(payResultBean.getNeedPayStatus()==0){
                                           EventBus.getDefault().post(new PayEvent(true));
                                       }else{
                                           //需要支付
                                           if("alipay".equals(paymentType)){
                                               // getContext() must be an Activity here, or the cast
                                               // throws.
                                               PayUtils.startAliPayUi(payResultBean.getAlipayUrl(), (Activity) getContext());
                                           }else if("wechatpay".equals(paymentType)){
                                               // Copies each field of the server's PaymentURL into
                                               // a WxInfo for PayUtils.startWxPay.
                                               PaymentURL paymentURL=payResultBean.getPaymentURL();
                                               WxInfo wxInfo=new WxInfo();
                                               wxInfo.setAppId(paymentURL.getAppid());
                                               // The app ID is also saved under the preference key
                                               // wxAppId before the WeChat flow starts.
                                               PreferenceUtil.getInstance(getContext()).putString("wxAppId",paymentURL.getAppid());
                                               wxInfo.setNoncestr(paymentURL.getNoncestr());
                                               wxInfo.setPackageStr(paymentURL.getPackageX());
                                               wxInfo.setPartnerId(paymentURL.getPartnerid());
                                               wxInfo.setPrepayId(paymentURL.getPrepayid());
                                               wxInfo.setTimestamp(paymentURL.getTimestamp());
                                               wxInfo.setSign(paymentURL.getSign());
                                               PayUtils.startWxPay(getContext(),wxInfo);
                                           }
                                       }
                                   }else{
                                       // Shows the server message when it has one, else the
                                       // generic error string.
                                       if(!StringUtils.isEmpty(payResultBean.get_Message())){
                                           getView().showToast(payResultBean.get_Message());
                                       }else{
                                           getView().showToast(R.string.request_error);
                                       }
                                   }

                               }
                        }
                );
    }

    /**
     * Pays an existing order directly, with the same WeChat precheck, loading indicator and result
     * handling as orderSubmit but no submit step.
     */
    @Override
    public void orderPay(int orderId, String paymentType) {
        if("wechatpay".equals(paymentType)){
            if(!isWXAppInstalledAndSupported()){
                return;
            }
        }
        // subscribeOn runs the request on an io thread and observeOn delivers the result on the
        // main thread for the toasts and payment screens.
        getModule().orderPay(orderId,paymentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::dismissLoading)
                .as(bindLifecycle())
                .subscribe(new BaseSubscriber<OrderPayResultBean>() {
                               @Override
                               public void onError(ApiException e) {
                                   if (e.getCode() == 1005) {
                                       getView().showToast(R.string.get_online_resourse_timeout);
                                   } else {
                                       getView().showToast(R.string.request_error);
                                   }
                               }

                               @Override
                               public void onNext(OrderPayResultBean payResultBean) {
                                   super.onNext(payResultBean);
                                   // A result of 1 with needPayStatus 0 means the order is
                                   // settled, and PayEvent(true) is broadcast on the default
                                   // EventBus.
                                   if(payResultBean.getResult()==1){
                                       if(payResultBean.getNeedPayStatus()==0){
                                           EventBus.getDefault().post(new PayEvent(true));
                                       }else{
                                           //需要支付
                                           if("alipay".equals(paymentType)){
                                               // As in orderSubmit, getContext() must be an
                                               // Activity for this cast to succeed.
                                               PayUtils.startAliPayUi(payResultBean.getAlipayUrl(), (Activity) getContext());
                                           }else if("wechatpay".equals(paymentType)){
                                               PaymentURL paymentURL=payResultBean.getPaymentURL();
                                               WxInfo wxInfo=new WxInfo();
                                               wxInfo.setAppId(paymentURL.getAppid());
                                               PreferenceUtil.getInstance(getContext()).putString("wxAppId",paymentURL.getAppid());
                                               wxInfo.setNoncestr(paymentURL.getNoncestr());
                                               wxInfo.setPackageStr(paymentURL.getPackageX());
                                               wxInfo.setPartnerId(paymentURL.getPartnerid());
                                               wxInfo.setPrepayId(paymentURL.getPrepayid());
                                               wxInfo.setTimestamp(paymentURL.getTimestamp());
                                               wxInfo.setSign(paymentURL.getSign());
                                               PayUtils.startWxPay(getContext(),wxInfo);
                                           }
                                       }
                                   }else{
                                       if(!StringUtils.isEmpty(payResultBean.get_Message())){
                                           getView().showToast(payResultBean.get_Message());
                                       }else{
                                           getView().showToast(R.string.request_error);
                                       }
                                   }

                               }
                           }
                );
    }


    /**
     * Creates an IWXAPI with a null app ID only to query the installed WeChat app; it shows a
     * toast and returns false when isWXAppInstalled() reports no WeChat app, and true otherwise.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);

        if (!msgApi.isWXAppInstalled()) {
            getView().showToast(R.string.WX_not_installed);
            return false;
        } else if (!msgApi.isWXAppInstalled()) {
            getView().showToast(R.string.WX_version_invalid);
            return false;
        }
        return true;
    }

}
