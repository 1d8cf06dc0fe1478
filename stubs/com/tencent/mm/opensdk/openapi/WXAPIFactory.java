// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service no registry serves here: pay always answers unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            /** No payment is ever made here: every answer is an unpaid (cancelled) payment. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ERR_USER_CANCEL;
                resp.errStr = "not paid";
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            /** WeChat's app cannot be reached here, so nothing is ever sent (and nothing paid). */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** Whether WeChat's app is installed on the device. */
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
