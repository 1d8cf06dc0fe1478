// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service no registry serves here: pay always answers unpaid.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to the app: errCode 0 is success. */
public abstract class BaseResp {

    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public abstract int getType();
}
