package com.common.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.common.pay.alipay.Result;
import com.common.pay.wxpay.WxInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the payment of an order that the server prepared. Alipay's answer comes back here and is
 * posted as a PayEvent; WeChat answers through WXPayEntryActivity, which posts it.
 */
public class PayUtils {

    public static final String ALIPAY_PAID = "9000";

    private PayUtils() {
    }

    /** Pays the server's signed Alipay order string on a background thread. */
    public static void startAliPayUi(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = new Result(new PayTask(activity).pay(orderInfo, true));
                final boolean paid = ALIPAY_PAID.equals(result.getResultStatus());
                final String message = paid ? "支付成功" : result.getMemo() != null && !result.getMemo().isEmpty()
                        ? result.getMemo() : "支付失败";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PayEvent(paid, message));
                    }
                });
            }
        }, "alipay").start();
    }

    /** Hands the order to WeChat; the answer arrives in WXPayEntryActivity. */
    public static void startWxPay(Context context, WxInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(info.getAppId());
        PayReq req = new PayReq();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackageStr();
        req.sign = info.getSign();
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new PayEvent(false, "支付失败"));
        }
    }
}
