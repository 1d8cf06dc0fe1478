// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service no registry serves here: pay always answers unpaid.
package com.tencent.mm.opensdk.modelbase;

/** A request that WeChat sends to the app. */
public abstract class BaseReq {
    public abstract int getType();
}
