// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service no registry serves here: pay always answers unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Reads WeChat's answer that the intent carries and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands a request to WeChat's app; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
